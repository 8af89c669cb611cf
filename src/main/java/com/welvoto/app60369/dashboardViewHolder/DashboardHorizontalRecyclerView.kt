/*
 * View holder for a dashboard row with a title and a nested horizontal list. The recently viewed
 * items passed at construction feed the nested adapter, while bindData fills the title and wires
 * the nested RecyclerView only for the recently viewed section type. All four child views are
 * looked up at construction, so the inflated layout must contain each id.
 */
package com.welvoto.app60369.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.Dashboard_Item_Type
import com.welvoto.app60369.R
import com.welvoto.app60369.dashboardAdapter.RecentlyViewAdapter
import com.welvoto.app60369.dashboardDemoModel.SaleItemModel
import java.util.ArrayList

class DashboardHorizontalRecyclerView(itemView: View, internal var mContext: Context, internal var recentlyViewedItems: ArrayList<SaleItemModel>) :
    RecyclerView.ViewHolder(itemView) {
    var dashboard_horizontal_RecyclerView: RecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    var dashboardItemType: TextView = itemView.findViewById(R.id.dashboardItemType)
    var dashboardItemTypeBtn: TextView = itemView.findViewById(R.id.dashboardItemTypeBtn)
    var horizontalViewLay: ConstraintLayout = itemView.findViewById(R.id.horizontalViewLay)




    /**
     * Only RECENTLY_VIEWED_SECTION is handled. For any other type the recycled views keep whatever
     * state they had before.
     */
    fun bindData(
        saleItemModel: SaleItemModel,
        item_type: Int,

    ){


        // Recently viewed section
        if(item_type==Dashboard_Item_Type.RECENTLY_VIEWED_SECTION){
           dashboardItemType.text =saleItemModel.text
           // The listener goes on the title text rather than on dashboardItemTypeBtn, and each
           // bind replaces the previous listener.
           dashboardItemType.setOnClickListener {
              Toast.makeText(mContext,"dashboard is clicked",Toast.LENGTH_SHORT).show()
            }

            // The list comes from recentlyViewedItems given at construction, not from saleItemModel. A
            // fresh adapter is built on every bind.
            val mAdapter = RecentlyViewAdapter(mContext,recentlyViewedItems)
           // This tells RecyclerView that adapter content changes do not alter the size of this
           // nested list.
           dashboard_horizontal_RecyclerView.setHasFixedSize(true)
           dashboard_horizontal_RecyclerView.layoutManager=LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
            dashboard_horizontal_RecyclerView.adapter=mAdapter
            // Nested scrolling is off, so this list does not pass scroll events to its scrolling
            // parent.
            dashboard_horizontal_RecyclerView.isNestedScrollingEnabled=false

        }

    }



}
