/*
 * Base for a request that runs through execute and keeps its outcome in volatile fields that other
 * threads can read. fetch supplies the response, and execute records the code and the data or
 * error. It moves state from RUNNING to SUCCESS, ERROR or CANCELED and rethrows any failure to the
 * caller.
 */
package cn.lanbefen.tasksdk.request.action

import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import java.util.concurrent.CancellationException

abstract class BaseResultAction<R> {
  /** 接口名/标识 */
  abstract val actionName: String

  /** action 的请求键，默认为 [actionName]，参数化请求应重写以包含参数。 */
  open val requestKey: String
    get() = actionName

  /** 发起网络请求 */
  abstract suspend fun fetch(): TaskApiResponse<R>

  /** 请求成功后的数据 */
  @Volatile
  var data: R? = null
    internal set

  @Volatile
  var error: Throwable? = null
    internal set

  open var uiConfig: ActionUiConfig = ActionUiConfig()

  @Volatile
  var state: ActionState = ActionState.IDLE
    internal set

  @Volatile
  var code: Int = -1
    /**
     * Stays -1 if fetch throws before returning a response.
     */
    internal set

  suspend fun execute() {
    state = ActionState.RUNNING
    try {
      val resp = fetch()
      code = resp.code
      // A non-success response keeps its code, leaves data from any earlier run, and is raised as
      // ApiException.
      if (!resp.success()) {
        throw ApiException(resp.code, resp.errorMessage())
      }
      data = resp.data
      error = null
      state = ActionState.SUCCESS
    } catch (ce: CancellationException) {
      state = ActionState.CANCELED
      throw ce
    } catch (e: Throwable) {
      error = e
      state = ActionState.ERROR
      throw e
    }
  }
}
