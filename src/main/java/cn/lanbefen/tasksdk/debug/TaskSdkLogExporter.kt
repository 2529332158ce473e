/*
 * Writes log text to a timestamped .txt file in app-specific storage and returns that file. Blank
 * content or a directory that cannot be created gives null.
 */
package cn.lanbefen.tasksdk.debug

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 导出 SDK 日志为 txt 文件
 */
object TaskSdkLogExporter {

    private const val LOG_DIR = "task_sdk_logs"
    private val fileNameFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)

    /**
     * @param content 日志文本
     * @return 导出文件；内容为空或目录创建失败时为 null
     */
    fun export(context: Context, content: String): File? {
        if (content.isBlank()) return null
        // Uses the internal files directory when external storage is unavailable.
        val dir = context.getExternalFilesDir(LOG_DIR) ?: File(context.filesDir, LOG_DIR)
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, "task_sdk_log_${fileNameFormat.format(Date())}.txt")
        // Writes as UTF-8. I/O errors are thrown, not turned into null.
        file.writeText(content)
        return file
    }
}
