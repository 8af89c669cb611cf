/*
 * View holder exposing only the nested RecyclerView for newly added products, and it sets no
 * adapter or layout manager itself.
 */
package com.welvoto.app60369.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R

class NewlyAddedProductsView(itemView: View): RecyclerView.ViewHolder(itemView) {
    var newlyAddedItemRecyclerView: RecyclerView = itemView.findViewById(R.id.newlyAddedItemRecyclerView)

}
