/*
 * Data class pairing a nullable count with a nullable href.
 */
package com.welvoto.app60369.ModelClasses.products

data class VersionHistory(
    val count: Int?,
    val href: String?
)
