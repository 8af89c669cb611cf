/*
 * Product settings: the cart badge toggle and the badge counter's background and text colours.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class ProductSettings {
    var enable_cart_badge: Int? = null
    var cart_badge_counter_bg_colour: String = ""
    var cart_badge_counter_text_colour: String? = null
}
