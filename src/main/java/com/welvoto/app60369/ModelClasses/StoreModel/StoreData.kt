package com.welvoto.app60369.ModelClasses.StoreModel

import com.welvoto.app60369.ModelClasses.Countries

/** One store as the server sends it, with its theme and the countries its checkout offers. */
class StoreData {
    var id: String? = null
    var name: String? = null
    var country_code: String? = null
    var currency: String? = null
    var currency_symbol: Any? = null
    var theme: Theme? = null
    var countries: ArrayList<Countries>? = null

    /** Set on the client when the store is ticked in the store list; not sent by the server. */
    var isSelected: Boolean? = null
}
