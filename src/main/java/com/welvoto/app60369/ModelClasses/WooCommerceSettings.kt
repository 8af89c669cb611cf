package com.welvoto.app60369.ModelClasses

/** One WooCommerce setting, e.g. id "woocommerce_currency_pos" with value "left". */
class WooCommerceSettings {
    var id: String? = null
    var value: Any? = null
}
