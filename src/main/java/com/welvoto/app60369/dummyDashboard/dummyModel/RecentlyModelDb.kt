/*
 * A name and url for one recently viewed entry of a dashboard section.
 */
package com.welvoto.app60369.dummyDashboard.dummyModel

class RecentlyModelDb(var name: String, var url: String)
