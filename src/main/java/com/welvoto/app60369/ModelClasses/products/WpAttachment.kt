/*
 * Data class wrapping one nullable href string.
 */
package com.welvoto.app60369.ModelClasses.products

data class WpAttachment(
    val href: String?
)
