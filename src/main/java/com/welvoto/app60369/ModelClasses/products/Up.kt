/*
 * Serializable data class holding one href string, empty unless given.
 */
package com.welvoto.app60369.ModelClasses.products

import java.io.Serializable

data class Up(
    val href: String=""
) : Serializable
