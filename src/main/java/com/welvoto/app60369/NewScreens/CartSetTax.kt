/*
 * Single-method callback handing implementers non-null tax and total doubles.
 */
package com.welvoto.app60369.NewScreens

interface CartSetTax {
    fun setCartTax(tax: Double , total : Double)
}
