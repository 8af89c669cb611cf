/*
 * Holds the sale row's view-all text and its nested RecyclerView, both looked up at construction.
 */
package com.welvoto.app60369.dashboardViewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R
import java.util.ArrayList

class SaleItemView(itemView: View): RecyclerView.ViewHolder(itemView) {
    // Sale Item Categories
    var viewAllSaleItem: TextView = itemView.findViewById(R.id.viewAllSaleItem)
    /**
     * The list is star-projected and null at construction, so its elements can be read only as
     * Any?.
     */
    internal var arrayList: ArrayList<*>? = null
    var saleItemRecyclerView: RecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)



}
