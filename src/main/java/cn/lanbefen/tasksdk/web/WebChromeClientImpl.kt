package cn.lanbefen.tasksdk.web

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Hands the page's load progress (0-100) to the page controller. */
internal class WebChromeClientImpl(
    private val progress: (Int) -> Unit,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progress(newProgress)
    }
}
