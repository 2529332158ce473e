/*
 * Holds one task's display text, type, state, reward and progress counters as a Parcelable value.
 * The time, process, cdKey and taskGetTime fields are mutable, while all other fields are fixed at
 * construction.
 */
package cn.lanbefen.tasksdk.taskcore.domain

import android.os.Parcelable
import cn.lanbefen.tasksdk.taskcore.data.ExtraDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class Task(
    var time: Long = System.currentTimeMillis(),
    val id: String,
    val type: TaskType,
    val title: String,
    val description: String = "",
    val state: TaskState = TaskState.NEW,
    val reward: TaskReward = TaskReward(),
    val iconUrl: String? = null,
    val actionText: String? = null,
    val promptWords: String? = null,
    val sortOrder: Int? = 0,
    val limitNum: Int? = 1,
    val completedNum: Int? = 0,
    var process: Int = 0,
    val extra: ExtraDto? = null,
    var cdKey: String? = null,
    var taskGetTime: String? = null

    ) : Parcelable
