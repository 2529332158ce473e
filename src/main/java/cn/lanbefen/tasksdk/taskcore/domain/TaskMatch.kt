/*
 * Selects tasks with a TaskQuery whose fields are optional conditions: a null field accepts
 * anything, and a task must pass every field that is set.
 */
package cn.lanbefen.tasksdk.taskcore.domain

import cn.lanbefen.tasksdk.taskcore.data.ExtraDto

/**
 * 根据 [TaskQuery] 在任务列表中选取单条任务（线性扫描）。
 */
fun List<Task>.firstMatching(query: TaskQuery): Task? =
    firstOrNull { it.matches(query) }

/**
 * 单条任务是否满足 [TaskQuery] 全部已设置条件。
 */
fun Task.matches(query: TaskQuery): Boolean {
    val wantType = query.taskType
    if (wantType != null && type != wantType) return false
    val wantUnique = query.uniqueName
    // The match ignores case; a null extra or null uniqueName fails whenever a name is wanted.
    if (wantUnique != null && !extra?.uniqueName.equals(wantUnique, ignoreCase = true)) return false
    val wantHome = query.supportHome
    if (wantHome != null && extra.supportsHome() != wantHome) return false
    val pred = query.predicate
    // The predicate runs last, so it only sees tasks that passed the type, name and home checks.
    if (pred != null && !pred(this)) return false
    return true
}

/**
 * 从列表中按顺序取出全部符合 [query] 的任务。
 */
fun List<Task>.matching(query: TaskQuery): List<Task> = filter { it.matches(query) }

fun ExtraDto?.supportsHome(): Boolean {
    // After trimming, only "1" or "true" in any case count; null or blank gives false, e.g. " True
    // " is true but "yes" is false.
    val raw = this?.supportHome?.trim()?.toString().orEmpty()
    if (raw.isEmpty()) return false
    return raw == "1" || raw.equals("true", ignoreCase = true)
}
