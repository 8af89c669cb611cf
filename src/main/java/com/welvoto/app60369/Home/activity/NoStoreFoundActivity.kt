/*
 * Shows a retry screen when no store is selected. Each tap on retry either goes straight to
 * HomeActivity, if a store is already saved, or asks NetworkCall to fetch one. NetworkCall calls
 * getAPIB to build the Ion request and then calls SuccessCallBack with the reply. On a successful
 * reply the store and its currency symbol are saved before HomeActivity is opened. Leaving with
 * the back key takes two presses close together.
 */
package com.welvoto.app60369.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.Network.NetworkCall
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var store : StoreData? = null
    internal lateinit var retry:Button
    internal lateinit var nc:NetworkCall

    /**
     * Body and URL of the most recent store request, recorded when getAPIB builds it.
     */
    private var request = ""
    private var requestUrl = ""
    private var api: API? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)
        initView()
    }

    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        retry = findViewById<Button>(R.id.retry)
        retry.setOnClickListener {
            getStore()
        }
    }
    /**
     * A saved store skips the network call; finish removes this screen so that back from Home does
     * not return here.
     */
    private fun getStore() {
        if (SharedPreference.getInstance().selectedStore != null ) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }else {
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }
    }
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?  {
        if (apitype == api!!.API_STORE) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getstore")
            // A missing detected country and an empty one both send countrycode as an empty
            // string, so the key is always present. Any non-empty saved value is sent unchanged.
            if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY)!=null){
                if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != ""){
                    jsonObject.addProperty("countrycode",SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))
                }else{
                    jsonObject.addProperty("countrycode","")
                }
            }else{
                jsonObject.addProperty("countrycode","")
            }
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            // Sends the JSON body to the store URL and gives up after 15000 ms.
            return Ion.with(this).load(api!!.API_STORE)
                    .setTimeout(15000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
        }
        // Any other apitype gets no request builder.
        return null
    }
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }


    override fun SuccessCallBack(

        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {


        if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)
            // The data object is parsed only when the success field equals Const.TRUE; otherwise
            // the reply's message is passed to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)
                try {
                    store = gson.fromJson(data.toString(), StoreData::class.java)

                    // The store has to be saved first, because the next statement reads the
                    // currency symbol back from the saved store.
                    SharedPreference.getInstance().selectedStore = store
                    api = API.getInstance()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey,
                        SharedPreference.getInstance().selectedStore!!.currency_symbol.toString()
                    )

                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    startErrorActivity()
                }
            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }
        }
    }
    private fun startErrorActivity() {
        startActivity(Intent(this@NoStoreFoundActivity, ErrorActivity::class.java))
    }

    override fun onBackPressed() {
        closeActivityWithDoubleClick()
    }

    //closing app with double click
    private var time: Long = 0
    private val TIME_INTERVAL: Long = 2000
    /**
     * Closes only if the previous press came less than TIME_INTERVAL ago. For example, a press at
     * 10000 ms followed by one at 11500 ms gives 12000 > 11500, so the screen closes. A second
     * press at 12500 ms instead shows the toast and restarts the window.
     */
    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        }
    }
}
