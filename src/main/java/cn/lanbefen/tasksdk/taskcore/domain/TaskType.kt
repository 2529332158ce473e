/*
 * Lists task kinds and maps strings to them case-insensitively, giving null when nothing matches.
 */
package cn.lanbefen.tasksdk.taskcore.domain

enum class TaskType {
    H5_FOR_ARTICLE,
    H5_FOR_GAME,
    WATCH_A_VIDEO,
    APP_ACTIVATE_CODE,
    INSTALL_APP,
    WATCH_NEW_EPISODES,
    DAILY_CHECK_IN,
    BOOK_TOMORROW,
    INSTALL_COMPONENT,
    SHORT_DRAMA_VOTING,
    GIVE_APP_GOOD_REVIEW,
    SYSTEM_NOTIFICATION,
    BIND_SOCIAL_ACCOUNT,
    INVITING_NEWCOMERS,
    UPLOAD_AVATAR,
    FOLLOW_SOCIAL_ACCOUNT;

    companion object {
        fun fromValue(value: String?): TaskType? {
            // Null, empty or whitespace-only input returns null before any comparison.
            if (value.isNullOrBlank()) {
                return null
            }
            // There is no trimming here, so "install_app" matches INSTALL_APP but " INSTALL_APP"
            // does not, unlike TaskState.fromValue.
            return values().firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }
}
