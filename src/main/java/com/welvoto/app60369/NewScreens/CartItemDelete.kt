/*
 * Single-method callback handing implementers one nullable status string.
 */
package com.welvoto.app60369.NewScreens

interface CartItemDelete {
    fun CartItemDelete(status: String?)
}
