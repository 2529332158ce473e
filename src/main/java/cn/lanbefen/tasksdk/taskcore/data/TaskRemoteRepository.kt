/*
 * Wraps the task SDK's remote calls. Each suspend method builds an action around the authenticated
 * API service, awaits it through RequestManager, turns any non-success into an exception, and
 * returns the action's data. Start results are cached in the shared TaskRuntimeStore keyed by task
 * id, so startTask must run before getTaskStatus (reportTaskComplete runs it itself when needed),
 * and a successful completion report removes that record. Two volatile fields hold the last
 * published task list and user info so callers can read them without a request.
 */
package cn.lanbefen.tasksdk.taskcore.data

import android.content.Context

import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.TaskUserInfo
import cn.lanbefen.tasksdk.network.TaskApiServiceFactory
import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.engine.RequestManager
import cn.lanbefen.tasksdk.session.WebSessionProvider
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeRecord
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore

/**
 * Task SDK remote entrypoint.
 *
 * Request dispatching goes through RequestManager.
 * Completion uses taskNo and optional duration.
 */
class TaskRemoteRepository(
    appContext: Context?,
    sessionProvider: WebSessionProvider,
    private val serviceConfig: TaskServiceConfig,
) {
    private val apiServiceFactory = TaskApiServiceFactory(
        appContext = appContext,
        sessionProvider = sessionProvider,
        serviceConfig = serviceConfig,
    )

    /**
     * The service is fetched from the factory on every request instead of being kept in a field.
     */
    private fun service(): TaskActionRemoteApiService = apiServiceFactory.authenticated()

    /**
     * Throws IllegalStateException when no record exists, e.g. getTaskStatus called before
     * startTask or after a successful report removed the record.
     */
    private fun requireRuntimeRecord(taskId: String): TaskRuntimeRecord =
        TaskRuntimeStore.get(taskId) ?: error("No task runtime found for $taskId")

    /**
     * Canceled becomes an IllegalStateException and Error rethrows its carried throwable, so every
     * caller sees failures only as exceptions.
     */
    private fun requireSuccess(result: ActionResult<*>) {
        when (result) {
            is ActionResult.Success -> Unit
            is ActionResult.Canceled -> error("request canceled")
            is ActionResult.Error -> throw result.error
        }
    }

    suspend fun fetchTaskList(): List<TaskDto> {
        val action = GetTaskListAction(service(), formal = serviceConfig.formal)
        requireSuccess(RequestManager.await(action))
        // A successful request with no data yields an empty list, whereas the other fetches throw.
        return action.data ?: emptyList()
    }

    suspend fun fetchAppInfo(packageName: String): TaskAppInfoDto {
        val action = GetAppInfoAction(service(), packageName)
        requireSuccess(RequestManager.await(action))
        return action.data ?: error("appInfo data is empty")
    }

    suspend fun fetchMineInfo(): TaskUserInfo {
        val action = GetMineInfoAction(service())
        requireSuccess(RequestManager.await(action))
        val dto = action.data ?: error("mineInfo data is empty")
        // coins arrives as text: "120" becomes 120, while null or non-numeric text such as "abc"
        // becomes 0; null bindings become an empty list.
        return TaskUserInfo(
            avatar = dto.avatar,
            name = dto.name,
            coins = dto.coins?.toIntOrNull() ?: 0,
            userId = dto.userId,
            membershipUuid = dto.membershipUuid,
            expiredTime = dto.expiredTime,
            expired = dto.expired,
            createTime = dto.createTime,
            updateTime = dto.updateTime,
            uuid = dto.uuid,
            bindings = dto.bindings.orEmpty(),
        )
    }

    // Snapshots of the last published task list and user info.
    @Volatile
    private var publishedTaskList: List<TaskDto>? = null

    /**
     * Volatile makes each write visible across threads, but the two fields are set separately, so
     * peeks may pair a list and user info from different publishes.
     */
    @Volatile
    private var publishedUserInfo: TaskUserInfo? = null

    fun peekPublishedTaskList(): List<TaskDto>? = publishedTaskList

    fun peekPublishedUserInfo(): TaskUserInfo? = publishedUserInfo

    fun rememberPublishedTaskList(list: List<TaskDto>) {
        publishedTaskList = list
    }

    fun rememberPublishedUserInfo(info: TaskUserInfo) {
        publishedUserInfo = info
    }

    fun clearPublishedSnapshots() {
        publishedTaskList = null
        publishedUserInfo = null
    }

    suspend fun startTask(task: Task): TaskStartDto {
        // An existing record skips the network call, so repeated starts for the same id return the
        // cached start result.
        TaskRuntimeStore.get(task.id)?.start?.let { return it }
        val action = StartTaskAction(service(), task.id)
        requireSuccess(RequestManager.await(action))
        val startDto = action.data ?: error("startTask data is empty")
        TaskRuntimeStore.put(task = task, start = startDto)
        return startDto
    }

    suspend fun getTaskStatus(taskId: String): TaskStartResultDto {
        val runtime = requireRuntimeRecord(taskId)
        // The status query is keyed by the taskNo from the stored start response, not by the task
        // id.
        val action = GetTaskStatusAction(service(), runtime.start.taskNo.toString())
        requireSuccess(RequestManager.await(action))
        return action.data ?: error("taskStatus data is empty")
    }

    suspend fun reportTaskComplete(
        task: Task,
        durationSec: Int? = null,
    ): Any? {
        val taskId = task.id
        // Starts the task first when no runtime record exists yet.
        val runtime = TaskRuntimeStore.get(taskId) ?: run {
            startTask(task)
            // Reads back the record that startTask just stored or found for this id.
            TaskRuntimeStore.get(taskId)!!
        }
        // An explicit 30 is sent as 30; null or -5 falls back to requiredBrowseDurationSec, e.g.
        // 15; if that is 0 or less, 0 is sent.
        val reportDuration = durationSec
            ?.takeIf { it >= 0 }
            ?: runtime.requiredBrowseDurationSec.takeIf { it > 0 }
            ?: 0
        val body: MutableMap<String, Any> = mutableMapOf(
            "duration" to reportDuration,
            "taskNo" to runtime.start.taskNo,
        )
        // taskSessionId is added only for a non-blank token, and cdkey only when the task has one.
        runtime.start.token?.takeIf { it.isNotBlank() }?.let { body["taskSessionId"] = it }
        runtime.task.cdKey?.let { body["cdkey"] = it }
        val action = ReportTaskCompleteAction(service(), body)
        requireSuccess(RequestManager.await(action))
        // The record is removed only after success, so a failed report keeps it and a retry reuses
        // the same taskNo.
        TaskRuntimeStore.remove(taskId)
        return action.data
    }

    suspend fun deductCoins(
        description: String?,
        source: String?,
        sourceType: Int?,
        value: Int,
    ): String? {
        val action = DeductCoinsAction(
            api = service(),
            body = DeductCoinsRequestDto(
                description = description,
                source = source,
                sourceType = sourceType,
                value = value,
            ),
        )
        requireSuccess(RequestManager.await(action))
        // Returns the response data as is, possibly null, with no empty check.
        return action.data
    }

    /**
     * Returns null for tasks never started or already reported.
     */
    fun getStart(taskId: String): TaskStartDto? = TaskRuntimeStore.get(taskId)?.start

    fun getRuntime(taskId: String): TaskRuntimeRecord? = TaskRuntimeStore.get(taskId)
}
