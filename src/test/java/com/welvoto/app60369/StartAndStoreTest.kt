/*
 * Covers launch routing, fetching a store for the detected country, the location service, showing
 * a post and screens that only need to open, each with a fresh StoreServer. SharedPreference is
 * the shared state the tests set and then check: the detected country, the selected store and
 * base_url. The file-level geocodedOn is written by the UkGeocoder shadow, which Robolectric
 * installs only for the test whose Config names it. That test reads geocodedOn back to learn which
 * thread the lookup ran on, and it is Volatile because it may be written from another thread.
 */
package com.welvoto.app60369

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welvoto.app60369.Home.activity.ErrorActivity
import com.welvoto.app60369.Home.activity.HomeActivity
import com.welvoto.app60369.Home.activity.NoStoreFoundActivity
import com.welvoto.app60369.Home.activity.PostActivity
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.server.StoreServer
import com.welvoto.app60369.services.LocationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The thread the test geocoder was last asked on. */
@Volatile private var geocodedOn: Thread? = null

/** The start, the store, the location service, a post and the plain screens. */
@RunWith(RobolectricTestRunner::class)
class StartAndStoreTest {
    private lateinit var server: StoreServer
    private val prefs get() = SharedPreference.getInstance()

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun launcherWithoutStoreOpensNoStoreScreen() {
        // With no saved store, the launcher starts NoStoreFoundActivity and finishes itself.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(NoStoreFoundActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun launcherStartsLocationServiceWhenPermitted() {
        // Fine location is granted before launch, so the launcher's next started service is
        // expected to be LocationService.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(LocationService::class.java.name, shadowOf(home).nextStartedService.component!!.className)
    }

    @Test
    fun retryWithoutStoreFetchesStoreOfDetectedCountry() {
        // With GB detected, Retry is expected to fetch that store, save it as selected, set the
        // pound sign as currency symbol and start HomeActivity.
        prefs.putString(Constants.DETECTED_COUNTRY, "GB")
        val screen = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.retry).performClick()
        // peek waits for a started activity but leaves it queued, so nextStartedActivity can still
        // read it.
        idleMainUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("GB", prefs.selectedStore!!.country_code)
        assertEquals("£", Constants.currencySymbol)
    }

    @Test
    fun retryWithSavedStoreGoesHomeWithoutRequest() {
        // With an empty detected country, the first Retry still makes exactly one api/store
        // request and saves a store.
        prefs.putString(Constants.DETECTED_COUNTRY, "")
        val screen = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.retry).performClick()
        idleMainUntil { prefs.selectedStore != null }
        val firstRequests = server.requestCount("api/store")
        assertEquals(1, firstRequests)
        // With a store already saved, the second screen goes home at once: the start is read
        // without idling, and the request count must not change.
        val again = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        again.findViewById<android.view.View>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals(firstRequests, server.requestCount("api/store"))
    }

    @Test
    fun failedReplyStartsNothingAndSavesNoStore() {
        prefs.putString("base_url", server.baseUrl() + "missing/")
        val screen = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.retry).performClick()
        // Waits until the failing request has reached the server, then idles one more second so
        // any late start or save would already have happened.
        idleMainUntil { server.requestCount("missing/api/store") == 1 }
        idleFor(1000)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(prefs.selectedStore)
    }

    /** A geocoder for the test: every point it is asked about lies in the United Kingdom. */
    @Implements(Geocoder::class)
    class UkGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation: records the calling thread and returns one GB
         * address at the coordinates asked, whatever they are.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            geocodedOn = Thread.currentThread()
            return listOf(Address(Locale.UK).apply { countryCode = "GB"; this.latitude = latitude; this.longitude = longitude })
        }
    }

    @Test
    @Config(shadows = [UkGeocoder::class])
    fun locationFixSavesDetectedCountry() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The service is only created here; startCommand comes after the ActivityManager shadow
        // lists the service as running.
        val controller = Robolectric.buildService(LocationService::class.java).create()
        val am = app.getSystemService(Application.ACTIVITY_SERVICE) as android.app.ActivityManager
        val running = android.app.ActivityManager.RunningServiceInfo().apply {
            service = android.content.ComponentName(app, LocationService::class.java)
        }
        shadowOf(am).setServices(listOf(running))
        controller.startCommand(0, 1)
        val lm = app.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
        // A GPS fix at latitude 51.5, longitude -0.1, stamped with the current time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.1; time = System.currentTimeMillis() }
        // simulateLocation delivers the fix to the listeners registered with the shadowed
        // LocationManager.
        shadowOf(lm).simulateLocation(fix)
        idleMainUntil { prefs.getString(Constants.DETECTED_COUNTRY) == "GB" }
        // The lookup may block on the network, so it is not done on the main thread.
        assertNotSame(Looper.getMainLooper().thread, geocodedOn)
        // A destroyed service takes no more broadcasts.
        idleFor(300)
        // The idle before this lets work from the first fix finish, so only the broadcast below
        // could bring GB back after the country is reset.
        controller.destroy()
        prefs.putString(Constants.DETECTED_COUNTRY, "")
        // The broadcast carries the same point as the fix, with both coordinates as strings.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(LocationService.str_receiver)
            .putExtra("latitude", "51.5").putExtra("longitude", "-0.1"))
        idleFor(300)
        assertEquals("", prefs.getString(Constants.DETECTED_COUNTRY))
    }

    /**
     * The Bundle under extra carries the title Hello and the post id that the stub serves.
     */
    private fun postIntent(id: String) = Intent(RuntimeEnvironment.getApplication(), PostActivity::class.java)
        .putExtra("extra", Bundle().apply { putString(Constants.TITLE, "Hello"); putString(Constants.POST_ID, id) })

    @Test
    fun postShowsTitleAndContent() {
        val post = Robolectric.buildActivity(PostActivity::class.java, postIntent("201")).setup().get()
        assertEquals("Hello", post.findViewById<TextView>(R.id.postTitle).text.toString())
        val web = shadowOf(post.findViewById<WebView>(R.id.postWebView))
        // The post body loads asynchronously, so the test waits for loadDataWithBaseURL and then
        // looks for a fragment of the stub post's HTML.
        idleMainUntil { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("<strong>spring collection</strong>"))
    }

    @Test
    fun postWithoutBundleCloses() {
        // Without the extra bundle, PostActivity finishes during setup.
        val post = Robolectric.buildActivity(PostActivity::class.java).setup().get()
        assertTrue(post.isFinishing)
    }

    @Test
    fun plainScreensOpen() {
        // Each screen only has to build and have a content view.
        for (cls in listOf(ErrorActivity::class.java, com.welvoto.app60369.Home.activity.NoInternetActivity::class.java,
                com.welvoto.app60369.Home.activity.NewLogin_Activitiy::class.java)) {
            assertNotNull(Robolectric.buildActivity(cls).setup().get().window.decorView.findViewById(android.R.id.content))
        }
    }
}
