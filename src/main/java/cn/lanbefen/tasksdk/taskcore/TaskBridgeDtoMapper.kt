/*
 * Turns a bridge TaskDto into a domain Task through TaskMapper, after filling a blank id and a
 * blank description from fallback fields.
 */
package cn.lanbefen.tasksdk.taskcore

import cn.lanbefen.tasksdk.taskcore.data.TaskDto
import cn.lanbefen.tasksdk.taskcore.data.TaskMapper
import cn.lanbefen.tasksdk.taskcore.domain.Task

object TaskBridgeDtoMapper {
    private val taskMapper = TaskMapper()

    fun mapToTask(dto: TaskDto): Task {
        // A blank taskUniqueId falls back to taskId, or to empty text if that is null; a blank
        // description falls back to extra.url the same way.
        val normalizedId = dto.taskUniqueId.takeIf { it.isNotBlank() } ?: dto.taskId.orEmpty()
        val normalizedUrl = dto.description
            .takeIf { it.isNullOrBlank().not() }
            ?: dto.extra?.url.orEmpty()
        return taskMapper.mapToDomain(dto = dto, taskUniqueIdOverride = normalizedId, descriptionOverride = normalizedUrl)
    }
}
