/*
 * Applies the same set of queries as RoomDAO to DemoTable, filtering by productID instead of id.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface RoomDAODemo {
    @Query("SELECT * FROM DemoTable")
    fun getProducts(): List<DemoTable>


    /**
     * SQLite column names ignore case, so productId here matches the productID column declared in
     * DemoTable.
     */
    @Query("SELECT * FROM DemoTable WHERE productId=:product_id")
    fun getParticularProducts(product_id : String): List<DemoTable>


    @Insert
    fun insertProducts(entity: DemoTable)


    @Delete
    fun deleteProducts(entity: DemoTable)


    /**
     * Clears all of DemoTable; getProducts then returns an empty list.
     */
    @Query("DELETE FROM DemoTable")
    fun deleteTableCart()


}
