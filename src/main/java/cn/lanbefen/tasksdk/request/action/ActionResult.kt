/*
 * Three-way outcome of an action: data, a thrown error, or cancellation.
 */
package cn.lanbefen.tasksdk.request.action

sealed class ActionResult<out T> {
  data class Success<T>(val data: T) : ActionResult<T>()
  data class Error(val error: Throwable) : ActionResult<Nothing>()
  object Canceled : ActionResult<Nothing>()
}
