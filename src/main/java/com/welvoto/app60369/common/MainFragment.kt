package com.welvoto.app60369.common

import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.Utils.Network.NetworkCall
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base fragment for screens that talk to the server: subclasses build their requests in getAPIB
 * and get the replies in SuccessCallBack / ErrorCallBack.
 */
open class MainFragment : Fragment(), NetworkCall.MyNetworkCallBack {

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    fun NetworkAPICall(apitype: String, showLoader: Boolean, method: String, apiRequest: JsonObject) {
        NetworkCall(this, requireActivity()).NetworkAPICall(apitype, showLoader, method, apiRequest)
    }
}
