/*
 * Each constant holds a style resource that WatchFaceTaskDialog uses as its dialog theme; the
 * config defaults to DARK.
 */
package cn.lanbefen.tasksdk.taskcore.dialog

import androidx.annotation.StyleRes
import cn.lanbefen.tasksdk.R

/**
 * Theme variants for [WatchFaceTaskDialog].
 */
enum class WatchFaceTaskDialogTheme(@StyleRes val styleResId: Int) {
    DARK(R.style.TaskSdk_WatchFaceTaskDialog_Dark),
    TEAL(R.style.TaskSdk_WatchFaceTaskDialog_Teal),
    PEACH(R.style.TaskSdk_WatchFaceTaskDialog_Peach)
}
