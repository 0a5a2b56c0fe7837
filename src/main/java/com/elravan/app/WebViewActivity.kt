/*
 * Shows one web page under a toolbar. The title extra names the page, and the url extra is loaded
 * into a WebView with JavaScript on. Navigation goes through PortalWebViewClient and chrome events
 * through WebViewChromeClient. The toolbar's menu goes to CallbackDispatcher with kind 0, and its
 * navigation icon to ActionClickListener with kind 23.
 */
package com.elravan.app

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.databinding.WebViewBinding

/** Shows the page of the "url" extra under the "title" extra. */
class WebViewActivity : AppCompatActivity() {
    lateinit var binding: WebViewBinding
    // The page's fullscreen view (a video) while WebViewChromeClient shows it
    var customView: View? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing title extra gives an empty title.
        binding.toolbar.title = intent.getStringExtra("title") ?: ""
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 23))
        binding.toolbar.inflateMenu(R.menu.webview_menu)
        binding.toolbar.setOnMenuItemClickListener(CallbackDispatcher<Unit>(this, 0))
        // JavaScript is enabled and both clients are set before the first load, so they apply from
        // the first page on.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = PortalWebViewClient(this)
        binding.webView.webChromeClient = WebViewChromeClient(this)
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
