package com.welvoto.app60369.Utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.R

/**
 * The list of stores, one row each with the store name and a check mark on the selected store.
 * A tap remembers the row and reports it to the listener, which calls selectedItem() to mark it.
 */
class StoresAdapter(private val activity: FragmentActivity, val storeArraylist: ArrayList<StoreData>) :
    RecyclerView.Adapter<StoresAdapter.StoreViewHolder>() {

    private var clickListener: SingleClickListener? = null
    private var clickedPosition = RecyclerView.NO_POSITION

    fun setOnItemClickListener(listener: SingleClickListener) {
        clickListener = listener
    }

    /** Marks the last tapped store as the selected one and every other store as not selected. */
    fun selectedItem() {
        for (i in storeArraylist.indices) {
            storeArraylist[i].isSelected = i == clickedPosition
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.store_list_item, parent, false)
        return StoreViewHolder(v)
    }

    override fun getItemCount(): Int {
        return storeArraylist.size
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val store = storeArraylist[position]
        holder.storeName.text = store.name
        holder.storeCheck.isChecked = store.isSelected == true
    }

    inner class StoreViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val storeName: TextView = v.findViewById(R.id.storeName)
        val storeCheck: CheckBox = v.findViewById(R.id.storeCheck)

        init {
            v.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickedPosition = position
                    clickListener?.onItemClickListener(position, it)
                }
            }
        }
    }

    interface SingleClickListener {
        fun onItemClickListener(position: Int, v: View)
    }
}
