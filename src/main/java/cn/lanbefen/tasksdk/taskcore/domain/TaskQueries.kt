/*
 * Holds reusable TaskQuery presets for looking up specific tasks.
 */
package cn.lanbefen.tasksdk.taskcore.domain

object TaskQueries {

    /** `uniqueName=TaboolaNews` 且支持首页的任务 */
    val taboolaNewsHome: TaskQuery = TaskQuery(
        uniqueName = "TaboolaNews",
        supportHome = true
    )
}
