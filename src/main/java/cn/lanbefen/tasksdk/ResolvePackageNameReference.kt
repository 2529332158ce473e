/*
 * Private wrapper that passes a session straight to WebContainerSdk.resolvePackageName.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.WebSession

private fun ResolvePackageName(session: WebSession): String = WebContainerSdk.resolvePackageName(session)
