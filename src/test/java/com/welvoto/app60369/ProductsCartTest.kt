/*
 * Drives the product listing, sort picker, cart and checkout screens under Robolectric against a
 * StoreServer that is started before each test and stopped after it. startServer stores the
 * server's address in the base_url preference. Screens are built with Robolectric.buildActivity
 * and set up through resume. Replies arrive asynchronously, so each check first runs the main
 * looper with idleMainUntil until the grid or list holds the expected count. Rows are read by
 * binding them through the adapter, so positions that were never laid out still count. Hand-offs
 * between screens are checked through the shadow's queue of started intents; for the sort picker,
 * its result is fed back to the listing.
 */
package com.welvoto.app60369

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welvoto.app60369.Home.activity.ActivityShorting
import com.welvoto.app60369.Home.activity.NewCheckoutActivity
import com.welvoto.app60369.Home.activity.NoInternetActivity
import com.welvoto.app60369.Home.activity.ProductsActivity
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.NewScreens.Fragments.CartReplacementActivity
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.RoomDatabase.CartTableEntity
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.server.StoreServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Products of a category, a search and a dashboard section, paging, sort, cart and checkout. */
@RunWith(RobolectricTestRunner::class)
class ProductsCartTest {
    /**
     * Replaced by a second server in the paging test, and tearDown stops whichever instance is
     * current at the end.
     */
    private lateinit var server: StoreServer
    /**
     * A getter, so each use reads the application of the running test's Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Category 2 (Men, with Shirts and Trousers below it) in the replacement's order: page 1, then page 2. */
    private val men = listOf("Oxford Cotton Shirt", "Linen Summer Shirt", "Flannel Check Shirt", "Denim Work Shirt",
        "Slim Poplin Shirt", "Short Sleeve Polo", "Chino Trousers", "Wool Dress Trousers", "Cargo Trousers",
        "Corduroy Trousers", "Jogger Pants", "Men's Leather Belt", "Men's Knit Sweater", "Shirt Dress")

    /**
     * Runs before each test, so base_url already points at a live server when any screen is built.
     */
    @Before
    fun setUp() { server = startServer() }

    /**
     * Stops the current server, which in the paging test is the second one started.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * setClass changes the caller's intent and returns it, so the extras the caller added reach
     * ProductsActivity; setup() runs create, start and resume before the activity is returned.
     */
    private fun products(intent: Intent) =
        Robolectric.buildActivity(ProductsActivity::class.java, intent.setClass(app, ProductsActivity::class.java)).setup().get()

    /** As CategoryListActivity opens a leaf category. */
    private fun category(id: Int, title: String) =
        products(Intent().putExtra("extra", Bundle().apply { putString(Constants.TITLE, title); putInt(Constants.CATEGORY_ID, id) }))

    /** The row view the list's adapter binds at [pos]. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(pos: Int): View {
        // The unchecked cast lets createViewHolder and bindViewHolder be called without knowing
        // the adapter's own holder type.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates a fresh holder for the position's view type and binds it, so any position can be
        // read whether or not the list has laid it out; the view returned is not attached to the
        // list.
        return a.createViewHolder(this, a.getItemViewType(pos)).also { a.bindViewHolder(it, pos) }.itemView
    }

    /**
     * Returns the product name of each position the adapter reports, in adapter order, and an
     * empty list for an empty adapter; the !! throws if no adapter has been set yet.
     */
    private fun names(screen: Activity): List<String> {
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        return (0 until grid.adapter!!.itemCount).map { grid.row(it).findViewById<TextView>(R.id.productName).text.toString() }
    }

    /**
     * Jumps to the top and lets the looper run, then jumps to the last item, so each call is a
     * fresh scroll onto the end even when the grid already sits there.
     */
    private fun scrollToEnd(screen: Activity) {
        val grid = screen.findViewById<RecyclerView>(R.id.main_recycler)
        grid.scrollToPosition(0)
        idleFor(100)
        // itemCount - 1 is the last position; with 10 items loaded that is position 9.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        idleFor(100)
    }

    /**
     * Parses stores.json from the directory named by the stubs.data system property and returns
     * the entry with the given country_code; first throws NoSuchElementException when no entry
     * matches.
     */
    private fun store(country: String): StoreData =
        Gson().fromJson(File(System.getProperty("stubs.data"), "stores.json").readText(), Array<StoreData>::class.java)
            .first { it.country_code == country }

    @Test
    fun categoryPagesArriveInOrderAsTheGridScrollsAndStopAtTheEnd() {
        val screen = category(2, "Men")
        assertEquals("Men", screen.findViewById<TextView>(R.id.productsTitle).text.toString())
        // The first page holds ten products, so the screen must show the first ten names of men in
        // that order.
        idleMainUntil { names(screen).size == 10 }
        assertEquals(men.take(10), names(screen))
        // Page 2 fails once; the next scroll, with the server back, asks for page 2 again.
        server.stop()
        // With the server stopped, the page-2 request fails, and the test waits until some toast
        // has been shown.
        scrollToEnd(screen)
        idleMainUntil { ShadowToast.getLatestToast() != null }
        // The new server may listen on another port, so startServer stores a new base_url and the
        // screen's api field is reset to API.getInstance() after that.
        server = startServer()
        screen.api = API.getInstance()
        scrollToEnd(screen)
        // Fourteen names means page 2 added the remaining four, from Jogger Pants to Shirt Dress.
        idleMainUntil { names(screen).size == 14 }
        assertEquals(men, names(screen))
        // Page 3 is empty: the listing has ended and further scrolling asks no more.
        scrollToEnd(screen)
        idleFor(500)
        scrollToEnd(screen)
        idleFor(500)
        // Only this second server is counted: it sees the repeated page 2 and the empty page 3,
        // which makes two; a further request after the empty page would make three.
        assertEquals(2, server.requestCount("api/products/search"))
    }

