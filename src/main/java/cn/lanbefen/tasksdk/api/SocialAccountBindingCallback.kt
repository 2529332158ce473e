/*
 * Receives the outcome of a binding flow as one result object.
 */
package cn.lanbefen.tasksdk.api

interface SocialAccountBindingCallback {
    fun onResult(result: SocialAccountBindingResult)
}
