/*
 * Posts a Google ID token to the binding endpoint through TaskApiCaller and decodes the reply as
 * an UploadGoogleBindingResponse wrapped in TaskApiResponse.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.request.action.TaskSdkApiAction

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

internal class UploadGoogleBindingAction(
    private val idToken: String
) : TaskSdkApiAction<UploadGoogleBindingResponse>() {

    override val actionName: String = "UploadGoogleBindingAction"

    override suspend fun fetch(
        caller: TaskApiCaller
    ): TaskApiResponse<UploadGoogleBindingResponse> {
        // The token is sent under the idTokenString key.
        val body = mapOf(
            "idTokenString" to idToken
        )

        return caller.post(
            "/user/social/google/binding",
            body,
            RESPONSE_TYPE
        )
    }

    private companion object {
        /**
         * Built once, so every fetch passes the same reflected Type for decoding the response.
         */
        val RESPONSE_TYPE: Type = object : TypeToken<UploadGoogleBindingResponse>() {}.type
    }
}
