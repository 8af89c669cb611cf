/*
 * Binds a list of blog posts into grid cells of the blog_2xn layout, each showing the post title
 * as plain text, a formatted date and a thumbnail. Tapping the thumbnail first checks and sets the
 * shared HomeFragment.clickInProgress flag, which blocks repeat taps until a one-second timer
 * clears it. It then reports the tap to adapterClick before starting an activity. The selected
 * store's post settings decide the activity: CustomWebviewActivity gets only the post link, while
 * WebViewActivity also gets the body, title, large image and date.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvoto.app60369.Home.activity.WebViewActivity
import com.welvoto.app60369.Home.fragment.HomeFragment
import com.welvoto.app60369.ModelClasses.StoreModel.AppSettings
import com.welvoto.app60369.ModelClasses.StoreModel.PostSettings
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.ModelClasses.products.Content
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.ModelClasses.products.Title
import com.welvoto.app60369.NewScreens.AdapterClick
import com.welvoto.app60369.NewScreens.CustomWebviewActivity
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.SharedPreference
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

/**
 * The list is read by reference at bind time, and a null list gives zero rows.
 */
class SectionListDataAdapter_2x2_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
    var adapterClick: AdapterClick
) :
    RecyclerView.Adapter<SectionListDataAdapter_2x2_Blog.SingleItemRowHolder>() {


    /**
     * Set to exactly two fraction digits, so 3 would format as "3.00" in an English locale.
     */
    private val f = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Inflated without attaching to the parent, because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        var v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_2xn, viewGroup, false)

        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        // The non-null assertion is reached only after getItemCount returned a positive size,
        // which needs a non-null list.
        val product= itemsList!![i]

        var blogTitle = ""


        // Strips markup and decodes entities so the title shows as plain text, e.g. "Tips &amp;
        // Tricks" becomes "Tips & Tricks". API 24 and up need the mode argument. A missing title
        // gives an empty name.
        blogTitle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml((product.title ?: Title()).rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml((product.title ?: Title()).rendered ?: "").toString()
        }

        holder.blogName.text = blogTitle

        // Swaps the ISO "T" separator for a space before formatting, so yyyy-MM-ddTHH:mm:ss
        // becomes yyyy-MM-dd HH:mm:ss.
        holder.blog_date.text = Helper.ChangeDateToString(
            (product.date ?: "").replace("T", " ")
        )

        // The featured image is tried first and the medium blog image second. An empty url leaves
        // the Glide load to show the placeholder.
        var url=""
        if(product.featured_image_src.toString().isNotBlank())
            url=product.featured_image_src.toString()
        else if (product.blog_images?.medium.isNullOrEmpty().not()){
            url="${product.blog_images!!.medium}"
        }
        if (url.isNotBlank()) {
            Glide
                .with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        }
        else {
            Glide
                .with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        }



        // Only the image opens the post, because the row's own listener does nothing.
        holder.blogImage.setOnClickListener {
            // The flag is static on HomeFragment, so a tap in any adapter that checks it blocks
            // taps here until the timer clears it.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true


            // Called before any activity starts, with the type "blog", the post id and the
            // rendered title still holding its markup.
            adapterClick.adapterClick(
                "blog",
                product.id.toString(),
                (product.title ?: Title()).rendered.toString()
            )


            // Missing store settings fall back to empty defaults, so the flag reads as 0
            if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme())
                    .app_settings ?: AppSettings()).post_settings ?: PostSettings())
                    .enable_web_view_interface_bool ?: 0) == 1) {

                try {
                    // The link goes under "link" inside the "extra" bundle. FLAG_ACTIVITY_NEW_TASK
                    // lets the start work when mContext is not an Activity.
                    val webViewIntent = Intent(mContext, CustomWebviewActivity::class.java)
                    val webViewBundle = Bundle()
                    webViewBundle.putString("link", product.link)
                    webViewIntent.putExtra("extra", webViewBundle)
                    webViewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The same bundle is passed both as the intent extra and as the start options.
                    ContextCompat.startActivity(mContext,  Intent(webViewIntent), webViewBundle)
                } catch (e: Exception) {
                    // A failed launch is only logged, and the timer below still clears the flag.
                    e.printStackTrace()
                }

            } else {
                // This viewer receives the full post, so it can render the body without fetching
                // it by link.
                val webViewIntent = Intent(mContext, WebViewActivity::class.java)
                val webViewBundle = Bundle()
                webViewBundle.putString("blogs", product.link)
                webViewBundle.putString("type", "Blog")
                webViewBundle.putString("body", (product.content ?: Content()).rendered ?: "")
                webViewBundle.putString("slug", (product.title ?: Title()).rendered ?: "")
                // If the post has no blog_images, an empty BlogImages supplies the large image
                // value.
                webViewBundle.putString("image", (product.blog_images ?: Product.BlogImages()).large)
                webViewBundle.putString("date", product.date)
                webViewIntent.putExtra("extra", webViewBundle)
                webViewIntent.flags =Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(mContext,  Intent(webViewIntent), webViewBundle)
            }

            // Taps are allowed again one second after launch, whichever viewer opened. The reset
            // runs on the Timer thread, which then ends.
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

        // A null list reports zero, so onBindViewHolder is never called.
        return itemsList?.size ?: 0
    }

    /**
     * Looks up the three views once per holder, so binding only sets their contents.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: TextView
        var blogImage: ImageView
        var blog_date: TextView


        init {
            blogName = view.findViewById(R.id.blog_name_bottom)
            blog_date = view.findViewById(R.id.blog_date)
            blogImage = view.findViewById(R.id.blog_image)
            // The empty listener makes the whole cell clickable without opening anything.
            view.setOnClickListener { }
        }
    }
}
