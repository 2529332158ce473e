/*
 * Bridges calls from a hosted web page to the SDK singleton and the host delegate, one method per
 * page action. Task-list reads go to WebContainerSdk, either as a forced refresh or as a
 * cache-preferring read. Status lookups fall back to the page request's task id when the call
 * carries none. Task starts are mapped from the bridge DTO and first offered to the SDK, then to
 * the host. Track events go to the delegate, and generic requests are passed to the task API
 * unchanged.
 */
package cn.lanbefen.tasksdk.web

import android.content.Context
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskListSnapshot
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.WebContainerDelegate
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.bridge.GenericRequestData
import cn.lanbefen.tasksdk.bridge.TaskIdData
import cn.lanbefen.tasksdk.bridge.TaskListRequestData
import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.TaskBridgeDtoMapper
import cn.lanbefen.tasksdk.taskcore.data.TaskDto

internal class WebEventGateway(
    val pageRequest: WebPageRequest,
    private val context: Context,
    private val delegate: WebContainerDelegate
) {

    suspend fun refreshTaskList(): TaskListSnapshot =
        WebContainerSdk.refreshTaskListInternal(source = "h5_refresh")

    /**
     * A forced request takes the same path as refreshTaskList; otherwise the cached list is
     * preferred.
     */
    suspend fun getTaskList(data: TaskListRequestData): TaskListSnapshot =
        if (data.force) WebContainerSdk.refreshTaskListInternal(source = "h5_refresh")
        else WebContainerSdk.getTaskListInternal(preferCache = true)

    fun getTaskStatus(data: TaskIdData, callback: (Result<Any>) -> Unit) {
        WebContainerSdk.getTaskStatus(
            taskId = data.taskId ?: pageRequest.taskId ?: error("taskId is required"),
            callback = callback
        )
    }

    suspend fun startTask(data: TaskDto): TaskStartAck {
        val task = TaskBridgeDtoMapper.mapToTask(data)
        TaskSdkLogger.d(
            TAG,
            "startTask from H5 taskId=${task.id} type=${task.type} title=${task.title} rawTaskType=${data.taskType} rawActionType=${data.actionType} rawCompletionStatus=${data.completionStatus} mappedState=${task.state} dto=$data"
        )
        // The host handler is tried only when the SDK's own start attempt returns null.
        return WebContainerSdk.tryStartTask(context, task)
            ?: WebContainerSdk.tryStartHostTask(context, task)
    }

    fun trackEvent(data: TrackEventData) {
        // Events without a name are dropped silently, so the delegate never receives a null event
        // name.
        val eventName = data.event ?: return
        delegate.onTrackEvent(eventName, data)
    }

    suspend fun request(data: GenericRequestData): Any? {
        return WebContainerSdk.requestTaskApi(
            method = data.method,
            path = data.path,
            query = data.query.orEmpty(),
            body = data.body
        )
    }

    companion object {
        private const val TAG = "WebEventGateway"
    }
}
