/*
 * Holds one runtime record per task id in a process-wide concurrent map. Updates replace the
 * stored record with a modified copy rather than changing it in place.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task
import java.util.concurrent.ConcurrentHashMap

object TaskRuntimeStore {

    private val records = ConcurrentHashMap<String, TaskRuntimeRecord>()

    fun get(taskId: String): TaskRuntimeRecord? = records[taskId]

    fun isPendingSettingReport(taskId: String): Boolean = records[taskId]?.pendingSettingReport == true

    fun markNoTimerH5Browse(taskId: String, openedAtMs: Long, requiredDurationSec: Int) {
        // Without an existing record nothing is stored, so put must run first for the browse
        // timing to be kept.
        val current = records[taskId] ?: return
        records[taskId] = current.copy(
            externalBrowseOpenedAtMs = openedAtMs,
            requiredBrowseDurationSec = requiredDurationSec
        )
    }

    fun put(task: Task, start: TaskStartDto, pendingSettingReport: Boolean = false) {
        // Replaces any earlier record for this id, which resets both browse fields to zero.
        records[task.id] = TaskRuntimeRecord(
            task = task,
            start = start,
            pendingSettingReport = pendingSettingReport
        )
    }

    fun remove(taskId: String) {
        records.remove(taskId)
    }

    fun setPendingSettingReport(taskId: String, pending: Boolean) {
        val current = records[taskId] ?: return
        records[taskId] = current.copy(pendingSettingReport = pending)
    }

    fun snapshot(): List<TaskRuntimeRecord> = records.values.toList()
}
