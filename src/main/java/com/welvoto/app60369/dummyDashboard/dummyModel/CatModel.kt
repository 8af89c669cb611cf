/*
 * A name and url for one category entry of a dashboard section.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class CatModel(var name: String, var url: String)
