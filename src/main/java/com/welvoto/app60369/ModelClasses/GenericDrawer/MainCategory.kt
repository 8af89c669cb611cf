package com.welvoto.app60369.ModelClasses.GenericDrawer

/**
 * A main category entry of the drawer.
 */
data class MainCategory(
    var id: Int? = null,
    var title: String? = null
)
