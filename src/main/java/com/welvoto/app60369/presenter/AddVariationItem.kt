/*
 * Callback contract with one method taking a variation ID and a position.
 */
package com.welvoto.app60369.presenter

interface AddVariationItem {
     fun valueAddVariation(variationID:String, position: Int)
}
