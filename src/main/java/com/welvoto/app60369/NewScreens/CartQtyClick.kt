/*
 * Single-method callback handing implementers a nullable qty string.
 */
package com.welvoto.app60369.NewScreens

interface CartQtyClick {
    fun cartClick(qty: String?)
}
