/*
 * Middle screen of the settings flow. It shows the name and currency of the store being chosen,
 * read from the temporary store with the selected store as fallback. Its two rows push
 * StoreFragment or CurrencyFragment onto the same container.
 */
package com.welvoto.app60369.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.SharedPreference

/**
 * Store and currency entries. The store shown is the one chosen in StoreFragment (the temporary
 * store), or else the selected store; the currency is that store's currency.
 */
class StoreAndCurrency : Fragment() {

    companion object {
        fun newInstance(): Fragment {
            return StoreAndCurrency()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_and_currency, container, false)
    }

    /**
     * The cast assumes SettingsActivity as host. The view is rebuilt when back returns here, so
     * the values are re-read then and reflect a store picked in StoreFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.store_and_currency_title))

        val store = SharedPreference.getInstance().getTempSelectedStore() ?: SharedPreference.getInstance().selectedStore
        // With no store at all, both texts are empty.
        view.findViewById<TextView>(R.id.store_and_currency_store_value).text = store?.name ?: ""
        view.findViewById<TextView>(R.id.store_and_currency_currency_value).text = store?.currency ?: ""

        view.findViewById<LinearLayout>(R.id.store_and_currency_store).setOnClickListener {
            // An unnamed back-stack entry, so back pops to this screen. Both rows stack the same
            // way.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, StoreFragment.newInstance()).addToBackStack(null).commit()
        }
        view.findViewById<LinearLayout>(R.id.store_and_currency_currency).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, CurrencyFragment()).addToBackStack(null).commit()
        }
    }
}
