package com.welvoto.app60369.ModelClasses.GenericDrawer

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One category node as the server sends it: its id, its title and its child nodes (an empty list
 * for a leaf). Gson fills it from the category JSON; Room keeps it in DrawerDataTable, with
 * sub_categories stored as JSON text through DataConverter.
 */
@Entity(tableName = "DrawerDataTable")
class Data {
    @PrimaryKey
    var id: Int = 0

    var title: String? = null

    var sub_categories: ArrayList<Data>? = null
}
