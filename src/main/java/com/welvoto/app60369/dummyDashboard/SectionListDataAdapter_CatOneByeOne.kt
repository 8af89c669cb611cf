/*
 * Shows products as cards, each with its name, sale price, regular price and an image loaded by
 * Glide. A null list counts as zero rows, and tapping a card shows a toast with its product name.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.R

import java.util.ArrayList

class SectionListDataAdapter_CatOneByeOne(private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_cat_onebyone, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The !! never meets null here: a null list reports zero rows, so binding never runs.
        val singleItem: Product = itemsList!![i]
        holder.productName.text = singleItem.name
        holder.productSalePrice.text = singleItem.sale_price
        holder.productOriginalPrice.text = singleItem.regular_price
        // Glide shows the placeholder until the image from featured_image_src has loaded; a new
        // request on a reused card replaces the old one for that ImageView.
        Glide.with(mContext).load(singleItem.featured_image_src).placeholder(R.drawable.placeholder).into(holder.productImage)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var productName: AppTextViewMedium

        internal var productSalePrice: AppTextViewMedium

        internal var productOriginalPrice: AppTextViewMedium

        internal var productImage: ImageView

        init {
            productName = view.findViewById<AppTextViewMedium>(R.id.productName)
            productSalePrice = view.findViewById<AppTextViewMedium>(R.id.productSalePrice)
            productOriginalPrice = view.findViewById<AppTextViewMedium>(R.id.productOriginalPrice)
            productImage = view.findViewById<ImageView>(R.id.productImage)
            // The toast reads productName when the card is tapped, so it shows the product this
            // holder was last bound to.
            view.setOnClickListener { v -> Toast.makeText(v.context, productName.text, Toast.LENGTH_SHORT).show() }
        }
    }
}
