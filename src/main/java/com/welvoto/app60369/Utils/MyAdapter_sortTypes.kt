/*
 * Shows a list of sort-option labels and, when a row is tapped, passes that row's label and a
 * fixed sort key to the hosting ActivityShorting through setSortType. The labels come from the
 * constructor's list, but each row's key depends only on its position, so the caller must give the
 * labels in the same order as the keys in onBindViewHolder. The context must be an
 * ActivityShorting, because every click handler casts it.
 */
package com.welvoto.app60369.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvoto.app60369.Home.activity.ActivityShorting
import com.welvoto.app60369.R

/**
 * The row count is the size of sortingResultArrayList; rows past the sixth get a label but no
 * click listener from this bind.
 */
class MyAdapter_sortTypes(internal var context: Context, internal var sortingResultArrayList: ArrayList<String>) : RecyclerView.Adapter<MyAdapter_sortTypes.MyViewHolder>() {

    internal var arrayList: ArrayList<String>? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_sort_types, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        myViewHolder.header_id.text = sortingResultArrayList[position]
        // Each row position maps to a fixed sort key
        when (position) {
            // The label is read back from the TextView at click time, so row 0 sends the text this
            // bind just set together with "rating".
            0 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "rating") }
            1 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "menu_order") }
            2 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "popularity") }
            3 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "date") }
            4 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "price") }
            5 -> myViewHolder.ll_shorting.setOnClickListener { (context as ActivityShorting).setSortType(myViewHolder.header_id.text.toString(), "price-desc") }
        }


    }

    override fun getItemCount(): Int {
        return sortingResultArrayList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var header_id: TextView
        internal var ll_shorting: RelativeLayout

        init {
            header_id = itemView.findViewById(R.id.header_id)
            ll_shorting = itemView.findViewById(R.id.ll_shorting)
        }
    }
}
