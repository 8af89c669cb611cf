/*
 * A name and url for one newly added entry of a dashboard section.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class NewlyModel(var name: String, var url: String)
