/*
 * Loads a list of stores from the store API and shows it in a RecyclerView where the user can
 * select one. `getStores` passes `API_STORE` to the inherited `NetworkAPICall`. `getAPIB` builds
 * the request for that type, and `SuccessCallBack` parses the reply into `store_modelArrayList`
 * and attaches a `StoresAdapter`. Pressing done stores the first selected store as the temporary
 * choice, clears the temporary currency and goes back.
 */
package com.welvoto.app60369.Home.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.CustomViews.AppTextViewRegular
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.Utils.StoresAdapter
import com.welvoto.app60369.common.MainFragment
import com.welvoto.app60369.constants.Constants

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class StoreFragment : MainFragment(), StoresAdapter.SingleClickListener {
    /**
     * Assigned only after a successful store reply parses, so the done handler checks
     * `isInitialized` before reading it.
     */
    internal lateinit var adapter: StoresAdapter
    internal lateinit var api: API
    private var store: StoreData? = null
    /**
     * Created in `initViews` before the request goes out; the `!!` in `SuccessCallBack` relies on
     * that order.
     */
    private var store_modelArrayList: ArrayList<StoreData>? = null
    /**
     * Sent as "countrycode" in every store request; nothing in this class changes it from "ALL".
     */
    internal var selectedCountry: String = "ALL"
    /**
     * `request` and `requestUrl` are written by `getAPIB` but not read in this class.
     */
    private var request: String = ""
    private var requestUrl: String = ""

    companion object {
        fun newInstance(): Fragment {
            return StoreFragment()
        }
    }

    /**
     * Only `API_STORE` produces a builder; any other type returns null. The body is built fresh
     * here, so `method` and `apiRequest` are ignored. It becomes, for example,
     * {"type":"getstore","countrycode":"ALL"} with a 15000 ms timeout.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when (apitype) {
            api.API_STORE -> {
                val jsonobject = JsonObject()
                jsonobject.addProperty("type", "getstore")
                jsonobject.addProperty("countrycode", selectedCountry)
                request = jsonobject.toString()
                requestUrl = apitype
                Log.e("REQUEST", jsonobject.toString())
                return Ion.with(this).load(api.API_STORE).setTimeout(15000).setJsonObjectBody(jsonobject) as Builders.Any.B
            }
        }

        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Helper.getGson(StoreData::class.java)
        when (apitype) {
            api.API_STORE -> {
                // Any value other than `Const.TRUE`, including a missing field, takes the error
                // branch below.
                if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                    // `getJSONArray` throws `JSONException`, declared above, if the data field is
                    // missing or is not an array.
                    val data = jsonstring.getJSONArray(Const.DATA)
                    try {
                        // One bad element stops the loop. The stores added before it stay in the
                        // list, but no adapter is attached; the parse error is shown.
                        for (i in 0 until data.length()) {
                            // Each element is parsed separately by Gson. The `store` field ends up
                            // holding the last store parsed.
                            store = gson.fromJson<Any>(data.get(i).toString(), StoreData::class.java) as StoreData?
                            store_modelArrayList!!.add(store!!)
                        }
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                        return
                    }

                    // This check always passes once `initViews` has run, so an empty data array
                    // still attaches an empty adapter.
                    if (store_modelArrayList != null) {
                        adapter = StoresAdapter(activity!!, store_modelArrayList!!)
                        adapter.setOnItemClickListener(this)
                        // `view!!` requires the reply to arrive while the fragment still has its
                        // view.
                        view!!.findViewById<RecyclerView>(R.id.storeRecyclerView).setAdapter(adapter)
                    }

                } else {
                    // `ErrorCallBack` shows the message and calls `onBackPressed` first. The
                    // Settings fragment is then placed in the container and added to the back
                    // stack.
                    ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
                    activity!!.supportFragmentManager.beginTransaction()
                            .replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
                }
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(activity, jsonstring, Toast.LENGTH_SHORT).show()
        // Every error reported to this fragment also leaves the screen.
        activity!!.onBackPressed()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_select_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

    }

    /**
     * `api` and the list must be set before `getStores` runs, because `getAPIB` and
     * `SuccessCallBack` read them. The cast requires the host to be `SettingsActivity`.
     */
    private fun initViews(v: View?) {
        api = API.getInstance()
        store_modelArrayList = ArrayList()

        (activity as SettingsActivity).setToolbarTitle(resources.getString(R.string.select_store))
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        v!!.findViewById<RecyclerView>(R.id.storeRecyclerView).setLayoutManager(mLayoutManager)


        v!!.findViewById<AppTextViewRegular>(R.id.done).setOnClickListener(View.OnClickListener {
            // Only the first selected store is saved. Before the list has arrived there is none.
            if (::adapter.isInitialized) {
                for (store in adapter.storeArraylist) {
                    if (store.isSelected == true) {
                        SharedPreference.getInstance().setTempSelectedStore(store)
                        break
                    }
                }
            }
            // Runs on every done press, even when no store was selected.
            SharedPreference.getInstance().setTempSelectedCurrency(null)
            activity!!.onBackPressed()

        })
        getStores()

    }

    private fun getStores() {
        // The empty body passed here is not used, because `getAPIB` builds its own.
        NetworkAPICall(api.API_STORE, true, Const.GET, JsonObject())

    }

    /**
     * The clicked position and view are not passed on; `selectedItem` is called with no arguments.
     */
    override fun onItemClickListener(position: Int, v: View) {
        adapter.selectedItem()

    }
}
