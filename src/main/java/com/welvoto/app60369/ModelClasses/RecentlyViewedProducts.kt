package com.welvoto.app60369.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welvoto.app60369.ModelClasses.products.Product

/**
 * A saved list of recently viewed products, stored as JSON text through DataConverter. SQLite
 * assigns the id on insert.
 */
@Entity(tableName = "RecentlyViewedProducts")
class RecentlyViewedProducts {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var products: ArrayList<Product>? = null
}
