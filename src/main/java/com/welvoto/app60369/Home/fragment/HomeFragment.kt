/*
 * Home tab built from two independent requests started through MainFragment's NetworkAPICall.
 * getAPIB turns each apitype into a first-page query, and SuccessCallBack parses the reply into
 * products and attaches a fresh adapter to the matching recycler. The posts grid gets up to four
 * entries, and the pages list gets up to five plus a synthetic "_more" row. Errors and taps are
 * only logged.
 */
package com.welvoto.app60369.Home.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.ModelClasses.products.Title
import com.welvoto.app60369.NewScreens.AdapterClick
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.common.MainFragment
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_2x2_Blog
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home tab: the recent posts in a 2x2 grid and the first pages as a list whose last row,
 * "_more", opens all pages. The blog adapters use clickInProgress to drop repeated taps.
 */
class HomeFragment : MainFragment(), AdapterClick {
    internal lateinit var api: API

    companion object {
        @Volatile
        var clickInProgress = false

        /**
         * Four posts fill the two-column grid as two rows of two.
         */
        private const val RECENT_POSTS = "4"
        /**
         * Five pages plus the "_more" row gives a list of up to six rows.
         */
        private const val HOME_PAGES = "5"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        api = API.getInstance()
        // Layout managers are set now, but adapters come only when each reply arrives, so the
        // lists stay empty until then.
        view.findViewById<RecyclerView>(R.id.home_posts_recycler).layoutManager = GridLayoutManager(requireContext(), 2)
        view.findViewById<RecyclerView>(R.id.home_pages_recycler).layoutManager = LinearLayoutManager(requireContext())
        // The two replies may arrive in either order, and each one touches only its own recycler.
        NetworkAPICall(api.API_GET_POSTS, false, Const.GET, JsonObject())
        NetworkAPICall(api.API_GET_PAGES, false, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when (apitype) {
            api.API_GET_POSTS -> return Ion.with(this).load(Const.GET, api.API_GET_POSTS)
                .addQuery("page", "1").addQuery("per_page", RECENT_POSTS).setTimeout(15000)
            api.API_GET_PAGES -> return Ion.with(this).load(Const.GET, api.API_GET_PAGES)
                .addQuery("page", "1").addQuery("per_page", HOME_PAGES).setTimeout(15000)
        }
        // Any other apitype gets no builder.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A reply arriving after the view is destroyed is dropped instead of touching missing
        // views.
        val v = view ?: return
        val list = ArrayList(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java).asList())
        when (apitype) {
            api.API_GET_POSTS -> {
                v.findViewById<RecyclerView>(R.id.home_posts_recycler).adapter =
                    SectionListDataAdapter_2x2_Blog(requireActivity(), list, this)
            }
            api.API_GET_PAGES -> {
                // The last row opens all pages.
                val more = Product()
                more.title = Title(getString(R.string._more))
                list.add(more)
                v.findViewById<RecyclerView>(R.id.home_pages_recycler).adapter =
                    SectionListDataAdapter_BottomMenu_list(requireActivity(), list, this)
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("HomeFragment", "$apitype: $jsonstring")
    }

    override fun adapterClick(value: String?, id: String?, title: String?) {
        Log.d("HomeFragment", "$value $id $title")
    }
}
