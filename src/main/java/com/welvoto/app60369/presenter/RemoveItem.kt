/*
 * Callback contract whose single method receives one string value from its caller.
 */
package com.welvoto.app60369.presenter

interface RemoveItem {
    fun value(value : String)
}
