/*
 * Lists an order's line items, showing each item's name, quantity and price with the store
 * currency symbol. The side of the number the symbol goes on comes from currencyposition, which
 * each view holder refreshes from the stored WooCommerce settings when it is created. A holder
 * exists before any bind uses it, so that value is already set when prices are formatted. All
 * prices go through one English-locale NumberFormat held by the adapter.
 */
package com.welvoto.app60369.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.CustomViews.AppTextViewRegular
import com.welvoto.app60369.ModelClasses.Orders.Line_items
import com.welvoto.app60369.ModelClasses.WooCommerceSettings
import com.welvoto.app60369.R
import com.welvoto.app60369.constants.Constants

import java.text.NumberFormat
import java.util.Locale

class MyOrderList_adapter(internal var ctx: Context, val line_items: ArrayList<Line_items>) : RecyclerView.Adapter<MyOrderList_adapter.MyOrderListViewHolder>() {
    /**
     * English locale gives comma grouping and a dot decimal whatever the device locale, so 1234.5
     * prints as "1,234.5".
     */
    private val f: NumberFormat
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Stays "left" until a holder finds the woocommerce_currency_pos setting, which is matched in
     * lowercase.
     */
    internal var currencyposition = "left"

    init {
        this.f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyOrderListViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val v = inflater.inflate(R.layout.list_orderdetails, viewGroup, false)
        return MyOrderListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return line_items.size
    }


    override fun onBindViewHolder(myOrderListViewHolder: MyOrderListViewHolder, i: Int) {
        myOrderListViewHolder.productName.text = line_items[i].name
        // "right" and "right_space" put the symbol after the number, with a space ("1,234.5 $"). Any
        // other value falls back to the left form. A null price throws.
        if (currencyposition == "left") {
            // The symbol comes first with no space, so a symbol S and price 1234.5 give
            // "S1,234.5".
            myOrderListViewHolder.productPrice.text = Constants.currencySymbol + f.format(line_items[i].price!!)
        } else if (currencyposition == "right" || currencyposition == "right_space") {
            myOrderListViewHolder.productPrice.text = f.format(line_items[i].price!!) + " " + Constants.currencySymbol
        } else {
            myOrderListViewHolder.productPrice.text = Constants.currencySymbol + f.format(line_items[i].price!!)
        }

        // The quantity is shown in its plain string form, without the number formatter.
        myOrderListViewHolder.productQty.text = line_items[i].quantity.toString()
    }

    inner class MyOrderListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        internal var productImage: ImageView
        internal var productName: AppTextViewRegular
        internal var productPrice: AppTextViewMedium
        internal var productQty: TextView

        init {
            productImage = itemView.findViewById(R.id.productImage)
            productName = itemView.findViewById(R.id.productName)
            productPrice = itemView.findViewById(R.id.productPrice)
            productQty = itemView.findViewById(R.id.productQty)

            // Read the store's currency position setting
            wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
            for (wooCommerceSettings in wooCommerceSettingsList) {
                if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                    // A value that is not a string leaves currencyposition unchanged; if several
                    // entries share this id, the last string value wins.
                    if (wooCommerceSettings.value is String) {
                        currencyposition = ((wooCommerceSettings.value ?: "") as String).toLowerCase(Locale.ROOT)
                    }
                }
            }
        }
    }
}
