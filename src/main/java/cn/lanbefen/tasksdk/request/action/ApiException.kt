package cn.lanbefen.tasksdk.request.action

/**
 * A response whose business code is not a success; [code] is the server's code.
 */
class ApiException(val code: Int, message: String) : Exception(message)
