/*
 * Runs BaseResultAction objects through the ActionExecutor set by init, which must be called
 * before any request, await or batch helper. Concurrent awaits that share a requestKey are merged:
 * the first caller becomes the owner and executes, while later callers suspend on the owner's
 * CompletableDeferred and then copy its outcome onto their own action. Each execution is bracketed
 * by ActionBus start and end notifications, and its outcome is mapped to Success, Error or
 * Canceled.
 */
package cn.lanbefen.tasksdk.request.engine

import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.action.ActionState
import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.request.executor.ActionExecutor
import cn.lanbefen.tasksdk.request.listener.ActionBus
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object RequestManager {

    private lateinit var executor: ActionExecutor

    /**
     * SupervisorJob keeps one failed fire-and-forget coroutine from cancelling the others started
     * on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** 保护 [ongoingRequests] 的「查 key / 占坑 / 摘 key」原子操作；执行 [execute] 在锁外。 */
    private val awaitMutex = Mutex()

    /**
     * logicKey → 飞行中的 await 归属表。
     * 同逻辑键第二次起的 [await] 只 [CompletableDeferred.await] 同一结果，不重复触发 [ActionExecutor.execute]。
     */
    private val ongoingRequests = ConcurrentHashMap<String, AwaitFlight>()

    class AwaitFlight(
        val ownerAction: BaseResultAction<*>,
        val deferred: CompletableDeferred<ActionResult<*>>,
    )

    sealed class AwaitGate {
        data class Join(val flight: AwaitFlight) : AwaitGate()
        data class Owner(val flight: AwaitFlight) : AwaitGate()
    }

    fun init(executor: ActionExecutor) {
        this.executor = executor
    }

    /**
     * Fire-and-forget：在独立协程中 [await]。
     * 若对外需观测生命周期，调用方可监听 [ActionBus]。
     */
    fun request(action: BaseResultAction<*>) {
        check(RequestManager::executor.isInitialized) { "RequestManager.init(executor) must be called first" }
        scope.launch {
            try {
                await(action)
            } catch (_: Throwable) {
                // 异常在此吞掉，不抛到 SupervisorJob
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> await(action: BaseResultAction<T>): ActionResult<T> {
        check(RequestManager::executor.isInitialized) { "RequestManager.init(executor) must be called first" }

        val key = action.requestKey
        // Only the lookup and the insert run under the lock, so exactly one caller per key becomes
        // Owner while the executor call itself stays outside the lock.
        return when (val gate = awaitMutex.withLock {
            val existing = ongoingRequests[key]
            if (existing != null) {
                AwaitGate.Join(existing)
            } else {
                val flight = AwaitFlight(action, CompletableDeferred())
                ongoingRequests[key] = flight
                AwaitGate.Owner(flight)
            }
        }) {
            is AwaitGate.Join -> {
                // The cast is unchecked because the deferred is shared by every action with this
                // key. If the owner completed it with Canceled, joiners receive Canceled too.
                val r = gate.flight.deferred.await() as ActionResult<T>
                // Copying happens after the await, so the joiner's action only ever holds the
                // owner's final state.
                copyActionOutcome(gate.flight.ownerAction, action)
                r
            }

            is AwaitGate.Owner -> {
                val flight = gate.flight
                try {
                    // flight.ownerAction is this same action, because the Owner branch was created
                    // from it.
                    val r: ActionResult<T> = execute(flight.ownerAction as BaseResultAction<T>)
                    flight.deferred.complete(r)
                    r
                } catch (e: CancellationException) {
                    // Completing the deferred before rethrowing keeps joiners from suspending
                    // forever when the owner is cancelled here.
                    flight.deferred.complete(ActionResult.Canceled)
                    throw e
                } finally {
                    // Removal in finally frees the key on success, error or cancel, so a later
                    // await with the same key starts a new execution.
                    awaitMutex.withLock { ongoingRequests.remove(key) }
                }
            }
        }
    }

    /**
     * 把「拥有方 action」上经 [executor.execute] 产出的 state/data/code/error 抄到本轮 [target]，
     * 使在 join 路径上对 [target] 的观察者也能看到与 owner 同步的终态。
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> copyActionOutcome(source: BaseResultAction<*>, target: BaseResultAction<T>) {
        target.state = source.state
        // The cast is unchecked; it relies on both actions sharing a key producing the same data
        // type.
        target.data = source.data as T?
        target.code = source.code
        target.error = source.error
    }

    private suspend fun <T> execute(action: BaseResultAction<T>): ActionResult<T> {
        // Because notifyEnd sits in finally, every notifyStart is paired with an end notification
        // whatever the outcome.
        ActionBus.notifyStart(action)
        try {
            // The executor is expected to fill action.data; the Success result on the next line is
            // built from it after this returns.
            executor.execute(action)
            @Suppress("UNCHECKED_CAST")
            return ActionResult.Success(action.data as T)
        } catch (e: CancellationException) {
            // Cancellation from the executor becomes a Canceled result instead of propagating.
            return ActionResult.Canceled
        } catch (e: Throwable) {
            return ActionResult.Error(e)
        } finally {
            ActionBus.notifyEnd(action)
        }
    }

    suspend fun requestParallelAndWait(actions: List<BaseResultAction<*>>) {
        check(RequestManager::executor.isInitialized) { "RequestManager.init(executor) must be called first" }
        coroutineScope {
            // coroutineScope returns only after every async has finished. Actions sharing a key
            // run once, with the others joining.
            actions.map { a -> async { await(a) } }.awaitAll()
        }
    }

    suspend fun requestSequentialAndWait(actions: List<BaseResultAction<*>>) {
        check(RequestManager::executor.isInitialized) { "RequestManager.init(executor) must be called first" }
        for (action in actions) {
            await(action)
            // The state is the executor's, or the owner's when this call joined. The loop stops at
            // the first ERROR, so later actions never run.
            if (action.state == ActionState.ERROR) {
                break
            }
        }
    }
}