    @Test
    fun searchAndDashboardSectionShowTheirProducts() {
        // The keyword shirt yields six names, in the same relative order they have in men, with
        // Shirt Dress last.
        val search = products(Intent().putExtra("searchKeyword", "shirt"))
        idleMainUntil { names(search).isNotEmpty() }
        assertEquals(listOf("Oxford Cotton Shirt", "Linen Summer Shirt", "Flannel Check Shirt", "Denim Work Shirt",
            "Slim Poplin Shirt", "Shirt Dress"), names(search))

        // A dashboard section is opened with a Bundle under Constants.DASHBOARD that holds the
        // section key and the label, and the label becomes the screen title.
        val section = Bundle().apply { putString(Constants.SECTION_NAME, "sale_products"); putString(Constants.SECTION_NAME_LABEL, "On sale") }
        val sale = products(Intent().putExtra(Constants.DASHBOARD, section))
        assertEquals("On sale", sale.findViewById<TextView>(R.id.productsTitle).text.toString())
        idleMainUntil { names(sale).isNotEmpty() }
        assertEquals(listOf("Linen Summer Shirt", "Slim Poplin Shirt", "Wool Dress Trousers", "Jogger Pants",
            "Wrap Maxi Dress", "Knit Sweater Dress", "Women's Rain Coat", "Smartphone X2"), names(sale))
        // The sort control is hidden for a section listing, whereas the category listing in the
        // sort test shows it and clicks it.
        assertEquals(View.GONE, sale.findViewById<View>(R.id.sortLay).visibility)
    }

    @Test
    fun offlineOpensNoInternetScreen() {
        // Reports a disconnected Wi-Fi network as the active network, so the app sees no
        // connection when the screen opens.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val screen = category(2, "Men")
        assertEquals(NoInternetActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun pickedSortReloadsByPrice() {
        val screen = category(2, "Men")
        idleMainUntil { names(screen).size == 10 }
        // The sort row starts ActivityShorting for a result, and nextStartedActivityForResult also
        // gives the request code needed to deliver the result back.
        screen.findViewById<View>(R.id.sortLay).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ActivityShorting::class.java.name, request.intent.component!!.className)
        // The picker is built from the very intent that was sent, so it receives the same extras.
        val sorting = Robolectric.buildActivity(ActivityShorting::class.java, request.intent).setup().get()
        // Row 4 is the price low-to-high entry, as the label checked afterwards shows; clicking it
        // is expected to set the result and finish the picker.
        sorting.findViewById<RecyclerView>(R.id.shortingRecycler).row(4).findViewById<View>(R.id.ll_shorting).performClick()
        assertEquals(true, sorting.isFinishing)
        // receiveResult finds the pending request by its intent and hands the picker's result code
        // and data to the products screen's onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(sorting).resultCode, shadowOf(sorting).resultIntent)
        assertEquals("Price: low to high", screen.findViewById<TextView>(R.id.productsSortLabel).text.toString())
        // Waiting for ten rows again covers the reload; the expected order is the first page
        // sorted from the cheapest item, Men's Leather Belt, upward.
        idleMainUntil { names(screen).size == 10 }
        assertEquals(listOf("Men's Leather Belt", "Jogger Pants", "Short Sleeve Polo", "Slim Poplin Shirt",
            "Linen Summer Shirt", "Oxford Cotton Shirt", "Flannel Check Shirt", "Cargo Trousers", "Denim Work Shirt",
            "Chino Trousers"), names(screen))
    }

    @Test
    fun cartListsRoomRowsAndCheckoutListsFilterAsTyped() {
        // Clears any cart rows left in the Room database first, so the cart holds exactly the two
        // rows inserted here.
        val dao = AppDataBase.getAppDatabase(app).roomDao()
        dao.deleteTableCart()
        dao.insertProducts(CartTableEntity("1001", "Oxford Cotton Shirt", "34.00", 2))
        dao.insertProducts(CartTableEntity("1025", "Wireless Earbuds", "59.99", 1))
        // A selected store is saved before the cart opens, using the US entry from the stubs.
        SharedPreference.getInstance().selectedStore = store("US")

        val cart = Robolectric.buildActivity(CartReplacementActivity::class.java).setup().get()
        val rows = cart.findViewById<ListView>(R.id.cartList).adapter
        // Each item is the name, a newline, then the price x the quantity as inserted, so 34.00
        // with quantity 2 reads 34.00 x 2.
        assertEquals(listOf("Oxford Cotton Shirt\n34.00 x 2", "Wireless Earbuds\n59.99 x 1"), (0 until rows.count).map { rows.getItem(it) })
        cart.findViewById<View>(R.id.cartCheckout).performClick()
        val next = shadowOf(cart).nextStartedActivity
        assertEquals(NewCheckoutActivity::class.java.name, next.component!!.className)

        val checkout = Robolectric.buildActivity(NewCheckoutActivity::class.java, next).setup().get()
        val billing = checkout.findViewById<ListView>(R.id.billingList)
        // Before any query the billing list holds five entries.
        assertEquals(5, billing.adapter.count)
        // setQuery with submit false filters as typed; the result arrives through the main looper,
        // so the test waits for the two matches for un.
        checkout.findViewById<SearchView>(R.id.billingSearch).setQuery("un", false)
        idleMainUntil { billing.adapter.count == 2 }
        assertEquals(listOf("United States", "United Kingdom"), (0 until 2).map { billing.adapter.getItem(it) })
        assertEquals(View.VISIBLE, billing.visibility)
    }
}
