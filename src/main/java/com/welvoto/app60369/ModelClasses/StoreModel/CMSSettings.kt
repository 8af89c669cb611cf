package com.welvoto.app60369.ModelClasses.StoreModel

class CMSSettings {
    /** "0" opens pages in the in-app page view, anything else in the custom web view. */
    var enable_web_view_interface_bool: String? = null
}
