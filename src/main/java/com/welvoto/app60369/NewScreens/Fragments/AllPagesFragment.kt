/*
 * Loads every page from the pages endpoint in batches of PER_PAGE and shows them in one list once
 * the last batch arrives. onViewCreated starts the first request with a loader. getAPIB builds
 * each request from currentPage. SuccessCallBack appends each batch to pages, then either asks for
 * the next page without a loader or installs the adapter. pages and currentPage are shared by
 * these callbacks for the whole load.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.welvoto.app60369.common.MainFragment
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every page, fetched page by page until a short reply, in one list. The back arrow shows when the
 * host was opened with "all_pages" {"iv_back": "yes"}.
 */
class AllPagesFragment : MainFragment(), AdapterClick {
    internal lateinit var api: API
    private val pages = ArrayList<Product>()
    /**
     * Page number the next request asks for; it starts at 1 and rises by one after each full
     * batch.
     */
    private var currentPage = 1

    companion object {
        private const val PER_PAGE = 20

        fun newInstance(): Fragment {
            return AllPagesFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_pages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // api must exist before the first request, because getAPIB and SuccessCallBack compare
        // apitype against its URLs.
        api = API.getInstance()
        val back = view.findViewById<ImageView>(R.id.all_pages_back)
        if (requireActivity().intent.getBundleExtra("all_pages")?.getString("iv_back") == "yes") {
            back.visibility = View.VISIBLE
            back.setOnClickListener { requireActivity().onBackPressed() }
        }
        view.findViewById<RecyclerView>(R.id.all_pages_recycler).layoutManager = LinearLayoutManager(requireContext())
        // Only this first request shows a loader; the following pages load without one.
        NetworkAPICall(api.API_GET_PAGES, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_PAGES) {
            return Ion.with(this).load(Const.GET, api.API_GET_PAGES)
                .addQuery("page", currentPage.toString()).addQuery("per_page", PER_PAGE.toString())
                .setTimeout(15000)
        }
        // Any other apitype gets null, which makes NetworkCall send nothing.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_GET_PAGES) {
            // If the view is gone, the batch is dropped and no further page is requested.
            val v = view ?: return
            // A non-array reply arrives here as an empty array, so it adds nothing and ends the
            // load.
            pages.addAll(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java))
            // A full batch means more may follow. With 45 pages, replies of 20, 20 and 5 take
            // three requests, and the 5 ends the load; with exactly 40 pages, the third reply is
            // empty and ends it.
            if (jsonArray.length() == PER_PAGE) {
                currentPage += 1
                NetworkAPICall(api.API_GET_PAGES, false, Const.GET, JsonObject())
            } else {
                v.findViewById<RecyclerView>(R.id.all_pages_recycler).adapter =
                    SectionListDataAdapter_BottomMenu_list(requireActivity(), pages, this)
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("AllPagesFragment", "$apitype: $jsonstring")
    }

    /**
     * Row clicks are only logged.
     */
    override fun adapterClick(value: String?, id: String?, title: String?) {
        Log.d("AllPagesFragment", "$value $id $title")
    }
}
