/*
 * Binds blog posts into rows of the blog_4x1 layout, each showing the rendered title, a formatted
 * date and the medium image or, without one, the app theme color. Tapping anywhere on the row goes
 * through the same HomeFragment.clickInProgress gate as the grid adapter, which a one-second timer
 * clears. It then opens WebViewActivity with only the post link. Unlike the grid adapter, this one
 * reports no click callback and reads no store settings.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.Home.activity.WebViewActivity
import com.welvoto.app60369.Home.fragment.HomeFragment
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.ModelClasses.products.Title
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Helper
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

/**
 * A null list gives zero rows, and no click callback is taken.
 */
class SectionListDataAdapter_4x1_Blog (private val mContext: Context, private val itemsList: ArrayList<Product>? ) :
        RecyclerView.Adapter<SectionListDataAdapter_4x1_Blog.SingleItemRowHolder>() {


    /**
     * Set to exactly two fraction digits, so 3 would format as "3.00" in an English locale.
     */
    private val f = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_4x1, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        val product= itemsList!![i]

        // The rendered title is shown as given, without the HTML decoding that the grid adapter
        // applies.
        holder.blogName.text = (product.title ?: Title()).rendered


        // Swaps the ISO "T" separator for a space before formatting, so yyyy-MM-ddTHH:mm:ss
        // becomes yyyy-MM-dd HH:mm:ss.
        holder.blog_date.text = Helper.ChangeDateToString((product.date ?: "").replace("T", " "))

        // blog_images is asserted non-null. Only a non-empty medium URL is loaded, otherwise the
        // image gets the theme color background.
        if (product.blog_images!!.medium != "" && product.blog_images!!.medium != null) {
            Glide
                    .with(mContext)
                    .load(product.blog_images!!.medium)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.blogImage)
        }else{
            holder.blogImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.appThemeColor))
        }

        // The whole row is the tap target, and the static flag shares its gate with other
        // adapters.
        holder.parentLay.setOnClickListener {
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true


            // Only the link is sent, under "blogs" in the "extra" bundle, and the bundle also
            // serves as the start options.
            val webViewIntent = Intent(mContext, WebViewActivity::class.java)
            val webViewBundle = Bundle()
            webViewBundle.putString("blogs", product.link)
            webViewIntent.putExtra("extra", webViewBundle)
            ContextCompat.startActivity(mContext, Intent(webViewIntent), webViewBundle)

            // Taps are allowed again after one second. The reset runs on the Timer thread, which
            // then ends.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    timer.cancel()
                }
            }, 1000)


        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero, so the non-null assertion in onBindViewHolder is not reached.
        return itemsList?.size ?: 0
    }

    /**
     * Looks up the row's views once per holder, and parentLay receives the row tap.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: AppTextViewMedium
        var blogImage: ImageView
        internal var parentLay: RelativeLayout
        internal var model: Product? = null

        var blog_date: AppTextViewMedium

        init {
            blogName = view.findViewById(R.id.blog_name_bottom)
            blog_date = view.findViewById(R.id.blog_date)

            parentLay = view.findViewById(R.id.parentLay)
            blogImage = view.findViewById(R.id.blog_image)
        }
    }

}
