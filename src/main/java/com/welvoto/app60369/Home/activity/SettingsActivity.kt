/*
 * Hosts the settings screens in R.id.container and swaps the fragments there by hand. Start-up
 * sets the toolbar with its up arrow and places the Settings fragment. Back and up both go through
 * onBackPressed, which maps each fragment to the one above it: Store and Currency lead to
 * StoreAndCurrency, StoreAndCurrency leads to Settings, and Settings closes the activity.
 * Fragments can set the toolbar text through setToolbarTitle.
 */
package com.welvoto.app60369.Home.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.Home.fragment.CurrencyFragment
import com.welvoto.app60369.Home.fragment.Settings
import com.welvoto.app60369.Home.fragment.StoreAndCurrency
import com.welvoto.app60369.Home.fragment.StoreFragment
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

class SettingsActivity : AppCompatActivity() {

    var mFragment: Fragment? = null
    /**
     * Builds a fresh instance on every read instead of caching one.
     */
    private val fragment: Fragment?
        get() = Settings.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initviews()
        addFrag()
        // This must follow initviews, since the support action bar exists only after
        // setSupportActionBar.
        this.supportActionBar!!.setHomeAsUpIndicator(resources.getDrawable(R.mipmap.back))
    }

    private fun initviews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            // When the getter yields a Settings, a further new instance is placed, tagged and
            // added to the back stack under Constants.settings.
            if (mFragment is Settings) {
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val currentFragment = fragmentManager.findFragmentById(R.id.container)
        // Each step back is done as a new replace that is added to the back stack, not as a pop,
        // so the parent screen is built again each time.
        if (currentFragment is Settings) {
            finish()
        } else if (currentFragment is StoreFragment) {
            fragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()

        } else if (currentFragment is StoreAndCurrency) {
            // Leaving StoreAndCurrency clears the temporary store and currency choices before
            // going back to Settings.
            SharedPreference.getInstance().setTempSelectedStore(null)
            SharedPreference.getInstance().setTempSelectedCurrency(null)
            fragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()

        } else if (currentFragment is CurrencyFragment) {
            fragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()

        }
        else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this@SettingsActivity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    fun setToolbarTitle(title: String) {
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
    }
}
