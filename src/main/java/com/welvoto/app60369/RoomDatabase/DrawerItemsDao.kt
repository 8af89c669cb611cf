/*
 * Room DAO over the DrawerItems table. It offers replace-on-conflict inserts, updates, deletes, a
 * full clear and a single-row read.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvoto.app60369.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg drawerItems: DrawerItems)

    @Update
    fun update(vararg drawerItems: DrawerItems)

    @Delete
    fun delete(vararg drawerItems: DrawerItems)


    /**
     * Removes every row, so a following insert leaves only the new items, and getDrawer then reads
     * one of those.
     */
    @Query("DELETE FROM DrawerItems")
    fun deleteAll()
    /**
     * Returns one row with no ordering.
     */
    @Query("SELECT * FROM DrawerItems limit 1")
    fun getDrawer(): DrawerItems
}
