/*
 * Each change to the search text filters the activity's shipping adapter and shows the list.
 */
package com.welvoto.app60369.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

class NewCheckoutShippingSearchListener(
    private val activity: NewCheckoutActivity,
    private val list: ListView
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        // shippingAdapter must be set on the activity before any typing, or the !! throws.
        activity.shippingAdapter!!.filter.filter(newText)
        list.visibility = View.VISIBLE
        return false
    }
}
