/*
 * Single-method callback handing implementers a nullable value, id and title.
 */
package com.welvoto.app60369.NewScreens

interface AdapterClick {
    fun adapterClick(value: String?, id: String?, title : String?)
}
