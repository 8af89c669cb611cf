package com.welvoto.app60369.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One product in the cart: the product id as the key, with the name, price, quantity and image
 * shown for it.
 */
@Entity(tableName = "CartTableEntity")
data class CartTableEntity(

    @PrimaryKey
    val id: String,

    val name: String? = null,

    val price: String? = null,

    val quantity: Int = 1,

    val image: String? = null

)
