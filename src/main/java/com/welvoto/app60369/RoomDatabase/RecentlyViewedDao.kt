/*
 * Room DAO for the RecentlyViewedProducts table: insert, update, delete, clear and read one row.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.welvoto.app60369.ModelClasses.RecentlyViewedProducts

/**
 * Insert uses Room's default ABORT strategy, so inserting a row whose primary key already exists
 * throws instead of replacing it.
 */
@Dao
interface RecentlyViewedDao {
    //Insert an object in the table
    @Insert
    fun insert(vararg products: RecentlyViewedProducts)

    @Update
    fun update(vararg products: RecentlyViewedProducts)

    @Delete
    fun delete(vararg products: RecentlyViewedProducts)

    @Query("DELETE FROM RecentlyViewedProducts")
    fun deleteAll()


    /**
     * Returns at most one row with no ORDER BY, so which product comes back is not fixed.
     */
    @Query("SELECT * FROM RecentlyViewedProducts limit 1")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts
}
