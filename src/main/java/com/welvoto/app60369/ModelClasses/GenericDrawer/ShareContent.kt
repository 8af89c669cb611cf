package com.welvoto.app60369.ModelClasses.GenericDrawer

/**
 * A share entry of the drawer: the text and the link that sharing sends.
 */
data class ShareContent(
    var title: String? = null,
    var link: String? = null
)
