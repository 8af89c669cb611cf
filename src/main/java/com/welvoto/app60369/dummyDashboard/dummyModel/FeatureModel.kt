/*
 * A name and url for one feature entry, shown in the banner row.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class FeatureModel(var name: String, var url: String)
