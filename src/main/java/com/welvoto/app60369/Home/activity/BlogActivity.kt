/*
 * Lists the posts of one blog category in a two-column grid. onCreate reads the category and
 * title, then starts the first request. NetworkCall asks getAPIB for the query of the current
 * page, and SuccessCallBack appends each reply to posts and requests the next page while replies
 * are full. Only after the first short reply is the adapter attached, with all posts at once. Taps
 * on posts are only logged.
 */
package com.welvoto.app60369.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.NewScreens.AdapterClick
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.Network.NetworkCall
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.dummyDashboard.SectioListDataAdapter_Prod1xn_Blog
import org.json.JSONArray
import org.json.JSONObject

/**
 * The posts of one blog category. Opened with the "blogs" bundle: CATEGORIES_ID is the category,
 * SECTION_NAME_LABEL (or SECTION_NAME) the title. The posts are fetched page by page until a short
 * reply.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, AdapterClick {
    internal lateinit var api: API
    internal lateinit var nc: NetworkCall
    private var categoryId = ""
    private val posts = ArrayList<Product>()
    /**
     * The page that getAPIB puts in the next query. It is raised before each follow-up request, so
     * it must change before NetworkAPICall is called.
     */
    private var currentPage = 1

    companion object {
        private const val PER_PAGE = 20
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        setSupportActionBar(findViewById<Toolbar>(R.id.blog_toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val blogs = intent.getBundleExtra("blogs")
        // A missing bundle or id leaves the category empty, and the query still sends it as an
        // empty value.
        categoryId = blogs?.getString(Constants.CATEGORIES_ID) ?: ""
        findViewById<TextView>(R.id.blog_title).text =
            blogs?.getString(Constants.SECTION_NAME_LABEL) ?: blogs?.getString(Constants.SECTION_NAME) ?: ""

        findViewById<RecyclerView>(R.id.blog_recycler).layoutManager = GridLayoutManager(this, 2)
        api = API.getInstance()
        nc = NetworkCall(this, this)
        // The first request reads currentPage as 1 and categoryId as just set, so both must be
        // ready before this call.
        nc.NetworkAPICall(api.API_GET_POSTS, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_POSTS) {
            return Ion.with(this).load(Const.GET, api.API_GET_POSTS)
                .addQuery("category", categoryId)
                .addQuery("page", currentPage.toString()).addQuery("per_page", PER_PAGE.toString())
                .setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_GET_POSTS) {
            posts.addAll(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java))
            // A full page means more may follow. Example: 45 posts come as pages of 20, 20 and 5,
            // and the short third reply attaches the adapter with 45 posts. With exactly 40 posts
            // the third page is empty, which also ends the loop.
            if (jsonArray.length() == PER_PAGE) {
                currentPage += 1
                nc.NetworkAPICall(api.API_GET_POSTS, false, Const.GET, JsonObject())
            } else {
                findViewById<RecyclerView>(R.id.blog_recycler).adapter =
                    SectioListDataAdapter_Prod1xn_Blog(this, posts, this)
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("BlogActivity", "$apitype: $jsonstring")
    }

    override fun adapterClick(value: String?, id: String?, title: String?) {
        Log.d("BlogActivity", "$value $id $title")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
