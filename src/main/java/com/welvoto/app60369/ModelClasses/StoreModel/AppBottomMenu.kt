/*
 * Bottom-menu settings of a store theme: the list of menu items.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class AppBottomMenu {
    var bottom_menu_items: ArrayList<BottomMenuItem>? = null
}
