/*
 * Turns TaskDto entries into domain Task values by resolving the type and state enums, and it can
 * replace the id and description.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskReward
import cn.lanbefen.tasksdk.taskcore.domain.TaskState
import cn.lanbefen.tasksdk.taskcore.domain.TaskType

class TaskMapper {
    /**
     * Keeps the DTO's own id and description.
     */
    fun mapToDomain(dto: TaskDto): Task =
        mapToDomain(dto, dto.taskUniqueId, dto.description)

    /**
     * Throws when taskType is missing, blank or unknown, so one bad entry aborts the whole call.
     */
    fun mapToDomain(
        dto: TaskDto,
        taskUniqueIdOverride: String = dto.taskUniqueId,
        descriptionOverride: String = dto.description
    ): Task {
        val taskType = mapTaskType(dto.requireTaskType())
        // Stamps the time at mapping. The progress value is truncated, so 42.9 becomes 42. cdKey
        // falls back to activationCode only when cdKey is null.
        return Task(
            time = System.currentTimeMillis(),
            id = taskUniqueIdOverride,
            type = taskType,
            title = dto.name,
            description = descriptionOverride,
            state = mapTaskState(dto.completionStatus),
            reward = TaskReward(dto.rewardAmount),
            iconUrl = dto.icon,
            actionText = dto.actionText,
            promptWords = dto.promptWords,
            sortOrder = dto.sorted,
            limitNum = dto.limitNum,
            completedNum = dto.completedNum,
            process = dto.progress.toInt(),
            extra = dto.extra,
            cdKey = dto.cdKey ?: dto.activationCode,
            taskGetTime = dto.taskGetTime
        )
    }

    /**
     * Blank or null throws IllegalStateException through error().
     */
    private fun TaskDto.requireTaskType(): String =
        taskType?.takeIf(String::isNotBlank) ?: error("taskType is required")

    private fun mapTaskType(typeString: String): TaskType {
        return TaskType.fromValue(typeString)
            ?: throw IllegalArgumentException("unsupported taskType: $typeString")
    }

    /**
     * An unrecognised or empty status becomes AVAILABLE instead of failing.
     */
    private fun mapTaskState(statusString: String): TaskState {
        val status = TaskState.fromValue(statusString)
        return status ?: TaskState.AVAILABLE
    }
}
