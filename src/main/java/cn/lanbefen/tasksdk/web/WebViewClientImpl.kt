package cn.lanbefen.tasksdk.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Restarts the progress bar on each page start, serves `file:///android_asset/` requests from the
 * app's assets and shows the error page when the main page fails to load.
 */
internal class WebViewClientImpl(
    private val progress: (Int) -> Unit,
    private val controller: WebContainerPageController,
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        progress(0)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        with(controller) {
            if (request.isAssetsResource()) request.assetsResourceRequest(view.context) else null
        }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            controller.showErrorPage(error.description?.toString() ?: "WEB_PAGE_INIT_FAILED")
        }
    }
}
