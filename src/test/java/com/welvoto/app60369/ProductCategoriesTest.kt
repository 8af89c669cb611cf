/*
 * Checks that the product category tree behaves the same in CategoryListActivity and in
 * HomeActivity's Categories tab, since each test repeats its steps for both hosts. The tree is
 * fetched from a stub server, kept in the app's Room database, and read back from there when the
 * server is gone. Tests clear that database first and may seed a deeper tree straight into it.
 * Rows come from the ListView inside MultiLevelListView, taps go through performItemClick, and the
 * KrumbsView breadcrumb trail reflects the current path. The cart badge, search, the hamburger
 * menu and hiding the cart when login and signup are disabled are covered as well.
 */
package com.welvoto.app60369

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.welvoto.app60369.Home.activity.CategoryListActivity
import com.welvoto.app60369.Home.activity.HomeActivity
import com.welvoto.app60369.Home.activity.ProductsActivity
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.CategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.NewScreens.Fragments.CartReplacementActivity
import com.welvoto.app60369.NewScreens.SideMenuActivity
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.RoomDatabase.CartTableEntity
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.breadcrumbs.krumbsview.KrumbsView
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.drawer.data.BaseItem
import com.welvoto.app60369.server.StoreServer
import com.welvoto.app60369.structure.MultiLevelListView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The product categories in CategoryListActivity and in the Categories tab of HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class ProductCategoriesTest {
    private lateinit var server: StoreServer
    /**
     * The same database the screens read and write, so clearing or seeding it here changes what
     * they show.
     */
    private val db get() = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())
    /**
     * Parsed again for each test instance, so the theme change made at the end of the last test
     * stays within that test.
     */
    private val gb = Gson().fromJson(File(System.getProperty("stubs.data"), "stores.json").readText(),
        Array<StoreData>::class.java).first { it.country_code == "GB" }

    @Before
    fun setUp() {
        server = startServer()
        // Emptied before every test, so cached tree and cart rows from an earlier test cannot leak
        // in.
        db.clearAllTables()
        SharedPreference.getInstance().selectedStore = gb
    }

    @After
    fun tearDown() = server.stop()

    private fun openActivity(): Activity = Robolectric.buildActivity(CategoryListActivity::class.java).setup().get()

    private fun openTab(): Activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also {
        // The tab is switched by a click, then the main looper is run so the categories page is
        // actually shown before rows are read.
        it.findViewById<View>(R.id.tabCategories).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Both hosts are opened through the same signature, letting every test repeat its checks for
     * each.
     */
    private val hosts = listOf(::openActivity, ::openTab)

    /**
     * The MultiLevelListView holds its rows in a ListView as its first child.
     */
    private fun list(screen: Activity) = screen.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).getChildAt(0) as ListView

    private fun rows(screen: Activity): List<String?> {
        // Before the adapter is set this returns an empty list, so waits that compare rows simply
        // keep polling.
        val adapter = list(screen).adapter ?: return emptyList()
        return (0 until adapter.count).map { (adapter.getItem(it) as BaseItem).name }
    }

    private fun tap(screen: Activity, name: String) {
        val lv = list(screen)
        // The name must be among the current rows, since an index of -1 would make getView fail.
        val i = rows(screen).indexOf(name)
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
    }

    /**
     * The titles of the crumbs currently in the trail, from the top level down.
     */
    private fun crumbs(screen: Activity) = screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.map { it.title }

    private fun node(id: Int, title: String, vararg sub: Data) =
        Data().apply { this.id = id; this.title = title; sub_categories = arrayListOf(*sub) }

    /** A cached tree with a group at the third level. */
    private fun cacheDeepTree() = db.categorylist().insert(CategoryListData().apply {
        // Clothing > Men > Shirts > Formal and Casual, so Shirts is a group at the third level.
        // Dresses (id 6) and Home are leaves.
        data = arrayListOf(
            node(1, "Clothing",
                node(2, "Men", node(3, "Shirts", node(11, "Formal"), node(12, "Casual")), node(4, "Trousers")),
                node(5, "Women", node(6, "Dresses"))),
            node(10, "Home"))
    })

    @Test
    fun treeFromServerIsCachedAndReadBackWithServerGone() {
        val top = listOf("Clothing", "Electronics", "Home")
        for (open in hosts) {
            // Emptied per host, so each open has no cache and must fetch from the server.
            db.clearAllTables()
            val before = server.requestCount("api/product-categories")
            val screen = open()
            idleMainUntil { rows(screen) == top }
            // Each open makes exactly one categories request.
            assertEquals(before + 1, server.requestCount("api/product-categories"))
            assertTrue(screen.findViewById<ViewGroup>(R.id.adViewTop).getChildAt(0) is AdView)
            // The toolbar takes the store's colour as a plain ColorDrawable.
            assertEquals(Color.parseColor("#2E7D32"), (screen.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        }
        // With the server stopped, both hosts show the cached tree right after setup, with no
        // wait.
        server.stop()
        for (open in hosts) assertEquals(top, rows(open()))
    }

    @Test
    fun drillDownThreeLevelsAndBackByCrumb() {
        cacheDeepTree()
        for (open in hosts) {
            val screen = open()
            tap(screen, "Clothing")
            assertEquals(listOf("Men", "Women"), rows(screen))
            tap(screen, "Men")
            assertEquals(listOf("Shirts", "Trousers"), rows(screen))
            // Shirts has children, so tapping it goes down a level instead of opening products.
            tap(screen, "Shirts")
            assertEquals(listOf("Formal", "Casual"), rows(screen))
            // The trail lists the three groups that were entered.
            assertEquals(listOf("Clothing", "Men", "Shirts"), crumbs(screen))
            val trail = screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            val grey = Color.parseColor("#757575")
            // Trail child 0 is a title text and child 3 a separator image, and both use the same
            // grey, the image through an SRC_IN tint.
            assertEquals(grey, (trail.getChildAt(0) as TextView).currentTextColor)
            assertEquals(PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_IN), (trail.getChildAt(3) as ImageView).colorFilter)
            (0 until trail.childCount).map { trail.getChildAt(it) }.first { (it as? TextView)?.text == "Men" }.performClick()
            // Tapping the "Men" crumb goes back to the top level, not to Men's children, clearing
            // the trail and hiding it.
            assertEquals(listOf("Clothing", "Home"), rows(screen))
            assertEquals(emptyList<String>(), crumbs(screen))
            assertEquals(View.GONE, trail.visibility)
            // No activity was started by any of these drill-down or crumb taps.
            assertNull(shadowOf(screen).nextStartedActivity)
        }
    }

    @Test
    fun leafAndSearchOpenProducts() {
        cacheDeepTree()
        for (open in hosts) {
            val screen = open()
            tap(screen, "Clothing")
            tap(screen, "Women")
            // Dresses has no children, so the tap opens ProductsActivity with its title and id 6.
            tap(screen, "Dresses")
            val leaf = shadowOf(screen).nextStartedActivity
            assertEquals(ProductsActivity::class.java.name, leaf.component!!.className)
            assertEquals("Dresses", leaf.getBundleExtra("extra")!!.getString(Constants.TITLE))
            assertEquals(6, leaf.getBundleExtra("extra")!!.getInt(Constants.CATEGORY_ID))

            // The search control must be clicked before the search field is used.
            screen.findViewById<View>(R.id.search).performClick()
            val field = screen.findViewById<EditText>(R.id.searchEditText)
            // A query of spaces only is ignored and starts nothing.
            field.setText("   ")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertNull(shadowOf(screen).nextStartedActivity)
            // The query is trimmed before it is passed on, so " shirt " is sent as "shirt".
            field.setText(" shirt ")
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val search = shadowOf(screen).nextStartedActivity
            assertEquals(ProductsActivity::class.java.name, search.component!!.className)
            assertEquals("shirt", search.getStringExtra("searchKeyword"))
        }
    }

    @Test
    fun cartBadgeAndHamburger() {
        cacheDeepTree()
        // Two rows in the cart table, so the badge should read "2".
        db.roomDao().insertProducts(CartTableEntity("31", "Shirt"))
        db.roomDao().insertProducts(CartTableEntity("32", "Dress"))
        for (open in hosts) {
            val screen = open()
            val isActivity = screen is CategoryListActivity
            // The two hosts use different ids for the badge and the cart button.
            val badge = screen.findViewById<TextView>(if (isActivity) R.id.marker else R.id.cartMarker)
            // The badge is filled asynchronously and stays hidden until then.
            idleMainUntil { badge.visibility == View.VISIBLE }
            assertEquals("2", badge.text.toString())
            screen.findViewById<View>(if (isActivity) R.id.cart else R.id.cartLay).performClick()
            val cart = shadowOf(screen).nextStartedActivity
            assertEquals(CartReplacementActivity::class.java.name, cart.component!!.className)
            // The cart screen is opened with "iv_back" set to "yes".
            assertEquals("yes", cart.getBundleExtra("extra")!!.getString("iv_back"))
            // Only the home tab has a hamburger, and it opens the side menu.
            if (!isActivity) {
                screen.findViewById<View>(R.id.hamburger).performClick()
                assertEquals(SideMenuActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
            }
        }
        // Emptied while shown: on resume the badge is hidden on the main thread.
        val rxErrors = mutableListOf<Throwable>()
        // RxJava errors that would otherwise go to the default handler are collected, so the test
        // can require that none occur.
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
        try {
            val controller = Robolectric.buildActivity(CategoryListActivity::class.java).setup()
            val marker = controller.get().findViewById<TextView>(R.id.marker)
            idleMainUntil { marker.visibility == View.VISIBLE }
            db.roomDao().deleteTableCart()
            // Pausing and resuming makes the screen read the now-empty cart again.
            controller.pause().resume()
            idleMainUntil { marker.visibility == View.GONE }
            // A further 200 ms lets any late error reach the handler before the check.
            idleFor(200)
            assertEquals(emptyList<Throwable>(), rxErrors)
        } finally {
            // Resetting restores the default handler, so the collector does not outlive this test.
            RxJavaPlugins.reset()
        }
        // With login and signup disabled the cart is hidden.
        gb.theme!!.app_settings!!.general_settings!!.disable_login_signup_module = 1
        // Reassigning puts the changed store back into the preference before the screen opens.
        SharedPreference.getInstance().selectedStore = gb
        // The cart is made invisible rather than gone, so it still takes up its space.
        assertEquals(View.INVISIBLE, openActivity().findViewById<View>(R.id.cartLay).visibility)
    }
}
