/*
 * Room entity for DemoTable; an id of zero gets a generated key on insert.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DemoTable")
data class DemoTable(

    @PrimaryKey(autoGenerate = true)
    val id: Int,

    val productID: String

)
