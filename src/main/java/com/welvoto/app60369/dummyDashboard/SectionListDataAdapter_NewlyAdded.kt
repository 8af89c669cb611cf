/*
 * Shows NewlyModel items as cards with a title and a fixed placeholder image, and tapping a card
 * shows its title in a toast. A null list counts as zero rows.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.welvoto.app60369.R
import com.welvoto.app60369.dummyDashboard.dummyModel.NewlyModel

import java.util.ArrayList

class SectionListDataAdapter_NewlyAdded(private val mContext: Context, private val itemsList: ArrayList<NewlyModel>?) : RecyclerView.Adapter<SectionListDataAdapter_NewlyAdded.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_7, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // itemsList!! is reached only when getItemCount is above zero, and that requires a
        // non-null list.
        val singleItem: NewlyModel = itemsList!![i]
        holder.tvTitle.text = singleItem.name
        // Every card gets the same placeholder drawable; no field of the item chooses the image.
        holder.itemImage.setImageResource(R.drawable.placeholder)
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView

        var itemImage: ImageView

        init {
            tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            itemImage = view.findViewById<ImageView>(R.id.productImage)
            // The toast reads tvTitle when the card is tapped, so it gives the title of the item
            // last bound to this holder.
            view.setOnClickListener { v -> Toast.makeText(v.context, tvTitle.text, Toast.LENGTH_SHORT).show() }
        }
    }

}
