package cn.lanbefen.tasksdk.api

import android.content.Context

/**
 * 系统通知权限探测与设置跳转委托。
 */
interface NotificationPermissionDelegate {
    /**
     * @return 当前系统通知权限是否已开启
     */
    fun isEnabled(context: Context): Boolean

    /**
     * 跳转到系统通知设置页
     */
    fun openSettings(context: Context)
}
