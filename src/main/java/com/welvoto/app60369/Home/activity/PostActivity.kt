/*
 * Shows one post: a title from the launching intent's bundle, and a body fetched from the server
 * and rendered in a WebView. onCreate wires up the toolbar and the NetworkCall helper, then checks
 * the bundle and either leaves or starts the request. NetworkCall calls back into getAPIB to build
 * the actual Ion request, then into SuccessCallBack with the reply. SuccessCallBack parses the
 * reply and hands the post content to setUpWebView. The lifecycle overrides pass pause and resume
 * on to the WebView.
 */
package com.welvoto.app60369.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.CustomViews.AppTextViewRegular
import com.welvoto.app60369.ModelClasses.post.Data
import com.welvoto.app60369.ModelClasses.post.PostData
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.Network.NetworkCall
import com.welvoto.app60369.constants.Constants
import org.json.JSONArray
import org.json.JSONObject

class PostActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    internal lateinit var api: API
    internal lateinit var nc: NetworkCall
    /**
     * Null when the intent carries no bundle under Const.extra; getArgument checks this before
     * anything reads the lazy fields below.
     */
    private val b by lazy {
        intent.getBundleExtra(Const.extra)
    }
    /**
     * Uses !!, so it must only be read after b is known to be non-null.
     */
    private val postTitle_ by lazy {
        b!!.getString(Constants.TITLE)
    }
    private val postId by lazy {
        b!!.getString(Constants.POST_ID)
    }
    private var postData: Data? = null
    private var post_DataArrayList: ArrayList<PostData>? = null


    /**
     * Written by getAPIB with the body and endpoint of the last request built; nothing in this
     * class reads them back.
     */
    private var request = ""
    private var requestUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        // initViews must come first, because getArgument reaches the lateinit api and nc through
        // getPostData.
        initViews()
        getArgument()
    }

    private fun getArgument() {
        // Without a bundle there is no post id to ask for, so the screen closes at once.
        when (b) {
            null -> {
                onBackPressed()
            }
            else -> {
                getPostData()
                // The title comes from the bundle, so it shows right away while the body is still
                // loading.
                loadPostData()
            }
        }
    }

    private fun getPostData() {
        // The empty JsonObject is only a placeholder: getAPIB replaces it with the real body for
        // this API type.
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, JsonObject())

    }

    private fun initViews() {
        api = API.getInstance()
        nc = NetworkCall(this@PostActivity, this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    /**
     * Builds the request for the post endpoint with a body of type getPostData and the post id,
     * and a 15000 ms timeout; for any other API type it returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_POST_DATA) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getPostData")
            jsonObject.addProperty("id", postId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                    .load(api.API_GET_POST_DATA)
                    .setTimeout(15000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        if (apitype == api.API_GET_POST_DATA) {
            // Only a success flag equal to Const.TRUE counts; any other reply has its message
            // passed to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val jsonObject = jsonstring.getJSONObject(Const.DATA)
                try {
                    postData = gson.fromJson(jsonObject.toString(), Data::class.java)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    // A body Gson cannot parse leaves the page blank, because the WebView is never
                    // filled.
                    return
                }

                setUpWebView(postData?.post_content)

            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }

        }

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    private fun loadPostData() {
        val postTitle = findViewById<AppTextViewRegular>(R.id.postTitle)
        postTitle.text = postTitle_
    }


    /**
     * Enables JavaScript, sets smaller text, a wide viewport and overview mode, then wraps the
     * content in a page whose CSS makes images and iframes full width, removes the side margins of
     * blockquote and figure, and makes text and links black. The font size is the value
     * Helper.getPixelsForDp gives for 20. With a null base URL, relative links in the content have
     * no base to resolve against. Any exception is printed and the view is left as it was.
     */
    private fun setUpWebView(postContent: String?) {
        try {
            findViewById<WebView>(R.id.postWebView).settings.javaScriptEnabled = true
            val settings = (this@PostActivity.findViewById<WebView>(R.id.postWebView)).settings
            settings.textSize = WebSettings.TextSize.SMALLER
            val htmlString = "<html><head><style>" +
                    "img{width:100%!important}blockquote,figure{margin-left:0px!important;padding-left:0px!important;margin-right:0px!important;padding-right:0px!important}" +
                    "a{text-decoration:none !important;color: #000000;}" +
                    "iframe{width:100% !important;}" +
                    "body,div{width:100% !important;font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}" +
                    "</style></head><body>" + postContent + "</body></html>"

            (this@PostActivity.findViewById<WebView>(R.id.postWebView)).getSettings().setUseWideViewPort(true)
            (this@PostActivity.findViewById<WebView>(R.id.postWebView)).getSettings().setLoadWithOverviewMode(true)
            (this@PostActivity.findViewById<WebView>(R.id.postWebView)).loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // The animation slides the new screen in from the left and this one out to the right.
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    override fun onStop() {
        // onPause pauses the WebView as well; pausing it twice here is harmless, and onResume
        // undoes both.
        findViewById<WebView>(R.id.postWebView)!!.onPause()
        super.onStop()
    }

    override fun onPause() {
        findViewById<WebView>(R.id.postWebView)!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.postWebView)!!.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts as back and also hides the soft keyboard.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this@PostActivity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
