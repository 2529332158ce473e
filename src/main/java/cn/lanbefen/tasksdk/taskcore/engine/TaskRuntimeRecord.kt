/*
 * Value pairing a task with its start data; the browse fields stay zero until markNoTimerH5Browse
 * copies values in.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task

data class TaskRuntimeRecord(
    val task: Task,
    val start: TaskStartDto,
    val pendingSettingReport: Boolean = false,
    val externalBrowseOpenedAtMs: Long = 0L,
    val requiredBrowseDurationSec: Int = 0
)
