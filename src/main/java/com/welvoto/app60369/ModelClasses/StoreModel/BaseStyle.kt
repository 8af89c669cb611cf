/*
 * Header primary and secondary colour texts of a store's base style.
 */
package com.welvoto.app60369.ModelClasses.StoreModel

class BaseStyle {
    var header_primary_color: String? = null
    var header_secondary_color: String? = null
}
