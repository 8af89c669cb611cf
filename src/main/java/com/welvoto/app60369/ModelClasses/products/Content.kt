/*
 * Holds a product's or post's rendered content; as a data class, two instances are equal when
 * their rendered text is equal.
 */
package com.welvoto.app60369.ModelClasses.products

data class Content(
    var rendered: String?="",
)
