package com.welvoto.app60369.ModelClasses.Orders

/** One product line of an order. */
class Line_items {
    var name: String? = null
    var price: Double? = null
    var quantity: Int? = null
}
