/*
 * Launch screen. It starts LocationService when either location permission is already granted. It
 * then forwards to NoStoreFoundActivity when no store is saved, or else shows the home layout,
 * where two buttons swap HomeFragment and ProductCategoryFragment in one container.
 */
package com.welvoto.app60369.Home.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.welvoto.app60369.Home.fragment.HomeFragment
import com.welvoto.app60369.NewScreens.Fragments.ProductCategoryFragment
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.services.LocationService

/**
 * The launcher. Without a saved store it hands over to NoStoreFoundActivity; with one it shows the
 * home screen: a container with the two tabs, HomeFragment and ProductCategoryFragment.
 */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either fine or coarse access is enough. No permission is requested here, so without one
        // the service is not started.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(Intent(this, LocationService::class.java))
        }
        if (SharedPreference.getInstance().selectedStore == null) {
            startActivity(Intent(this, NoStoreFoundActivity::class.java))
            finish()
            // Returning before setContentView keeps the tab buttons and showTab from running on a
            // finished screen.
            return
        }
        setContentView(R.layout.activity_home)
        findViewById<Button>(R.id.tabHome).setOnClickListener { showTab(HomeFragment()) }
        findViewById<Button>(R.id.tabCategories).setOnClickListener { showTab(ProductCategoryFragment.newInstance()) }
        // After recreation the fragment manager restores the shown tab, so only a fresh start adds
        // HomeFragment.
        if (savedInstanceState == null) showTab(HomeFragment())
    }

    private fun showTab(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.homeContainer, fragment).commit()
    }
}
