/*
 * Shows the no_internet layout and implements NetworkCall's callback interface with empty bodies.
 * Because getAPIB returns null, no request builder is produced, and both reply callbacks ignore
 * what they receive.
 */
package com.welvoto.app60369.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Network.NetworkCall

import org.json.JSONArray
import org.json.JSONObject

class NoInternetActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)
        initViews()
    }
    private fun initViews() {
    }
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    override fun SuccessCallBack(

        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {

    }

    /**
     * The body is empty and super is never called, so pressing back does not close this screen.
     */
    override fun onBackPressed() {

    }
}
