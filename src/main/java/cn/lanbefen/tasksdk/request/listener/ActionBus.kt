/*
 * Process-wide registry of listeners called when any action starts or ends. Copy-on-write lists
 * let listeners be added or removed while a notification runs, and that notification sees the
 * listeners present when it began.
 */
package cn.lanbefen.tasksdk.request.listener

import cn.lanbefen.tasksdk.request.action.BaseResultAction
import java.util.concurrent.CopyOnWriteArrayList

internal object ActionBus {
    private val startListeners = CopyOnWriteArrayList<(BaseResultAction<*>) -> Unit>()
    private val endListeners = CopyOnWriteArrayList<(BaseResultAction<*>) -> Unit>()

    fun notifyEnd(action: BaseResultAction<*>) {
        // A listener that throws stops the remaining ones, and the error reaches the caller.
        endListeners.forEach { it(action) }
    }

    fun notifyStart(action: BaseResultAction<*>) {
        startListeners.forEach { it(action) }
    }

    fun registerGlobal(
        onStart: ((BaseResultAction<*>) -> Unit)? = null,
        onEnd: ((BaseResultAction<*>) -> Unit)? = null
    ) {
        onStart?.let(startListeners::add)
        onEnd?.let(endListeners::add)
    }

    fun unregisterGlobal(
        onStart: ((BaseResultAction<*>) -> Unit)? = null,
        onEnd: ((BaseResultAction<*>) -> Unit)? = null
    ) {
        // Only the first equal entry is removed, so pass the same function object given to
        // registerGlobal.
        onStart?.let(startListeners::remove)
        onEnd?.let(endListeners::remove)
    }
}
