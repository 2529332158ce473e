package cn.lanbefen.tasksdk.taskcore.data

import java.io.IOException

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

/**
 * 公共请求参数装饰器。
 *
 * 根据请求方法和 Content-Type 选择合适的注入策略，
 * 跳过调用方已显式指定的同名参数，避免覆盖业务侧传值。
 */
class CommonRequestParamsDecorator {

    /**
     * 将任意 [RequestBody] 转成字符串，仅用于解析已存在的 JSON body，失败时返回空字符串。
     */
    private fun RequestBody.toStringSafely(): String {
        // Writing the body consumes it only for inspection; an IOException yields an empty string,
        // which is later treated as an empty JSON object.
        return try {
            val buffer = Buffer()
            writeTo(buffer)
            buffer.readUtf8()
        } catch (_: IOException) {
            ""
        }
    }

    /**
     * 根据 body 类型分发到对应的注入策略，保持对 Form/Multipart/JSON 三种类型的兼容。
     */
    private fun injectBody(body: RequestBody, params: Map<String, String>): RequestBody {
        return when (body) {
            is FormBody -> injectFormBody(body, params)
            is MultipartBody -> injectMultipartBody(body, params)
            else -> injectJsonBody(body, params)
        }
    }

    /**
     * 对 Form 类型的 body 进行参数注入，已存在的字段不会被覆盖。
     */
    private fun injectFormBody(source: FormBody, params: Map<String, String>): RequestBody {
        // Existing fields are copied with their already-encoded names and values so they are not
        // encoded twice; only new params go through add(), which encodes them.
        val builder = FormBody.Builder()
        val existingNames = HashSet<String>()
        for (i in 0 until source.size) {
            builder.addEncoded(source.encodedName(i), source.encodedValue(i))
            // The decoded name is recorded because params keys are compared in plain form.
            existingNames.add(source.name(i))
        }
        params.forEach { (key, value) ->
            if (key !in existingNames) {
                builder.add(key, value)
            }
        }
        return builder.build()
    }

    /**
     * 对 Multipart 类型的 body 进行参数注入。
     * 通过解析已有 part 的 Content-Disposition 头提取字段名，跳过已存在的同名字段，
     * 其余参数以文本 part 的形式追加到 body 末尾；已有 part 原样复用。
     */
    private fun injectMultipartBody(source: MultipartBody, params: Map<String, String>): RequestBody {
        // The rebuilt body is always of FORM type, whatever type the source multipart had, and
        // gets a fresh boundary from the builder.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val existingNames = HashSet<String>()

        for (i in 0 until source.size) {
            val part = source.part(i)
            builder.addPart(part)

            // 从 Content-Disposition 头提取 multipart 字段名，用于判断哪些参数已由调用方显式指定。
            val disposition = part.headers?.get("Content-Disposition").orEmpty()
            // Parts without a quoted name in Content-Disposition are kept but never block a param,
            // so a same-named param may still be appended.
            val fieldName = Regex("name=\"([^\"]+)\"").find(disposition)
                ?.groupValues?.getOrNull(1)
            if (fieldName != null) {
                existingNames.add(fieldName)
            }
        }

        params.forEach { (key, value) ->
            if (key !in existingNames) {
                builder.addFormDataPart(key, value)
            }
        }
        return builder.build()
    }

    /**
     * 对 JSON 类型的 body 进行参数注入，解析原有 JSON 并追加缺失字段后重新构建；
     * 非 JSON 类型的 body 原样返回。
     */
    private fun injectJsonBody(source: RequestBody, params: Map<String, String>): RequestBody {
        // A body with no content type is assumed to be UTF-8 JSON, so untyped bodies get merged as
        // JSON.
        val mediaType = source.contentType()
            ?: "application/json;charset=UTF-8".toMediaTypeOrNull()
        val jsonString = source.toStringSafely()
        // Any non-json subtype, such as text/plain, is returned untouched even though it was
        // already read above.
        if (mediaType?.subtype != "json") {
            return source
        }
        // Non-object JSON text, such as an array, makes the JSONObject constructor throw; such a
        // body is returned untouched.
        val root = try {
            if (jsonString.isBlank()) JSONObject() else JSONObject(jsonString)
        } catch (_: JSONException) {
            return source
        }
        params.forEach { (key, value) ->
            // 如果调用方已显式提供同名字段，SDK 不覆盖，避免破坏业务侧的自定义值。
            if (!root.has(key)) {
                root.put(key, value)
            }
        }
        // Every injected value is put as a JSON string, so a numeric param becomes "1" rather than
        // 1.
        return root.toString().toRequestBody(mediaType)
    }

    /**
     * 把公共参数装饰到 HTTP 请求上。
     *
     * Header 仅在宿主未指定时补齐，GET 请求把 query 追加到 URL，
     * POST 请求按 body 类型注入参数。
     */
    fun decorateRequest(
        request: Request,
        params: CommonRequestParams
    ): Request {
        val builder = request.newBuilder()
        // A header the caller set to blank counts as missing and is replaced.
        params.headers.forEach { (key, value) ->
            if (request.header(key).isNullOrBlank()) {
                builder.header(key, value)
            }
        }
        // GET 请求将参数追加到 URL query，已由调用方提供的同名参数不会被覆盖。
        if (request.method.equals("GET", ignoreCase = true) && params.queries.isNotEmpty()) {
            val urlBuilder = request.url.newBuilder()
            params.queries.forEach { (key, value) ->
                if (request.url.queryParameter(key).isNullOrBlank()) {
                    urlBuilder.addQueryParameter(key, value)
                }
            }
            builder.url(urlBuilder.build())
        }

        val body = request.body
        // POST 请求将参数注入 body，由注入策略根据类型决定具体方式。
        if (request.method.equals("POST", ignoreCase = true) && body != null && params.body.isNotEmpty()) {
            val mergedBody = injectBody(body, params.body)
            builder.method(request.method, mergedBody)
        }
        return builder.build()
    }
}
