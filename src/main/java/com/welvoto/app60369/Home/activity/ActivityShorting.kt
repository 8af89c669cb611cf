package com.welvoto.app60369.Home.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.MyAdapter_sortTypes

/**
 * The sort choices. The labels follow MyAdapter_sortTypes' key order: rating, menu_order,
 * popularity, date, price, price-desc. The chosen key goes back to ProductsActivity.
 */
class ActivityShorting : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shorting)
        val recycler = findViewById<RecyclerView>(R.id.shortingRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = MyAdapter_sortTypes(this, ArrayList(resources.getStringArray(R.array.shorting_labels).asList()))
    }

    fun setSortType(label: String, sortKey: String) {
        setResult(RESULT_OK, Intent().putExtra("sortKey", sortKey).putExtra("sortLabel", label))
        finish()
    }
}
