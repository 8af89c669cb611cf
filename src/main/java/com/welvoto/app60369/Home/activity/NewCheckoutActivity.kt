package com.welvoto.app60369.Home.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.welvoto.app60369.ModelClasses.Countries
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.SharedPreference

/**
 * Billing and shipping country lists of the selected store, each filtered as the user types in its
 * SearchView.
 */
class NewCheckoutActivity : AppCompatActivity() {
    var adapter: NewCheckoutBillingAdapter? = null
    var shippingAdapter: NewCheckoutShippingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)

        // The store's countries, less the one the WooCommerce "all except" setting names (if that
        // setting is stored) and less entries without a code.
        var countries: List<Countries> = SharedPreference.getInstance().selectedStore?.countries ?: ArrayList()
        val except = SharedPreference.getInstance().wooCommerceSettingsList?.find { it.id == "woocommerce_all_except_countries" }
        if (except != null) countries = countries.filter(NewCheckoutWcExceptFilter(except))
        val names = countries.filter(NewCheckoutCountryCodeFilter("")).map { it.name ?: "" }

        val billingList = findViewById<ListView>(R.id.billingList)
        val shippingList = findViewById<ListView>(R.id.shippingList)
        adapter = NewCheckoutBillingAdapter(Typeface.DEFAULT, this, ArrayList(names))
        shippingAdapter = NewCheckoutShippingAdapter(Typeface.DEFAULT, this, ArrayList(names))
        billingList.adapter = adapter
        shippingList.adapter = shippingAdapter
        findViewById<SearchView>(R.id.billingSearch).setOnQueryTextListener(NewCheckoutBillingSearchListener(this, billingList))
        findViewById<SearchView>(R.id.shippingSearch).setOnQueryTextListener(NewCheckoutShippingSearchListener(this, shippingList))
    }
}
