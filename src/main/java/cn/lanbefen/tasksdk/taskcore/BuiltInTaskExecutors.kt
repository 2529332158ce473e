/*
 * Lists the built-in task executors and derives their task types, then filters a task list for
 * display. Each DTO is mapped to a domain task. DTOs that fail mapping are kept, and
 * system-notification tasks are dropped when the registry's executor for that type reports
 * visible.
 */
package cn.lanbefen.tasksdk.taskcore

import android.content.Context

import cn.lanbefen.tasksdk.taskcore.data.TaskDto
import cn.lanbefen.tasksdk.taskcore.data.TaskMapper
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskRegistry
import cn.lanbefen.tasksdk.taskcore.impl.ad.AppActivateCodeTaskExecutor
import cn.lanbefen.tasksdk.taskcore.impl.ad.H5AdLandingTaskExecutor
import cn.lanbefen.tasksdk.taskcore.impl.ad.H5GameTaskExecutor
import cn.lanbefen.tasksdk.taskcore.impl.coin.TomorrowCoinSubscribeTaskExecutor
import cn.lanbefen.tasksdk.taskcore.impl.system.ReviewTaskExecutor
import cn.lanbefen.tasksdk.taskcore.impl.system.SystemNotificationTaskExecutor

/**
 * 默认的执行器集合（内置任务）。
 */
fun builtInTaskExecutors(): Set<TaskExecutor<*>> = setOf(
    AppActivateCodeTaskExecutor(),
    H5AdLandingTaskExecutor(),
    H5GameTaskExecutor(),
    TomorrowCoinSubscribeTaskExecutor(),
    SystemNotificationTaskExecutor(),
    ReviewTaskExecutor(),
)

/**
 * 内置任务类型集合。
 */
val builtInTaskTypes: Set<TaskType> = builtInTaskExecutors().map { it.taskType }.toSet()

/**
 * One mapper instance, created at file load, is reused by every filter call.
 */
private val listMapper = TaskMapper()

/**
 * 任务列表展示过滤：内置通知任务走注册表可见性判断，其它任务沿用原展示逻辑。
 */
fun filterTasksForDisplay(
    context: Context,
    tasks: List<TaskDto>,
    registry: TaskRegistry,
): List<TaskDto> {
    // Keeps input order; an empty list yields an empty list.
    return tasks.filter { dto ->
        val task = runCatching { listMapper.mapToDomain(dto) }.getOrNull()
        if (task == null) {
            // 解析失败时保守放行，避免在列表页丢失可见任务
            return@filter true
        }
        if (task.type == TaskType.SYSTEM_NOTIFICATION) {
            // 注册表中的执行器判定为可见时，该任务不出现在列表中
            val executor = registry.getExecutor(task.type)
            // With no registered executor, null != true is true, so the task stays listed.
            executor?.isVisible(context) != true
        } else {
            // Every non-notification task is kept unchanged.
            true
        }
    }
}
