/*
 * Searches blog posts as the user types and lists the results. afterTextChanged stores the trimmed
 * text in searchText and, unless it is empty, starts a request. getAPIB reads searchText while
 * that request is built, so each request carries the text of its own keystroke. SuccessCallBack
 * builds a fresh adapter from each reply.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.common.MainFragment
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_4x1_Blog
import org.json.JSONArray
import org.json.JSONObject

/**
 * A search field over the blog posts: as the user types, the posts matching the text are listed.
 * An empty field empties the list.
 */
class BlogSearchFragment : MainFragment() {
    internal lateinit var api: API
    /**
     * Current trimmed field text; the text watcher, getAPIB and SuccessCallBack all read it.
     */
    private var searchText = ""

    companion object {
        fun newInstance(): Fragment {
            return BlogSearchFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blog_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        api = API.getInstance()
        val recycler = view.findViewById<RecyclerView>(R.id.blog_search_recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<EditText>(R.id.blog_search_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes a field of only spaces count as empty, and sends "shoe " as
                // "shoe".
                searchText = s.toString().trim()
                if (searchText.isEmpty()) {
                    // Clearing the field installs an empty adapter directly, with no request.
                    recycler.adapter = SectionListDataAdapter_4x1_Blog(requireActivity(), ArrayList())
                } else {
                    // No loader is shown, so typing is not blocked; each non-empty change sends
                    // its own request.
                    NetworkAPICall(api.API_GET_POSTS, false, Const.GET, JsonObject())
                }
            }
        })
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_POSTS) {
            return Ion.with(this).load(Const.GET, api.API_GET_POSTS)
                .addQuery("search", searchText).setTimeout(15000)
        }
        // Any other apitype gets null, so NetworkCall sends nothing.
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_GET_POSTS) {
            // A reply that arrives after the view is destroyed is ignored.
            val v = view ?: return
            // A reply that arrives after the field was cleared is dropped.
            if (searchText.isEmpty()) return
            // Copying into a new ArrayList gives the adapter its own list. A non-array reply
            // arrives as an empty array and shows an empty list.
            val posts = ArrayList(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java).asList())
            v.findViewById<RecyclerView>(R.id.blog_search_recycler).adapter =
                SectionListDataAdapter_4x1_Blog(requireActivity(), posts)
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("BlogSearchFragment", "$apitype: $jsonstring")
    }
}
