/*
 * Suspending source of a WebSession, where forceRefresh, false by default, asks for a refreshed
 * session.
 */
package cn.lanbefen.tasksdk.session

import cn.lanbefen.tasksdk.api.WebSession

interface WebSessionProvider {
    suspend fun ensureSession(forceRefresh: Boolean = false): WebSession
}
