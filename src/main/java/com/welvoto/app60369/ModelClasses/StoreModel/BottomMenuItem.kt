/*
 * One bottom-menu entry: its type text and a numeric status flag.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class BottomMenuItem {
    var item_type: String = ""
    var status: Int? = null
}
