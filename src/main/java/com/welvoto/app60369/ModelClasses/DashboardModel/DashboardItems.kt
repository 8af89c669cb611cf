package com.welvoto.app60369.ModelClasses.DashboardModel

/** One section of the home dashboard. */
class DashboardItems {
    var id: Int? = null
    var label: String? = null
    var style: Style? = null
}
