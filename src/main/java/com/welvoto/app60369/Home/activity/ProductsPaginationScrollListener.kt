/*
 * Loads further pages of the products grid in ProductsActivity. The last-page and loading flags
 * are read from the activity, so the activity owns that state. loadMoreItems marks a load as
 * running and advances the page count. It then picks an endpoint and HTTP method by a fixed order
 * of the listing modes: a named section, related products, a category search, a text search, a
 * sort, and otherwise a default. Each call passes an empty JsonObject, so the page number travels
 * only as activity.currentPage. When there is no connection, NoInternetActivity opens instead of
 * the request.
 */
package com.welvoto.app60369.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Helper.isConnected

/**
 * Listener implementation for RecyclerView to detect if the list scrolling
 * has reached the end and the new items should be loaded.
 */
class ProductsPaginationScrollListener(private val activity: ProductsActivity, manager: GridLayoutManager) : ProductsActivity.PaginationScrollListener(manager) {
    /**
     * Internal flag that says if the last page of the list was loaded.
     *
     * @return true if we have reached the last page
     */
    override val isLastPage: Boolean
        get() = activity.isLastPage

    /**
     * Internal flag that says if a load of a new page is already in progress.
     *
     * @return true if a new page is being loaded, false otherwise
     */
    override var isLoading: Boolean = false
        get() = activity.isLoading

    /**
     * Requests the next page for the listing that is currently shown.
     */
    override fun loadMoreItems() {
        // Both are set before any request. With no connection they are not undone, so the next
        // page number stays advanced and isLoading stays true.
        activity.isLoading = true
        activity.currentPage += 1

        // The order of these checks decides priority: a non-empty sectionName wins over every
        // other flag.
        if (activity.sectionName != "") {
            // A section name not matched below sends no request at all, though the page number has
            // still been advanced.
            when (activity.sectionName) {
                "featured_products" -> {
                    // Featured products clear the category and go to the sort/filter/search
                    // endpoint with GET.
                    ProductsActivity.categoryId = ""
                    if (isConnected(activity.ctx!!)) {
                        activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                    } else {
                        val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
                "sale_products" -> {
                    // Sale products clear category and order, go to the category endpoint with
                    // GET, and hide the filter and sort bars.
                    ProductsActivity.categoryId = ""
                    ProductsActivity.order = ""
                    if (isConnected(activity.ctx!!)) {
                        activity.nc!!.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    } else {
                        val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(intent)
                    }
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }
                "new_products" -> {
                    ProductsActivity.categoryId = ""
                    // With no filter, new products are ordered by date descending whichever way
                    // valueStat is set.
                    if ((activity.filterValue == "")) {
                        if ((ProductsActivity.valueStat)) {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order = "desc"
                        } else {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order = "desc"
                        }
                    }
                    if (isConnected(activity.ctx!!)) {
                        activity.nc!!.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    } else {
                        val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(intent)
                    }
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }
            }
        } else if (activity.relatedProducts === true) {
            if (isConnected(activity.ctx!!)) {
                activity.nc!!.NetworkAPICall(activity.api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
            } else {
                val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                activity.startActivity(intent)
            }
        } else if (ProductsActivity.categorySearched === true) {
            // A category search uses GET, while the text search, sort and default cases below use
            // POST against the same endpoint.
            if (isConnected(activity.ctx!!)) {
                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
            } else {
                val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                activity.startActivity(intent)
            }
        } else if (activity.searchBegin === true) {
            if (isConnected(activity.ctx!!)) {
                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            } else {
                val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                activity.startActivity(intent)
            }
        } else if ((activity.sortType != "")) {
            if (isConnected(activity.ctx!!)) {
                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            } else {
                val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            if (isConnected(activity.ctx!!)) {
                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            } else {
                val intent = Intent(activity.ctx, NoInternetActivity::class.java)
                activity.startActivity(intent)
            }
        }
        val adapter = activity.findViewById<RecyclerView>(R.id.main_recycler).adapter

        // Fails if main_recycler has no adapter, because of the !!.
        Log.e("AdapterItems", "" + adapter!!.itemCount)
    }
}
