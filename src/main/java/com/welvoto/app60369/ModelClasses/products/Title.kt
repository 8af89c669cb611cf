/*
 * Data class holding one nullable rendered string, empty by default.
 */
package com.welvoto.app60369.ModelClasses.products

data class Title(
    var rendered: String?="",
)
