package cn.lanbefen.tasksdk.taskcore.dialog

/**
 * Callback contract for [WatchFaceTaskDialog].
 */
interface WatchFaceTaskDialogListener {
    /**
     * Triggered when the user chooses to complete tasks.
     */
    fun onGoToTasks(config: WatchFaceTaskDialogConfig)

    /**
     * Triggered when the user selects the alternative action (e.g. watch video unlock) if provided.
     */
    fun onWatchVideoUnlock(config: WatchFaceTaskDialogConfig) {}

    /**
     * Triggered after the dialog has been dismissed without performing an action.
     */
    fun onDialogDismiss(config: WatchFaceTaskDialogConfig) {}
}
