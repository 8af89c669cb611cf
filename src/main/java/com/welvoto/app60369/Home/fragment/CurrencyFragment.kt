/*
 * Shows the currency name and symbol of the store being chosen in settings. It uses the temporary
 * store if StoreFragment set one, otherwise the selected store, and shows empty text when neither
 * exists.
 */
package com.welvoto.app60369.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.SharedPreference

/**
 * The currency of the chosen store: the temporary store from StoreFragment, or else the selected
 * store.
 */
class CurrencyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_currency, container, false)
    }

    /**
     * The cast assumes SettingsActivity hosts this fragment, and any other host throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.currency_screen_title))

        // Read each time the view is created, so returning from the back stack shows the latest
        // choice.
        val store = SharedPreference.getInstance().getTempSelectedStore() ?: SharedPreference.getInstance().selectedStore
        view.findViewById<TextView>(R.id.currency_name).text = store?.currency ?: ""
        view.findViewById<TextView>(R.id.currency_symbol).text = (store?.currency_symbol ?: "").toString()
    }
}
