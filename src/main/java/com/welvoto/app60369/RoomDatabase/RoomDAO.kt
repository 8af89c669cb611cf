/*
 * Room DAO for the cart table CartTableEntity. It can read all rows or rows by id, insert, delete
 * one row, or clear the table.
 */
package com.welvoto.app60369.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface RoomDAO {
    @Query("SELECT * FROM CartTableEntity")
    fun getProducts(): List<CartTableEntity>


    /**
     * Compares the id column with the string argument and returns every match, or an empty list
     * when none match.
     */
    @Query("SELECT * FROM CartTableEntity WHERE id=:product_id")
    fun getParticularProducts(product_id : String): List<CartTableEntity>


    /**
     * No conflict strategy is set, so an existing primary key makes the insert fail with an
     * exception.
     */
    @Insert
    fun insertProducts(entity: CartTableEntity)


    @Delete
    fun deleteProducts(entity: CartTableEntity)


    @Query("DELETE FROM CartTableEntity")
    fun deleteTableCart()
}
