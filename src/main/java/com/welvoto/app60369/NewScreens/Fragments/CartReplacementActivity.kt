/*
 * Lists the cart rows, read once from the Room cart table when the screen is created, and opens
 * the checkout screen from its button.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.welvoto.app60369.Home.activity.NewCheckoutActivity
import com.welvoto.app60369.R
import com.welvoto.app60369.RoomDatabase.AppDataBase

/**
 * The cart: one row per Room CartTableEntity (name, price and quantity), and a checkout button.
 */
class CartReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_replacement)
        // Each row is the name, a newline, then price x quantity: a Mug at 5.00 with quantity 2
        // shows "Mug" over "5.00 x 2". The query runs on the main thread, which the database
        // allows.
        val rows = AppDataBase.getAppDatabase(this).roomDao().getProducts().map { "${it.name}\n${it.price} x ${it.quantity}" }
        findViewById<ListView>(R.id.cartList).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        findViewById<Button>(R.id.cartCheckout).setOnClickListener {
            startActivity(Intent(this, NewCheckoutActivity::class.java))
        }
    }
}
