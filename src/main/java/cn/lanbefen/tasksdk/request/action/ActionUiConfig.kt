/*
 * Loading-indicator options for an action; by default nothing is shown.
 */
package cn.lanbefen.tasksdk.request.action

data class ActionUiConfig(
  val showLoading: Boolean = false,
  val loadingText: String? = null
)
