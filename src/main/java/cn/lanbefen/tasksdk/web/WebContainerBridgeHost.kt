/*
 * Operations a web container screen exposes for bridge replies, closing or going back, and task
 * acceptance.
 */
package cn.lanbefen.tasksdk.web

import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.bridge.BridgeResponse

interface WebContainerBridgeHost {
    fun sendBridgeResponse(response: BridgeResponse)

    fun closePage()

    fun goBack()

    fun onTaskAccepted(ack: TaskStartAck)
}
