/*
 * Walks SettingsActivity's fragment chain in R.id.container (Settings, StoreAndCurrency,
 * StoreFragment and CurrencyFragment), checking the current fragment after each tap, Back press or
 * Up press. The tap and back helpers idle the main looper after each action, so fragment changes
 * are in place before the next check. A StoreServer started for each test serves the store list.
 * Two tests point base_url elsewhere: at a socket that never answers and at a path the server does
 * not serve. The temporary store in SharedPreference is what the Done button writes and what Back
 * from StoreAndCurrency clears.
 */
package com.welvoto.app60369

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.Home.fragment.CurrencyFragment
import com.welvoto.app60369.Home.fragment.Settings
import com.welvoto.app60369.Home.fragment.StoreAndCurrency
import com.welvoto.app60369.Home.fragment.StoreFragment
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.server.StoreServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** The settings screens, their Back chain, and choosing a store. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var server: StoreServer
    private val prefs get() = SharedPreference.getInstance()

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    /**
     * The fragment now in the container, or null when none has been added.
     */
    private fun SettingsActivity.current() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Clicks the view and then runs queued main-looper work, so any fragment change the click
     * posts has happened by the time this returns.
     */
    private fun SettingsActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SettingsActivity.back() {
        onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens Settings, then Store and currency, then the store list, and waits for the stores. */
    private fun openStores(): Pair<SettingsActivity, RecyclerView> {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(screen.current() is Settings)
        screen.tap(R.id.settings_store_currency)
        screen.tap(R.id.store_and_currency_store)
        assertTrue(screen.current() is StoreFragment)
        val list = screen.findViewById<RecyclerView>(R.id.storeRecyclerView)
        // The store list's adapter is set once the stores have been handled, so a non-null adapter
        // marks the reply as processed.
        idleMainUntil { list.adapter != null }
        return Pair(screen, list)
    }

    @Test
    fun backWalksTheChainAndClearsTemporaryStore() {
        val (screen, _) = openStores()
        // The store list leaves the toolbar title empty, and orEmpty makes a null title compare as
        // empty too.
        assertEquals("", screen.findViewById<Toolbar>(R.id.toolbar).title?.toString().orEmpty())
        screen.back()
        assertTrue(screen.current() is StoreAndCurrency)
        screen.tap(R.id.store_and_currency_currency)
        assertTrue(screen.current() is CurrencyFragment)
        // android.R.id.home is the Up button, and here it takes the same step back as Back.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.current() is StoreAndCurrency)
        // A temporary store set while on StoreAndCurrency must be cleared by the Back that leaves
        // it.
        prefs.setTempSelectedStore(StoreData().apply { name = "Temp" })
        screen.back()
        assertTrue(screen.current() is Settings)
        assertNull(prefs.getTempSelectedStore())
        screen.back()
        // Back on the root Settings fragment finishes the activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun tappedStoreIsSavedByDone() {
        val (screen, list) = openStores()
        // The stub serves three stores, and row 1 is the UK store.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Welvoto UK", list.getChildAt(1).findViewById<TextView>(R.id.storeName).text.toString())
        // All three rows are laid out, so getChildAt reaches row 1; the click picks the store, and
        // Done then saves it as the temporary store and returns.
        list.getChildAt(1).performClick()
        screen.tap(R.id.done)
        assertEquals("GB", prefs.getTempSelectedStore()!!.country_code)
        assertTrue(screen.current() is StoreAndCurrency)
        assertEquals("Welvoto UK", screen.findViewById<TextView>(R.id.store_and_currency_store_value).text.toString())
    }

    @Test
    fun doneBeforeTheStoresArriveSavesNone() {
        // A server that takes the request and never answers.
        ServerSocket(0).use { silent ->
            prefs.putString("base_url", "http://127.0.0.1:${silent.localPort}/")
            // Port 0 picks a free port; connections are never accepted, so the store request stays
            // unanswered while Done is tapped, and use closes the socket at the end.
            val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            screen.tap(R.id.settings_store_currency)
            screen.tap(R.id.store_and_currency_store)
            screen.tap(R.id.done)
            // With no store loaded, Done saves nothing but still returns to StoreAndCurrency.
            assertNull(prefs.getTempSelectedStore())
            assertTrue(screen.current() is StoreAndCurrency)
        }
    }

    @Test
    fun failingReplyToastsAndReturnsToSettings() {
        // The missing/ prefix sends the store request to a path the server does not serve, and the
        // reply's Not found text is expected as the toast.
        prefs.putString("base_url", server.baseUrl() + "missing/")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.tap(R.id.settings_store_currency)
        screen.tap(R.id.store_and_currency_store)
        idleMainUntil { ShadowToast.getLatestToast() != null }
        // A second idle runs any work posted along with the toast before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Not found", ShadowToast.getTextOfLatestToast())
        // The failure returns past StoreAndCurrency to the root Settings fragment.
        assertTrue(screen.current() is Settings)
    }
}
