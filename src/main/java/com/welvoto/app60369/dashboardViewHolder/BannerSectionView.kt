/*
 * Holds the banner row's single ImageView, which is looked up once at construction and fails there
 * if the id finds no view.
 */
package com.welvoto.app60369.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R

// Banner Section
class BannerSectionView(itemView: View): RecyclerView.ViewHolder(itemView) {
    var kidss: ImageView = itemView.findViewById(R.id.kidss)

}
