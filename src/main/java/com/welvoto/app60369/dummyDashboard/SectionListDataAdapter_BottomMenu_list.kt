/*
 * Binds a list of pages and routes taps on them; each page is a Product, and its rendered title is
 * shown as a row. On each bind the adapter reads the stored language code to set the text
 * direction, colours the row matching the _more string blue, and hides the divider on the last
 * row. A tap on the _more row opens AllPagesReplacementActivity. A tap on any other row first
 * reports the page through AdapterClick, then opens the page in one of two web view screens,
 * picked by a flag in the selected store's CMS settings.
 */
package com.welvoto.app60369.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welvoto.app60369.Home.activity.WebViewActivity
import com.welvoto.app60369.ModelClasses.StoreModel.AppSettings
import com.welvoto.app60369.ModelClasses.StoreModel.CMSSettings
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.NewScreens.AdapterClick
import com.welvoto.app60369.NewScreens.CustomWebviewActivity
import com.welvoto.app60369.NewScreens.Fragments.AllPagesReplacementActivity
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

import java.util.ArrayList

/**
 * menuList is read by position both when a row is bound and later inside its click listener, so it
 * must still hold the same rows when a tap arrives.
 */
class SectionListDataAdapter_BottomMenu_list(private val mContext: Context, private val menuList: ArrayList<Product>,var adapterClick: AdapterClick) : RecyclerView.Adapter<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder>() {
    /**
     * lan, first and second are shared by all rows and overwritten on every bind; for example,
     * "ar-SA" gives first "ar" and second "SA".
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dash_bottom_list_layout, parent, false)
        return SingleItemRowHolder(v)
    }

    /**
     * Binding runs in two guarded stages: language parsing, then the title, direction, colour,
     * visibility and click setup, all inside one try, so a failure part way leaves the remaining
     * steps undone for that row.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {

        // A code with no hyphen, such as "fa", makes index 1 throw, and the catch keeps the whole
        // code as first. With no stored code, lan is null and first stays null, so first!! below
        // throws and the outer catch skips everything after the title.
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            first = lan!!.split("-")[0]
            second = lan!!.split("-")[1]
        } catch (e: Exception) {
            first = lan
        }

        try {
            val title = menuList[position].title
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The HTML title is decoded to plain text, so "&amp;" shows as "&". toString()
                // drops any styling spans. A null title throws here, and the outer catch leaves
                // the row unbound.
                holder.listName.text = Html.fromHtml(title!!.rendered,Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                holder.listName.text = Html.fromHtml(title!!.rendered).toString()
            }

            // Arabic and Farsi switch the row to right-to-left, including regional codes such as
            // "ar-SA" after the split above; every other language is left-to-right.
            when(first!!)
            {
                "ar", "fa"->{
                    holder.listName.textDirection = View.TEXT_DIRECTION_RTL
                }
                else->{
                    holder.listName.textDirection = View.TEXT_DIRECTION_LTR
                }
            }


            // This matches on the raw rendered title, not on the decoded text set above.
            if(title.rendered==mContext.getString(R.string._more)){
                holder.listName.setTextColor(Color.parseColor("#0000FF"))
            } else {
                holder.listName.setTextColor(ContextCompat.getColor(mContext, R.color.innerSecondaryTxtColor))
            }

            // The last row never shows a divider. Its arrow is hidden only when that last row is
            // the _more entry. A recycled row gets both back first.
            holder.line.visibility = View.VISIBLE
            holder.arrow.visibility = View.VISIBLE
            if(position==menuList.size-1)
            {
                holder.line.visibility = View.GONE
                if(holder.listName.text==mContext.getString(R.string._more))
                    holder.arrow.visibility = View.GONE
            }

            // The label is captured at bind time, so the tap route follows the text the row showed
            // when it was bound.
            val text=holder.listName.text

            // Each bind replaces the listener. The new listener closes over this bind's position
            // and uses it to read the id, title, link and content from menuList.
            holder.bottom_list_linear.setOnClickListener(View.OnClickListener {

                if(text==mContext.getString(R.string._more)){
                    val intent = Intent(mContext, AllPagesReplacementActivity::class.java)
                    val bundle=Bundle()
                    bundle.putString("iv_back","yes")
                    intent.putExtra("all_pages",bundle)
                    mContext.startActivity(intent)
                }
                else {

                    // Before any screen opens, the host is told of every tap that is not on _more,
                    // with the type "page", the page id and its rendered title.
                    adapterClick.adapterClick("page", menuList[position].id.toString(),menuList[position].title!!.rendered.toString())
                    try {
                        // Only the value "0" opens the in-app page view; anything else uses the custom web view
                        if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "1"
                                || (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == null
                                || (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) != "0") {



                            try {
                                // The custom web view receives only the page link, wrapped in a
                                // bundle under "extra"; the same bundle is also passed to
                                // startActivity as its options.
                                val webViewIntent = Intent(mContext, CustomWebviewActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("link",menuList[position].link)
                                webViewIntent.putExtra("extra", bundle)

                                ContextCompat.startActivity(mContext, Intent(webViewIntent), bundle)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        else  {

                            try {
                                // The in-app view receives the link, title, HTML body, date and id
                                // under "extra". A null content makes content!! throw; the catch
                                // prints the trace and no screen opens.
                                val webViewIntent = Intent(mContext, WebViewActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("link", menuList[position].link)
                                bundle.putString("slug", menuList[position].title!!.rendered)
                                bundle.putString("body", menuList[position].content!!.rendered)
                                bundle.putString("date", menuList[position].date)
                                bundle.putString("page_id", menuList[position].id.toString())

                                webViewIntent.putExtra("extra", bundle)

                                ContextCompat.startActivity(mContext, Intent(webViewIntent), bundle)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    } catch (e: Exception) {}


                }


            })

        } catch (e: Exception) {
         e.printStackTrace()
        }

    }

    /**
     * The row count is the live list size, so changes to menuList only show after a matching
     * notify call.
     */
    override fun getItemCount(): Int {
        return menuList.size

    }

    /**
     * The lookups throw if the row layout lacks any of these ids.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder looks up its views once in init and reuses them for every bind.
         */
        var listName: TextView
        var line:TextView
        var arrow:ImageView
        var bottom_list_linear:LinearLayout

        init {
            listName = view.findViewById<TextView>(R.id.bottom_list_name)
            line = view.findViewById<TextView>(R.id.bottom_list_line)
            bottom_list_linear = view.findViewById<LinearLayout>(R.id.bottom_list_linear)
            arrow = view.findViewById<ImageView>(R.id.arrow)

        }
    }

}
