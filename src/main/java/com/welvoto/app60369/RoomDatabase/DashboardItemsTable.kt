package com.welvoto.app60369.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welvoto.app60369.ModelClasses.DashboardModel.Style

/**
 * The table of cached dashboard sections. DashboardItemsDao reads its rows as DashboardItems, whose
 * fields have the same names; style is stored as JSON text through DataConverter.
 */
@Entity(tableName = "DashboardItems")
class DashboardItemsTable {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var label: String? = null

    var style: Style? = null
}
