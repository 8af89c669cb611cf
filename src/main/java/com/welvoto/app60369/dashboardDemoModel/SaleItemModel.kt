/*
 * It has the same three mutable fields as RecentlyModel, and the shown view holders read only its
 * text.
 */
package com.welvoto.app60369.dashboardDemoModel

class SaleItemModel {
    var text: String
    var drawable: Int
    var color: String

    constructor(text: String, drawable: Int, color: String) {
        this.text = text
        this.drawable = drawable
        this.color = color
    }

}
