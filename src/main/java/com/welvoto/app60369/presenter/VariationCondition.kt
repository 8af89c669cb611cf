/*
 * Callback contract taking a string value, a position and a variation heading.
 */
package com.welvoto.app60369.presenter

interface VariationCondition {
    fun selectVariation(value : String, position: Int, variationHeading:String)
}
