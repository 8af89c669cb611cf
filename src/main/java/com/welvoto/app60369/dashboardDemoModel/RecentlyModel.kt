/*
 * Mutable holder for a text, an Int drawable and a color string, all required by the constructor.
 */
package com.welvoto.app60369.dashboardDemoModel

class RecentlyModel {
    var text: String
    var drawable: Int
    var color: String
    constructor(text: String, drawable: Int, color: String) {
        this.text = text
        this.drawable = drawable
        this.color = color
    }
}
