/*
 * Runs as a started service that turns the device's first location fixes into a stored country
 * code. onStartCommand registers the service with every enabled location provider, and each fix
 * goes through fn_update into a local broadcast that mReceiver picks up. The receiver
 * reverse-geocodes the coordinates on a worker thread, writes the country code or an empty string
 * to SharedPreference under DETECTED_COUNTRY, and stops the service. onCreate must run before any
 * fix arrives because it builds the shared outgoing intent, and onDestroy removes both the updates
 * and the receiver.
 */
package com.welvoto.app60369.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.api.GoogleApiClient
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

import java.io.IOException
import java.util.Locale

/**
 * Acts as its own LocationListener, so this service object is what requestLocationUpdates and
 * removeUpdates receive.
 */
class LocationService : Service(), LocationListener,
    GoogleApiClient.ConnectionCallbacks {
    private val TAG = "service"

    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

        }
    }

    override fun onConnectionSuspended(i: Int) {
    }

    internal var isNetworkEnable: Boolean = false
    internal var isGPSEnable: Boolean = false
    internal var latitude: Double = 0.toDouble()
    internal var longitude: Double = 0.toDouble()
    internal var locationManager: LocationManager? = null
    internal var location: Location? = null
    private var googleApiClient: GoogleApiClient? = null

    private val mHandler = Handler()
    internal var geocoder: Geocoder? = null
    var myList: List<Address>? = null
    internal lateinit var intent: Intent
    /**
     * Puts the fix on the one intent built in onCreate, overwriting the previous extras on that
     * same object. It broadcasts only while the running-services list still shows this class, so
     * fixes arriving after a stop are dropped. The !! holds because the only caller,
     * onLocationChanged, passes a non-null Location.
     */
    private fun fn_update(location: Location?) {
        if (isMyServiceRunning(LocationService::class.java, applicationContext)) {
            intent.putExtra("latitude", "" + location!!.latitude)
            intent.putExtra("longitude", "" + location.longitude)

            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

    }

    /**
     * Scans the system's running-service list and matches by fully qualified class name, returning
     * false when no entry matches.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onCreate() {
        super.onCreate()


        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            mReceiver,
            IntentFilter(str_receiver)
        )



        geocoder = Geocoder(this)


        // Built once and reused for every fix; its action matches the filter registered above, so
        // fn_update's broadcasts come back to mReceiver.
        intent = Intent(str_receiver)


    }

    override fun onDestroy() {
        // A stopped service no longer takes fixes or broadcasts.
        locationManager?.removeUpdates(this)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // HomeActivity starts the service only with location permission granted.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Registers every currently enabled provider with a 1000 ms minimum interval and zero
        // minimum distance, so whichever provider answers first triggers the lookup; updates
        // arrive on the looper of this main thread.
        for (provider in locationManager!!.getProviders(true)) locationManager!!.requestLocationUpdates(provider, 1000L, 0f, this)
        // If the system kills the service, it is not recreated until something starts it again.
        return Service.START_NOT_STICKY
    }


    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

    override fun onLocationChanged(location: Location) {
        fn_update(location)

    }

    /**
     * Logs the running state, then either starts a geocoding thread or, for a null intent, stops
     * the service at once. Each fix delivered while the service is still listed as running starts
     * its own thread.
     */
    internal var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        override fun onReceive(context: Context, intent: Intent?) {


            if (isMyServiceRunning(
                    LocationService::class.java,
                    context
                )
            ) Log.i("codeRunner", "service is running") else Log.i(
                "codeRunner",
                "service is not running"
            )


            if (intent != null) {
                val lat: Double?
                lat = intent.getStringExtra("latitude")!!.toDouble()
                val lng = intent.getStringExtra("longitude")!!.toDouble()

                // The geocoder may block on a network lookup, so it runs off the main thread,
                // where local broadcasts arrive.
                Thread {
                    try {

                        // Builds a fresh geocoder with the current default locale for each lookup.
                        val gcd = Geocoder(context, Locale.getDefault())
                        // Asks for at most one address. This can block on a network lookup and throws
                        // IOException when the geocoder fails.
                        val addresses = gcd.getFromLocation(lat, lng, 1)
                        // Stays empty when the geocoder returns null or no addresses, so an empty
                        // string is stored then.
                        var countryCode = ""
                        if (addresses != null && addresses.isNotEmpty()) {
                            if (addresses[0].countryCode != null && !addresses[0].countryCode.isBlank()) {
                                countryCode= addresses[0].countryCode
                            } else {
                                // A blank or missing country code stops the service here;
                                // execution continues, so an empty string is still stored and
                                // stopService is requested again below.
                                context.stopService(
                                    Intent(
                                        context.applicationContext,
                                        LocationService::class.java
                                    )
                                )
                            }
                        }

                        Log.e(" country code ", countryCode)

                        Log.e(" addresses ", addresses.toString())
                        // Saves a code such as "FR", or an empty string when no usable address was
                        // found.
                        SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, countryCode)

                        context.stopService(
                            Intent(
                                context.applicationContext,
                                LocationService::class.java
                            )
                        )

                    } catch (e: IOException) {
                        // A failed lookup also stores an empty string, so readers cannot tell it
                        // apart from a location with no country.
                        SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, "")
                        context.stopService(
                            Intent(
                                context.applicationContext,
                                LocationService::class.java
                            )
                        )
                        e.printStackTrace()
                    }
                }.start()
            } else {
                // With no intent there are no coordinates to look up, so the service stops without
                // writing a preference.
                context.stopService(
                    Intent(
                        context.applicationContext,
                        LocationService::class.java
                    )
                )
            }
            // In the lookup branch the worker thread may still be running, so this can log the
            // state from before its stopService.
            if (isMyServiceRunning(
                    LocationService::class.java,
                    context
                )
            ) Log.i("codeRunner", "service is running") else Log.i(
                "codeRunner",
                "service is not running"
            )
        }


        // Same scan as the service's helper, but uses the context handed to onReceive.
        private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    companion object {

        /**
         * Action read in onCreate by both the receiver filter and the outgoing intent; the two
         * must match for fixes to reach mReceiver.
         */
        var str_receiver = "appmysite.locationservice.receiver"
        private const val MY_PERMISSION_FINE_LOCATION = 11
        private const val MY_PERMISSION_COARSE_LOCATION = 12
    }
}
