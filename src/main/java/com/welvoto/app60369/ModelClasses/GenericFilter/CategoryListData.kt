package com.welvoto.app60369.ModelClasses.GenericFilter

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data

/**
 * The cached product-category tree. There is one row: the key is always 1, so inserting a new
 * tree replaces the old one.
 */
@Entity(tableName = "CategoryListData")
class CategoryListData {
    @PrimaryKey
    var id: Int = 1

    var data: ArrayList<Data> = ArrayList()
}
