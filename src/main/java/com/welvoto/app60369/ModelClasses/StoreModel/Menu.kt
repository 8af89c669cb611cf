/*
 * Holds the store's menu type text, read from the theme's app settings.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class Menu {
    var menu_type: String? = null
}
