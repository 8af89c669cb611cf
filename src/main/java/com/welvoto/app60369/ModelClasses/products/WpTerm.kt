/*
 * Data class holding an embeddable flag plus nullable href and taxonomy strings.
 */
package com.welvoto.app60369.ModelClasses.products

data class WpTerm(
    val embeddable: Boolean,
    val href: String?,
    val taxonomy: String?
)
