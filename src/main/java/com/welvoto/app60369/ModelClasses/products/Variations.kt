/*
 * Serializable holder for a variation id, weight and price, all null by default; Gson fills price
 * from the "price_" JSON key.
 */
package com.welvoto.app60369.ModelClasses.products

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Variations : Serializable {

    @SerializedName("variation_id")
    @Expose
    var variation_id: Int? = null

    @SerializedName("weight")
    @Expose
    var weight: String? = null

    @SerializedName("price_")
    @Expose
    var price: String? = null

}
