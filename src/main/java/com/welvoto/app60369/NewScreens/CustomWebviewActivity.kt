/*
 * Shows a single web page full screen, under a toolbar that has an up arrow and no title.
 */
package com.welvoto.app60369.NewScreens

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welvoto.app60369.R

/**
 * Loads the page at "link" of the "extra" bundle in a WebView; links open inside it.
 */
class CustomWebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_webview)
        setSupportActionBar(findViewById<Toolbar>(R.id.custom_webview_toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val webView = findViewById<WebView>(R.id.custom_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps followed links loading in this WebView and not in another
        // app.
        webView.webViewClient = WebViewClient()
        // A missing bundle or missing link makes this call load empty text instead of failing.
        webView.loadUrl(intent.getBundleExtra("extra")?.getString("link") ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
