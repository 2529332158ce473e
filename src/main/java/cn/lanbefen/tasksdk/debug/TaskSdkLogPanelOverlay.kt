package cn.lanbefen.tasksdk.debug

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import cn.lanbefen.tasksdk.R

/**
 * Debug log panel over the task page: a toggle button that opens a panel with the SDK log lines
 * (live from [TaskSdkLogBuffer]), clear, export (through [TaskSdkLogExporter]) and close.
 */
class TaskSdkLogPanelOverlay private constructor(
    private val root: FrameLayout,
    private val context: Context,
) {
    private val logText = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 10f
    }
    private val scroll = ScrollView(context).apply { addView(logText) }
    private val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.argb(0xDD, 0x21, 0x21, 0x21))
        visibility = View.GONE
        addView(TextView(context).apply {
            setText(R.string.task_sdk_debug_log_title)
            setTextColor(Color.WHITE)
        })
        addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(LinearLayout(context).apply {
            addView(button(R.string.task_sdk_debug_log_clear) { TaskSdkLogBuffer.clear() })
            addView(button(R.string.task_sdk_debug_log_export) { export() })
            addView(button(R.string.task_sdk_debug_log_cancel) { showPanel(false) })
        })
    }
    private val toggle = button(R.string.task_sdk_debug_log_toggle) { showPanel(panel.visibility != View.VISIBLE) }
    private val listener: (String) -> Unit = { line ->
        root.post {
            if (line == CLEARED) logText.text = "" else logText.append(line + "\n")
        }
    }

    private fun button(textRes: Int, onClick: () -> Unit) = Button(context).apply {
        setText(textRes)
        setOnClickListener { onClick() }
    }

    private fun attach() {
        logText.text = TaskSdkLogBuffer.snapshot().joinToString("\n", postfix = "\n")
        root.addView(panel, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(toggle, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
        ))
        TaskSdkLogBuffer.addListener(listener)
    }

    private fun showPanel(show: Boolean) {
        panel.visibility = if (show) View.VISIBLE else View.GONE
        toggle.setText(if (show) R.string.task_sdk_debug_log_toggle_hide else R.string.task_sdk_debug_log_toggle)
    }

    private fun export() {
        val content = TaskSdkLogBuffer.snapshot().joinToString("\n")
        val message = when {
            content.isBlank() -> context.getString(R.string.task_sdk_debug_log_export_empty)
            else -> runCatching { TaskSdkLogExporter.export(context, content) }.getOrNull()
                ?.let { context.getString(R.string.task_sdk_debug_log_export_ok) + "\n" + it.absolutePath }
                ?: context.getString(R.string.task_sdk_debug_log_export_failed)
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun detach() {
        TaskSdkLogBuffer.removeListener(listener)
        root.removeView(panel)
        root.removeView(toggle)
    }

    companion object {
        private const val CLEARED = "__cleared__"

        /** Attaches the panel to [root] when the debug switch is on; null otherwise. */
        fun attachIfEnabled(root: FrameLayout, context: Context): TaskSdkLogPanelOverlay? {
            if (!TaskSdkDebugPrefs.isLogPanelEnabled(context)) return null
            return TaskSdkLogPanelOverlay(root, context).also { it.attach() }
        }
    }
}
