package com.welvoto.app60369.ModelClasses.GenericDrawer

/**
 * A banner of the drawer: its image and the link it opens.
 */
data class Banners(
    var image: String? = null,
    var link: String? = null
)
