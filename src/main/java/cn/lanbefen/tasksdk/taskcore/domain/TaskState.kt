/*
 * Lists task states and leniently parses raw strings into them.
 */
package cn.lanbefen.tasksdk.taskcore.domain

import java.util.Locale

enum class TaskState {
    NEW,
    AVAILABLE,
    PROGRESS,
    VERIFYING,
    COMPLETED,
    LOCKED;

    companion object {
        fun fromValue(raw: String?): TaskState? {
            // With Locale.ROOT, " progress " becomes PROGRESS on any device locale, and null input
            // returns null.
            val normalized = raw?.trim()?.uppercase(Locale.ROOT) ?: return null
            if (normalized.isEmpty()) return null
            // An unknown name yields null instead of throwing, unlike valueOf.
            return values().firstOrNull { it.name == normalized }
        }
    }
}
