/*
 * Shows the SaleItemModel list given at construction as cards. getItemCount follows that list's
 * size, and each bind copies an item's text, drawable and colour into the dashboard_card_item row.
 */
package com.welvoto.app60369.dashboardAdapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R
import com.welvoto.app60369.dashboardDemoModel.SaleItemModel
import java.util.ArrayList

/**
 * Small cards, one per SaleItemModel: its text, its drawable, and its colour as the card background.
 */
class RecentlyViewAdapter(private val mContext: Context, private val arrayList: ArrayList<SaleItemModel>) :
    RecyclerView.Adapter<RecentlyViewAdapter.ItemView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(LayoutInflater.from(mContext).inflate(R.layout.dashboard_card_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val item = arrayList[position]
        holder.cardText.text = item.text
        holder.cardImage.setImageResource(item.drawable)
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
        // colour must be a form such as #RRGGBB, like the ones the dashboard passes.
        holder.itemView.setBackgroundColor(Color.parseColor(item.color))
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardImage: ImageView = itemView.findViewById(R.id.dashboardCardImage)
        var cardText: TextView = itemView.findViewById(R.id.dashboardCardText)
    }
}
