/*
 * Groups five string constants; const val inlines each value at every use site.
 */
package cn.lanbefen.tasksdk.taskcore.domain

object TaskResultSources {
    const val REPORT_COMPLETE = "report_complete"
    const val SDK_CHECK = "sdk_check"
    const val STATUS_CHECK = "status_check"
    const val HOST = "host"
    const val SDK_ENGINE = "sdk_engine"
}
