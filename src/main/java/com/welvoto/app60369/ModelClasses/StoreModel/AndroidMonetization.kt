package com.welvoto.app60369.ModelClasses.StoreModel

/** Banner ads per page; a toggle of 1 shows the first ad of that page's list. */
class AndroidMonetization {
    var product_categories_page_toggle: Int? = null
    var product_categories_page_ads: ArrayList<Ads>? = null
    var blog_categories_page_toggle: Int? = null
    var blog_categories_page_ads: ArrayList<Ads>? = null
}
