package com.welvoto.app60369.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R

/**
 * The lookup throws if the men view is missing or is not an ImageView.
 */
class CategorySectionView(itemView: View): RecyclerView.ViewHolder(itemView) {
    // category section
    var men: ImageView = itemView.findViewById(R.id.men)

}
