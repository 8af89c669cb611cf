package com.welvoto.app60369.ModelClasses.StoreModel

class PostSettings {
    /** 1 opens posts in the custom web view. */
    var enable_web_view_interface_bool: Int? = null
}
