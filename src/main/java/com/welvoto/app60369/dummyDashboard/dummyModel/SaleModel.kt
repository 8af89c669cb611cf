/*
 * A name and url for one sale entry of a dashboard section.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class SaleModel(var name: String, var url: String)
