/*
 * Single-method callback named Cart that hands implementers one nullable id.
 */
package com.welvoto.app60369.NewScreens

interface CartUpdate{
    fun Cart(id:String?)
}
