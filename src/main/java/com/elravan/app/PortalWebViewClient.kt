/*
 * Ties WebView page loads to the activity's loading UI. The progress bar and loading layout are
 * shown when a page starts and hidden when it finishes.
 */
package com.elravan.app

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PortalWebViewClient(val activity: WebViewActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) { activity.binding.progressBar.visibility = View.VISIBLE; activity.binding.loadingLayout.visibility = View.VISIBLE }
    override fun onPageFinished(view: WebView?, url: String?) { activity.binding.progressBar.visibility = View.GONE; activity.binding.loadingLayout.visibility = View.GONE }
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}
    /**
     * cancel() refuses to continue past any SSL certificate error, so that page does not load over
     * the failed connection.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) { handler?.cancel() }
}
