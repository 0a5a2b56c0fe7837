package com.elravan.app

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewChromeClient(private val host: WebViewActivity) : WebChromeClient() {

    // Called when the page wants to show a custom view (e.g. a video) in fullscreen mode.
    override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
        // Only one custom view at a time. A second one is dismissed at once through its own
        // callback.
        if (host.customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        // Save the custom view state, then replace WebView with our fullscreen container.
        host.customView = view
        host.customViewCallback = callback
        host.binding.webView.visibility = View.GONE
        host.binding.fullscreenContainer.visibility = View.VISIBLE
        host.binding.fullscreenContainer.addView(view)

        // Hide the app Toolbar to give the full screen to the custom view
        host.binding.toolbar.visibility = View.GONE
        host.binding.progressBar.visibility = View.GONE

        // Immersive sticky lets a swipe briefly reveal the bars without leaving fullscreen.
        host.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    // Called when the user exits/hides the fullscreen custom view.
    override fun onHideCustomView() {
        // This makes a repeated hide a no-op.
        if (host.customView == null) return

        host.binding.webView.visibility = View.VISIBLE
        host.binding.fullscreenContainer.visibility = View.GONE
        host.binding.fullscreenContainer.removeView(host.customView)
        // It is cleared before the callback runs, so any nested hide call hits the guard above.
        host.customView = null
        host.customViewCallback?.onCustomViewHidden()

        host.binding.toolbar.visibility = View.VISIBLE
        host.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    // Updates the loading bar and hides the loading views once the page is done.
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        host.binding.progressBar.progress = newProgress
        // The loading views are hidden only at exactly 100 and are not shown again here.
        if (newProgress == 100) {
            host.binding.progressBar.visibility = View.GONE
            host.binding.loadingLayout.visibility = View.GONE
        }
    }
}
