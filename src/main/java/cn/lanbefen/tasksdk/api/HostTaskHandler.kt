package cn.lanbefen.tasksdk.api

import android.content.Context
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskType

/**
 * HOST 任务处理器：由宿主实现，负责启动指定类型的任务。
 */
interface HostTaskHandler {
    /** 处理器对应的任务类型 */
    val taskType: TaskType

    /**
     * 启动一个任务。
     *
     * @param context 上下文
     * @param task 任务数据
     * @param start 任务启动信息
     * @return 任务启动确认
     */
    suspend fun startTask(
        context: Context,
        task: Task,
        start: TaskStartDto?
    ): TaskStartAck?
}
