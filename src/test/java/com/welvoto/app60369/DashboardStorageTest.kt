/*
 * Runs, under Robolectric, the demo dashboard's recycler rows, the Room DAOs against an in-memory
 * database, the messaging service's token, message and notification paths, and several helpers:
 * the API URL builder, the country filters, the Gson type tokens and the order list adapter's
 * price text. Each test builds its own activity, service or adapter. The DAO tests share one
 * lazily built in-memory database, which is closed after every test. The helper tests write their
 * inputs into the SharedPreference singleton before they construct the object under test, because
 * each helper result checked here follows from those stored values.
 */
package com.welvoto.app60369

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.gson.Gson
import com.welvoto.app60369.Home.activity.MyProfileCheckNullRetMap
import com.welvoto.app60369.Home.activity.MyProfileCountryCodeFilter
import com.welvoto.app60369.Home.activity.MyProfileWcExceptFilter
import com.welvoto.app60369.Home.activity.NewCheckoutCountryCodeFilter
import com.welvoto.app60369.Home.activity.NewCheckoutWcExceptFilter
import com.welvoto.app60369.Home.activity.PaymentCheckNullRetMap
import com.welvoto.app60369.Login.TestAppModule.Apis
import com.welvoto.app60369.ModelClasses.Countries
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericDrawer.DrawerItems
import com.welvoto.app60369.ModelClasses.GenericDrawer.MainCategory
import com.welvoto.app60369.ModelClasses.Orders.Line_items
import com.welvoto.app60369.ModelClasses.RecentlyViewedProducts
import com.welvoto.app60369.ModelClasses.WooCommerceSettings
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.RoomDatabase.CartTableEntity
import com.welvoto.app60369.RoomDatabase.DemoTable
import com.welvoto.app60369.Utils.MyOrderList_adapter
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.dashboardViewHolder.BannerSectionView
import com.welvoto.app60369.dashboardViewHolder.CategorySectionView
import com.welvoto.app60369.dashboardViewHolder.DashboardHorizontalRecyclerView
import com.welvoto.app60369.dashboardViewHolder.NewlyAddedProductsView
import com.welvoto.app60369.dashboardViewHolder.SaleItemView
import com.welvoto.app60369.dashboardViewHolder.YourCartView
import com.welvoto.app60369.dummyDashboard.DummyDashboardActivity
import com.welvoto.app60369.services.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The dashboard demo, the Room DAOs, the messaging service and the helpers. */
@RunWith(RobolectricTestRunner::class)
class DashboardStorageTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built on first use and held only in memory, so every test instance starts with empty tables.
     * Main-thread queries are allowed because the DAO calls below run directly on the test thread.
     */
    private val db by lazy {
        Room.inMemoryDatabaseBuilder(app, AppDataBase::class.java).allowMainThreadQueries().build()
    }

    /**
     * Reading db here builds the database if the test never touched it, so every test ends by
     * closing an instance.
     */
    @After
    fun tearDown() = db.close()

    // --- the dashboard's rows ---

    @Test
    @Config(qualifiers = "w1200dp-h2000dp")
    fun dashboardShowsSectionRowsAndNewlyAddedCardToasts() {
        // The large screen qualifier on this test makes the window tall enough that the first six
        // section rows and their inner lists are laid out, which the holder lookups below depend
        // on.
        val screen = Robolectric.buildActivity(DummyDashboardActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.my_recycler_view)
        // The demo adapter reports 42 section rows, far more than are laid out.
        assertEquals(42, rows.adapter!!.itemCount)
        // findViewHolderForAdapterPosition only returns holders for attached rows, so positions 0
        // to 5 must fit on screen or the !! throws.
        val holders = (0..5).map { rows.findViewHolderForAdapterPosition(it)!! }
        // The first six rows each use a different holder class, in this fixed order.
        assertEquals(listOf(BannerSectionView::class, CategorySectionView::class, SaleItemView::class,
                NewlyAddedProductsView::class, DashboardHorizontalRecyclerView::class, YourCartView::class),
                holders.map { it::class })
        // Reads the card label of each laid-out child, so it counts views that are on screen, not
        // adapter items.
        fun cards(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.dashboardCardText).text.toString() }
        // Only four sale cards are laid out, labelled from "Item 0".
        assertEquals(listOf("Item 0", "Item 1", "Item 2", "Item 3"), cards((holders[2] as SaleItemView).saleItemRecyclerView))
        val recently = holders[4] as DashboardHorizontalRecyclerView
        // The horizontal section's header carries both the section number and its name.
        assertEquals("Section 1: Recently viewed", recently.dashboardItemType.text.toString())
        assertEquals("Item 0", cards(recently.dashboard_horizontal_RecyclerView)[0])
        assertEquals("Item 0", cards((holders[5] as YourCartView).yourCartItemRecyclerView)[0])
        val newly = (holders[3] as NewlyAddedProductsView).newlyAddedItemRecyclerView
        // The newly added list lays out three cards.
        assertEquals(3, newly.childCount)
        // Clicking the second card must show a toast with that card's label, which ShadowToast
        // records as the latest toast.
        newly.getChildAt(1).performClick()
        assertEquals("Item 1", ShadowToast.getTextOfLatestToast())
    }

    // --- the DAOs ---

    @Test
    fun cartAndDemoRows() {
        val cart = db.roomDao()
        // Rows are keyed by the first constructor argument, which later lookups and deletes use.
        cart.insertProducts(CartTableEntity("7", "Shirt", "20"))
        cart.insertProducts(CartTableEntity("8", "Hat", "5"))
        // The lookup returns a list, and single() also asserts that exactly one row matched "8".
        assertEquals("Hat", cart.getParticularProducts("8").single().name)
        // The entity passed to delete carries only the id, yet row "7" is removed, so deletion
        // matches on the key alone.
        cart.deleteProducts(CartTableEntity("7"))
        assertEquals(listOf("8"), cart.getProducts().map { it.id })
        // Clearing the table leaves getProducts returning an empty list rather than null.
        cart.deleteTableCart()
        assertEquals(0, cart.getProducts().size)

        val demo = db.roomDaoDemo()
        // Every row is inserted with id 0 and still stored separately, so the repeated "p1" yields
        // two rows and the lookup below returns 2.
        for (p in listOf("p1", "p2", "p1")) demo.insertProducts(DemoTable(0, p))
        assertEquals(2, demo.getParticularProducts("p1").size)
    }

    @Test
    fun drawerRowsReplaceOnConflictAndRecentlyViewedClears() {
        val drawer = db.drawerDataDao()
        drawer.insert(Data().apply { id = 1; title = "Old" })
        // Same id 1 as the previous insert: the second row replaces the first, and its nested
        // child list is stored and read back with it.
        drawer.insert(Data().apply { id = 1; title = "New"; sub_categories = arrayListOf(Data().apply { id = 2; title = "Child" }) })
        assertEquals("New", drawer.getDrawer().title)
        assertEquals("Child", drawer.getDrawer().sub_categories!!.single().title)

        val items = db.drawerItemsDao()
        // The same replace-on-same-id rule is checked for DrawerItems, including the nested
        // main_categories list.
        items.insert(DrawerItems().apply { id = 1; main_categories = arrayListOf(MainCategory(1, "Old")) })
        items.insert(DrawerItems().apply { id = 1; main_categories = arrayListOf(MainCategory(1, "Men")) })
        assertEquals("Men", items.getDrawer().main_categories!!.single().title)

        val recent = db.recentlyViewedDao()
        // The product list is kept inside the single stored RecentlyViewedProducts row.
        recent.insert(RecentlyViewedProducts().apply { products = arrayListOf(Product().apply { name = "Shirt" }) })
        assertEquals("Shirt", recent.getRecentlyViewedProducts().products!!.single().name)
        recent.deleteAll()
        // Once deleteAll has run, the query finds no row and returns null.
        assertNull(recent.getRecentlyViewedProducts() as RecentlyViewedProducts?)
    }

    // --- the messaging service ---

    @Test
    fun messageAndTokenReachHandlersAndNotificationIsPosted() {
        // create() runs onCreate, so the service is ready to receive intents.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // An intent with the new-token action reaches the token handler, which logs the token
        // under the tag "Token".
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"))
        assertEquals("tok-1", ShadowLog.getLogsForTag("Token").single().msg)
        // A receive intent carrying notification extras reaches the message handler, which logs
        // the body under "MessageNotification". last() is used because that tag may hold earlier
        // entries.
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "Sale today"))
        assertEquals("Sale today", ShadowLog.getLogsForTag("MessageNotification").last().msg)

        // The notification is posted with id 1, which the lookup below depends on.
        service.sendNotification()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(nm).getNotification(1)
        assertEquals("Notifications Title", shadowOf(posted).contentTitle)
        // The channel the notification names must also be registered with the manager. A null
        // channel id becomes an empty id, so the check then fails.
        assertNotNull(nm.getNotificationChannel(posted.channelId ?: ""))
    }

    // --- the helpers ---

    @Test
    fun apisFiltersAndTypeTokens() {
        // Apis builds its URLs from this stored base, so the value must be set before Apis is
        // constructed.
        SharedPreference.getInstance().putString(Constants.AMS_LINK, "https://ams.test/api/")
        assertEquals("https://ams.test/api/login", Apis().login)
        assertEquals("https://ams.test/api/forgot-password", Apis().forgot)

        val countries = listOf("GB", "US", "IN").map { c -> Countries().apply { code = c } }
        val us = WooCommerceSettings().apply { value = "US" }
        // The country code filters drop the country whose code matches the given code and keep the
        // others in order: GB, US, IN becomes US, IN.
        assertEquals(listOf("US", "IN"), countries.filter(MyProfileCountryCodeFilter("GB")).map { it.code })
        assertEquals(listOf("US", "IN"), countries.filter(NewCheckoutCountryCodeFilter("GB")).map { it.code })
        // The exception filters drop the country whose code equals the setting's value, here US,
        // leaving GB, IN.
        assertEquals(listOf("GB", "IN"), countries.filter(MyProfileWcExceptFilter(us)).map { it.code })
        assertEquals(listOf("GB", "IN"), countries.filter(NewCheckoutWcExceptFilter(us)).map { it.code })

        val json = """{"first_name":"Ann","orders":2}"""
        // The type tokens let Gson build a HashMap directly. A JSON number comes back as a Double,
        // so "orders": 2 is read as 2.0.
        val profile: HashMap<String, Any> = Gson().fromJson(json, MyProfileCheckNullRetMap().type)
        val payment: HashMap<String, Any?>? = Gson().fromJson(json, PaymentCheckNullRetMap().type)
        assertEquals("Ann", profile["first_name"])
        assertEquals(2.0, payment!!["orders"])
    }

    @Test
    fun orderLinesPricedByCurrencyPosition() {
        // The symbol placed around every price that price() produces below.
        SharedPreference.getInstance().putString(Constants.currencySymbolKey, "$")
        val line = Line_items().apply { name = "Shirt"; price = 1234.5; quantity = 2 }
        // Each call rewrites the stored settings list with only the currency position entry, then
        // builds a new adapter and binds a new row, so the position in effect is the one just
        // stored.
        fun price(pos: String): String {
            SharedPreference.getInstance().putString("wooCommerceSettingsList",
                    """[{"id":"woocommerce_currency_pos","value":"$pos"}]""")
            val adapter = MyOrderList_adapter(app, arrayListOf(line))
            // A bare FrameLayout serves as the parent for inflating a row of view type 0.
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.onBindViewHolder(holder, 0)
            return holder.itemView.findViewById<TextView>(R.id.productPrice).text.toString()
        }
        // Worked example: 1234.5 is shown with grouping as "1,234.5". "left" puts "$" directly
        // before it, and "right_space" puts it after one space.
        assertEquals("$1,234.5", price("left"))
        assertEquals("1,234.5 $", price("right_space"))
    }
}
