package com.welvoto.app60369.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.Network.NetworkCall
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_CatOneByeOne
import org.json.JSONArray
import org.json.JSONObject

/**
 * Products of a category ("extra" bundle), of a search ("searchKeyword") or of a dashboard section
 * (DASHBOARD bundle), page by page. Every page, the first included, is requested through
 * ProductsPaginationScrollListener.loadMoreItems; getAPIB turns the state into the query.
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    var isLoading = false
    var isLastPage = false
    var currentPage = 1
    var sectionName = ""
    var ctx: Context? = null
    var nc: NetworkCall? = null
    var api: API? = null
    var filterValue = ""
    var relatedProducts: Boolean? = false
    var searchBegin: Boolean? = false
    var sortType = ""
    private var searchKeyword = ""
    private val products = ArrayList<Product>()
    private var adapter: SectionListDataAdapter_CatOneByeOne? = null
    private var scrollListener: ProductsPaginationScrollListener? = null

    companion object {
        var categoryId = ""
        var order = ""
        var orderBy = ""
        var valueStat = false
        var categorySearched: Boolean? = false
        private const val SORT_REQUEST = 1
    }

    /**
     * Calls loadMoreItems when the last item of the grid is visible, unless a page is loading or
     * the last page was reached.
     */
    abstract class PaginationScrollListener(private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {
        abstract val isLastPage: Boolean
        abstract val isLoading: Boolean
        abstract fun loadMoreItems()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (!isLoading && !isLastPage && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
                loadMoreItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        ctx = this
        api = API.getInstance()
        nc = NetworkCall(this, this)

        // The companion values outlive the screen, so each opening starts them afresh.
        val extra = intent.getBundleExtra("extra")
        val dashboard = intent.getBundleExtra(Constants.DASHBOARD)
        categoryId = extra?.get(Constants.CATEGORY_ID)?.toString() ?: ""
        orderBy = ""
        order = ""
        valueStat = false
        categorySearched = false
        searchKeyword = intent.getStringExtra("searchKeyword") ?: ""
        searchBegin = searchKeyword != ""
        sectionName = dashboard?.getString(Constants.SECTION_NAME) ?: ""
        findViewById<TextView>(R.id.productsTitle).text =
            extra?.getString(Constants.TITLE) ?: dashboard?.getString(Constants.SECTION_NAME_LABEL) ?: searchKeyword

        val recycler = findViewById<RecyclerView>(R.id.main_recycler)
        val manager = GridLayoutManager(this, 2)
        recycler.layoutManager = manager
        adapter = SectionListDataAdapter_CatOneByeOne(this, products)
        recycler.adapter = adapter
        scrollListener = ProductsPaginationScrollListener(this, manager)
        recycler.addOnScrollListener(scrollListener!!)

        findViewById<LinearLayout>(R.id.sortLay).setOnClickListener {
            startActivityForResult(Intent(this, ActivityShorting::class.java), SORT_REQUEST)
        }
        loadFirstPage()
    }

    /** loadMoreItems advances currentPage from 0 to 1 and sends the request of the current mode. */
    private fun loadFirstPage() {
        currentPage = 0
        isLastPage = false
        scrollListener!!.loadMoreItems()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val key = data?.getStringExtra("sortKey") ?: return
        sortType = key
        orderBy = if (key == "price-desc") "price" else key
        order = if (key == "price" || key == "menu_order") "asc" else "desc"
        findViewById<TextView>(R.id.productsSortLabel).text = data.getStringExtra("sortLabel")
        products.clear()
        adapter!!.notifyDataSetChanged()
        loadFirstPage()
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Every product listing is a GET with query parameters, whatever method the caller names.
        val builder = Ion.with(this).load(Const.GET, apitype).setTimeout(15000).addQuery("page", currentPage.toString())
        if (categoryId != "") builder.addQuery("category", categoryId)
        if (orderBy != "") builder.addQuery("orderby", orderBy)
        if (order != "") builder.addQuery("order", order)
        if (sectionName == "featured_products") builder.addQuery("featured", "1")
        if (sectionName == "sale_products") builder.addQuery("on_sale", "1")
        if (searchBegin == true) builder.addQuery("search", searchKeyword)
        return builder
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val page = Gson().fromJson(jsonArray.toString(), Array<Product>::class.java)
        // An empty page means the listing has ended, so the scroll listener stops asking.
        isLastPage = page.isEmpty()
        val start = products.size
        products.addAll(page)
        adapter!!.notifyItemRangeInserted(start, page.size)
        isLoading = false
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The page was counted up before it was asked for: step back so that the next scroll asks again.
        currentPage -= 1
        isLoading = false
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
