package com.welvoto.app60369.ModelClasses.DashboardModel

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One section of the home dashboard, also cached in Room; style is stored through DataConverter. */
@Entity(tableName = "DashboardItems")
class DashboardItems {
    @PrimaryKey
    var id: Int = 0
    var label: String? = null
    var style: Style? = null
}
