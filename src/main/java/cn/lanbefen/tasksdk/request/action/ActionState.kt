/*
 * Lifecycle states that BaseResultAction.execute moves an action through.
 */
package cn.lanbefen.tasksdk.request.action

enum class ActionState {
  IDLE,
  RUNNING,
  SUCCESS,
  ERROR,
  CANCELED
}
