/*
 * Represents an outcome as either Success, with data and completion markers, or Failure.
 */
package cn.lanbefen.tasksdk.taskcore.domain

sealed class TaskResult<out T> {
    data class Success<T>(
        val data: T,
        val completionMarkers: Set<String> = emptySet()
    ) : TaskResult<T>()

    /**
     * Because T is declared out, Failure as TaskResult<Nothing> fits wherever any TaskResult<T> is
     * expected.
     */
    data class Failure(
        val message: String? = null,
        val code: String? = null
    ) : TaskResult<Nothing>()
}
