/*
 * Shows a list of blog posts (Product) as rows of the cat_blog_2xn layout, with a plain-text
 * title, a reformatted date and an image loaded through Glide. Tapping the image reports the post
 * to adapterClick and then opens either CustomWebviewActivity or WebViewActivity, depending on the
 * selected store's post settings in SharedPreference. The static flag HomeFragment.clickInProgress
 * is shared with the home screen and blocks further taps for one second after each one. A null
 * itemsList yields zero rows.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.content.Intent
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

class SectioListDataAdapter_Prod1xn_Blog(private val mContext: Context, private val itemsList: ArrayList<Product>?,var adapterClick: AdapterClick) :
    RecyclerView.Adapter<SectioListDataAdapter_Prod1xn_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat = NumberFormat.getNumberInstance()


    /**
     * Fixes the formatter to exactly two decimal places, so 5 formats as 5.00, with the separator
     * taken from the default locale.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.cat_blog_2xn, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(
        holder: SingleItemRowHolder,
        i: Int
    ) {
        // The !! cannot fail here, because getItemCount returns 0 for a null list and then no row
        // is bound.
        val singleItem = itemsList!![i]
        val title = (singleItem.title ?: Title()).rendered
        // Converts the rendered HTML title, including tags and entities, to plain text. A missing
        // title shows as empty text.
        holder.blogName.text = Html.fromHtml(title ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // Replaces the T between the date and the time of an ISO-style timestamp with a space
        // before Helper formats it. A missing date is passed as an empty string.
        holder.blog_date.text=Helper.ChangeDateToString(
            (singleItem.date ?: "").replace("T", " ")
        )
        // featured_image_src is used if it is non-empty, otherwise blog_images.medium if it is
        // non-empty, otherwise an empty string. If featured_image_src or blog_images is null, the
        // !! throws, the catch swallows it, and the image stays empty.
        var featured_image=""
        try{

            if(singleItem.featured_image_src!!.toString().length==0)
            {
                if (singleItem.blog_images!!.medium=="" || singleItem.blog_images!!.medium==null)
                {
                    featured_image=""
                }else
                {
                    featured_image=singleItem.blog_images!!.medium!!
                }

            }else{
                featured_image=singleItem.featured_image_src.toString()
            }

        }catch (e:java.lang.Exception){}

        // The same placeholder drawable is used while loading and on failure.
        Glide.with(mContext).load(featured_image)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder).optionalCenterCrop()
            .into(holder.blogImage)

        holder.blogImage.setOnClickListener(View.OnClickListener {
            // Ignores taps while another tap's one-second window is still open.
            if(HomeFragment.clickInProgress){
                return@OnClickListener
            }
            HomeFragment.clickInProgress = true
            // If the rendered title is null, toString() sends the text "null" to the callback.
            adapterClick!!.adapterClick("blog",singleItem.id.toString(),(singleItem.title ?: Title()).rendered.toString())
            // Missing store settings fall back to defaults
            val themeSettings=(((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).post_settings ?: PostSettings()
            // A missing setting counts as 0, and only exactly 1 selects the custom web view. Every
            // other value opens WebViewActivity.
            val enableWebViewInterfaceBool=themeSettings.enable_web_view_interface_bool ?: 0
            if (enableWebViewInterfaceBool==1){

                try {
                    // The link travels under "link" inside the "extra" bundle. The same bundle is
                    // also passed as the options argument to startActivity.
                    val webViewIntent = Intent(mContext, CustomWebviewActivity::class.java)
                    val b = Bundle()
                    b.putString("link", singleItem.link)
                    webViewIntent.putExtra("extra", b)
                    // mContext may not be an Activity, and starting from such a context requires
                    // a new task.
                    webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ContextCompat.startActivity(mContext, Intent(webViewIntent), b)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }else{
                // This path carries the link, the raw rendered body, the rendered title (under the
                // "slug" key), the large image and the date. Missing body or title become empty
                // strings.
                val blog_image_large=(singleItem.blog_images ?: Product.BlogImages()).large
                val webViewIntent = Intent(mContext, WebViewActivity::class.java)
                val b = Bundle()
                b.putString("blogs", singleItem.link)
                b.putString("type", "Blog")
                b.putString("body", (singleItem.content ?: Content()).rendered?:"")
                b.putString("slug", (singleItem.title ?: Title()).rendered?:"")
                b.putString("image", blog_image_large)
                b.putString("date", singleItem.date)
                webViewIntent.putExtra("extra", b)
                webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextCompat.startActivity(mContext, Intent(webViewIntent), b)
            }

            // Re-allows taps one second later, whichever viewer opened; the flag is cleared on
            // the timer's background thread, which then ends.
            val timer = Timer()
            timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                },
                1000
            )




        })
    }

    /**
     * Returns 0 when itemsList is null.
     */
    override fun getItemCount(): Int {


        var returnValue = 0

            if (itemsList != null)
                returnValue=itemsList!!.size


        return returnValue
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    inner class SingleItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        var blogName: TextView
        var blogImage: ImageView
        var blog_date :TextView

        init {
            blogName = view.findViewById(R.id.blog_name_bottom)

            blogImage = view.findViewById(R.id.blog_image)
            blog_date=view.findViewById(R.id.blog_date)


            // The row's own click does nothing. Only taps on blogImage open a post.
            view.setOnClickListener(View.OnClickListener {
            })
        }
    }
}
