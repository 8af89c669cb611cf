package com.welvoto.app60369.Home.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welvoto.app60369.R

/**
 * Shows what the caller puts in the "extra" bundle. With "body" it shows "slug" as the title and
 * renders the HTML body, with the "blogs" or "link" URL as the base; without it, it loads that URL.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.web_view_toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val extra = intent.getBundleExtra("extra")
        // Posts send their URL as "blogs", pages as "link".
        val url = extra?.getString("blogs") ?: extra?.getString("link")
        val body = extra?.getString("body")
        val slug = extra?.getString("slug") ?: ""

        findViewById<TextView>(R.id.web_view_title).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(slug, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                Html.fromHtml(slug).toString()
            }

        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        if (body != null) {
            webView.loadDataWithBaseURL(url, body, "text/html", "UTF-8", null)
        } else {
            webView.loadUrl(url ?: "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
