/*
 * Names the string markers that a task run may record, and decides whether a given set of them
 * means the task has finished successfully.
 */
package cn.lanbefen.tasksdk.taskcore.domain

object TaskCompletionMarkers {

    const val REMOTE_REPORT_OK = "remote_report_ok"

    const val USER_SETTING_SAVED = "user_setting_saved"

    const val REMOTE_STATUS_COMPLETED = "remote_status_completed"

    const val HOST_CONFIRMED = "host_confirmed"

    const val REMOTE_START_OK = "remote_start_ok"

    const val STEP_OK = "step_ok"

    /**
     * REMOTE_START_OK and STEP_OK are not in this set, so a start or intermediate step alone never
     * counts as completion.
     */
    val terminalSuccessMarkers: Set<String> = setOf(
        REMOTE_REPORT_OK,
        USER_SETTING_SAVED,
        REMOTE_STATUS_COMPLETED,
        HOST_CONFIRMED,
    )

    /** 任一标记属于终态成功标记即视为完成 */
    fun isTerminalSuccess(markers: Set<String>): Boolean =
        markers.any(terminalSuccessMarkers::contains)
}
