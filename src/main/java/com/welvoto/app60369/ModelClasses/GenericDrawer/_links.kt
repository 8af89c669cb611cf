package com.welvoto.app60369.ModelClasses.GenericDrawer

/**
 * The links object of a server entry: the address of the entry itself.
 */
data class _links(
    var self: String? = null,
    var href: String? = null
)
