package com.welvoto.app60369.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R

/**
 * Cart row holder whose list is found by the dashboard_horizontal_RecyclerView id, which the
 * inflated layout must therefore contain.
 */
class YourCartView(itemView: View):RecyclerView.ViewHolder(itemView)  {
    // Your Cart Section
    var yourCartItemRecyclerView: RecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)

}
