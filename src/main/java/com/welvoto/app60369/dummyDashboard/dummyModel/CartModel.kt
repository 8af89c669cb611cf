/*
 * A name and url for one cart entry of a dashboard section.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class CartModel(var name: String, var url: String)
