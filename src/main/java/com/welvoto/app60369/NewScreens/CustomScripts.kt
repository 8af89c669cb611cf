/*
 * Shows an HTML snippet, passed in by the launching intent, inside a WebView under a themed
 * toolbar. onCreate binds the views first, because setUiColor and the touch handler use them. It
 * then reads the snippet, configures the WebView and applies the store colors. Last, it wraps the
 * snippet in a page head and loads it. CustomWebViewClient keeps link navigation inside the same
 * WebView, and pressing the back area closes the activity.
 */
package com.welvoto.app60369.NewScreens

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.SharedPreference

class CustomScripts : AppCompatActivity() {
    var iv_back: ImageView? = null
    var text_toolbar: TextView? = null
    var scripts: WebView? = null
    var ll_back: LinearLayout? = null
    private var baseStyle: BaseStyle? = null
    var url: String? = null
    var card_toolbar: CardView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scripts)
        scripts = findViewById(R.id.scripts)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        card_toolbar= findViewById(R.id.card_toolbar)
        text_toolbar = findViewById(R.id.text_toolbar)
        text_toolbar!!.text = "Chat with us"
        try {
            // The snippet arrives in a nested bundle under "extra" with key "URL", not as a direct
            // intent extra; any exception here is only printed.
            val b = intent.getBundleExtra("extra")
            url = b!!.getString("URL")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        scripts!!.settings.javaScriptEnabled = true // enable javascript

            scripts!!.webViewClient = CustomWebViewClient()
            scripts!!.webChromeClient = WebChromeClient()
            scripts!!.settings.domStorageEnabled =true
            scripts!!.settings.allowFileAccess =true
            // Together with LOAD_NO_CACHE below, this makes resources referenced by the snippet
            // load from the network instead of from the cache.
            scripts!!.clearCache(true)
            scripts!!.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR)
            scripts!!.clearFormData()
            scripts!!.clearHistory()
            scripts!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            scripts!!.setHorizontalScrollBarEnabled(false)
            scripts!!.settings.setSupportMultipleWindows(true)
            scripts!!.setVerticalScrollBarEnabled(false)
            // allow mix contents (i.e. https embed http)
            scripts!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            scripts!!.settings.loadsImagesAutomatically =  true
         scripts!!.settings.javaScriptCanOpenWindowsAutomatically = true
        scripts!!.overScrollMode = View.OVER_SCROLL_NEVER

        setUiColor()
        // Finishes on ACTION_DOWN, so a press alone closes the screen without waiting for release.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> finish()
                }
                // The event still goes to the view's own handler; with a null view the touch
                // counts as consumed.
                return v?.onTouchEvent(event) ?: true
            }
        })

        // Replaces the plain WebChromeClient assigned above, so only this one is active; it logs
        // page console messages and load progress (0 to 100) under the JSINTERFACE tag.
        scripts!!.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.e("JSINTERFACE", consoleMessage!!.message().toString())
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Log.e("JSINTERFACE", "Progress is:$newProgress")
            }
        }
        // The passed extra is placed inside the page head so its scripts run
        val data = "<html><head>"+url!!+"</head><body></body></html>"
        scripts!!.loadDataWithBaseURL("http://localhost/android/", data, "text/html", "UTF-8", null)
        scripts!!.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Falls back to an empty StoreData and Theme when no store is selected; colors change only
     * when a base_style exists, otherwise the layout defaults stay.
     */
    private fun setUiColor() {
        val data = SharedPreference.getInstance().selectedStore ?: StoreData()
        val styles = data.theme ?: Theme()
        baseStyle = styles.base_style
        if (baseStyle != null) {
            // Each color goes through Helper.colorcodeverify before Color.parseColor, which throws
            // IllegalArgumentException on text it cannot parse.
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)

            // statusBarColor needs API 21; the window must draw system bar backgrounds without the
            // translucent status flag for the color to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this.getWindow()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    inner class CustomWebViewClient : WebViewClient() {

        /**
         * The requested URL is loaded in this same WebView and logged; returning true tells the
         * WebView the host has handled the navigation itself.
         */
        override fun shouldOverrideUrlLoading(wbView: WebView?, request: WebResourceRequest?): Boolean {

            wbView!!.loadUrl(request!!.url!!.toString())
            Log.e("script", request.url!!.toString())
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return true
        }
    }

}
