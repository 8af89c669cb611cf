package com.welvoto.app60369.ModelClasses.StoreModel

class Ads {
    /** "top" or "bottom". */
    var ad_position: String? = null
    var ad_unit_id: String = ""
}
