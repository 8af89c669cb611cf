/*
 * Root screen of the settings flow. It sets SettingsActivity's toolbar title, and a tap on its
 * store-and-currency entry replaces the shared container with StoreAndCurrency, pushing the change
 * on the back stack so that back returns here.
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
import com.welvoto.app60369.constants.Constants

/**
 * The root settings screen in SettingsActivity. Its one entry opens StoreAndCurrency.
 */
class Settings : Fragment() {

    companion object {
        /**
         * Takes no arguments, and each call builds a new fragment.
         */
        fun newInstance(): Fragment {
            return Settings()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Runs on each view creation, so the title is set again when back returns to this screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.settings_screen_title))
        view.findViewById<TextView>(R.id.settings_store_currency).setOnClickListener {
            // Tagged and stacked the same way SettingsActivity.onBackPressed shows it.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency).commit()
        }
    }
}
