package com.welvoto.app60369.constants

import com.welvoto.app60369.Utils.SharedPreference

/** Preference keys, bundle keys, reply keys and fragment tags shared by the screens. */
object Constants {
    // preference keys
    const val DETECTED_COUNTRY = "detected_country"
    const val currencySymbolKey = "currency_symbol"
    const val IS_GUEST = "is_guest"
    const val languageCode = "language_code"
    const val AMS_LINK = "ams_link"
    const val AMS_STATIC_URL = "ams_static_url"

    // reply keys
    const val MESSAGE = "message"

    // bundle keys
    const val TITLE = "title"
    const val POST_ID = "post_id"
    const val CATEGORY_ID = "category_id"
    const val CATEGORIES_ID = "categories_id"
    const val DASHBOARD = "dashboard"
    const val SECTION_NAME = "section_name"
    const val SECTION_NAME_LABEL = "section_name_label"
    const val STICKY = "sticky"

    // fragment tags
    const val settings = "settings"
    const val storeAndCurrency = "storeAndCurrency"
    const val allPagesFragment = "allPagesFragment"
    const val blogCategoryFragment = "blogCategoryFragment"
    const val blogSearchFragment = "blogSearchFragment"

    /** The symbol of the current store's currency, shown next to prices: the one saved under currencySymbolKey. */
    val currencySymbol: String
        get() = SharedPreference.getInstance().getString(currencySymbolKey)
}
