package com.welvoto.app60369.ModelClasses.GenericDrawer

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The drawer contents kept in Room: its main categories, banners and share entries, each list
 * stored as JSON text through DataConverter.
 */
@Entity(tableName = "DrawerItems")
class DrawerItems {
    @PrimaryKey
    var id: Int = 0

    var main_categories: ArrayList<MainCategory>? = null

    var banners: ArrayList<Banners>? = null

    var share_content: ArrayList<ShareContent>? = null
}
