/*
 * Room DAO that writes Data rows to the table DrawerDataTable and reads one back.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {

    /**
     * REPLACE removes any row with the same primary key before inserting, so saving again
     * overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg data: Data)

    @Update
    fun update(vararg data: Data)

    @Delete
    fun delete(vararg data: Data)


    /**
     * There is no ORDER BY, so when several rows exist, which one is returned is not fixed.
     */
    @Query("SELECT * FROM DrawerDataTable limit 1")
    fun getDrawer(): Data
}
