/*
 * Robolectric tests of the blog category screens. Before each test the setup starts a local
 * StoreServer, clears the Room database and selects the GB store from stores.json; the server is
 * stopped after each test. Both category hosts are driven through the same helpers: they reach the
 * ListView inside MultiLevelListView, read row names from the BaseItem objects, tap a row and
 * return the bundle of the BlogActivity it starts, and read the breadcrumb titles. The other tests
 * check the cart badge when the cart is read off the main thread, and BlogActivity's post grid and
 * its choice of viewer for each store.
 */
package com.welvoto.app60369

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.welvoto.app60369.Home.activity.BlogActivity
import com.welvoto.app60369.Home.activity.BlogCategoryListActivity
import com.welvoto.app60369.Home.activity.WebViewActivity
import com.welvoto.app60369.Home.fragment.HomeFragment
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.BlogCategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.NewScreens.CustomWebviewActivity
import com.welvoto.app60369.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.RoomDatabase.CartTableEntity
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.breadcrumbs.krumbsview.KrumbsView
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.drawer.data.BaseItem
import com.welvoto.app60369.server.StoreServer
import com.welvoto.app60369.structure.MultiLevelListView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** The blog categories in BlogCategoryListActivity and BlogCategoryFragment, and BlogActivity. */
@RunWith(RobolectricTestRunner::class)
class BlogCategoriesTest {
    private lateinit var server: StoreServer
    private val db get() = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())
    /**
     * Parsed once per test instance. If the stubs.data property is missing, File looks for
     * stores.json relative to the working directory.
     */
    private val stores = Gson().fromJson(File(System.getProperty("stubs.data"), "stores.json").readText(),
        Array<StoreData>::class.java)

    /**
     * first throws when no store has that country code. The chosen store stays in the shared
     * preferences for screens opened afterwards.
     */
    private fun store(code: String) { SharedPreference.getInstance().selectedStore = stores.first { it.country_code == code } }

    @Before
    fun setUp() {
        server = startServer()
        db.clearAllTables()
        store("GB")
    }

    @After
    fun tearDown() = server.stop()

    private val hosts = listOf(BlogCategoryListActivity::class.java, BlogCategoryReplacementActivity::class.java)

    private fun open(host: Class<out Activity>): Activity = Robolectric.buildActivity(host).setup().get()

    /**
     * MultiLevelListView adds its ListView as its only child in its constructor, so child 0 is the
     * list.
     */
    private fun list(screen: Activity) = screen.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).getChildAt(0) as ListView

    /**
     * A list with no adapter gives no rows. Otherwise each visible row's object is cast to
     * BaseItem, and the cast fails if a host supplied any other type.
     */
    private fun rows(screen: Activity): List<String?> {
        val adapter = list(screen).adapter ?: return emptyList()
        return (0 until adapter.count).map { (adapter.getItem(it) as BaseItem).name }
    }

    /** Taps the row named [name] and returns the "blogs" bundle of the BlogActivity it opens. */
    private fun tap(screen: Activity, name: String): Bundle {
        val lv = list(screen)
        // A name that is not shown gives index -1, and getView then fails. The row view is built
        // only so that performItemClick has a view to pass on.
        val i = rows(screen).indexOf(name)
        lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
        // The test fails here if the tap started no activity or started one other than
        // BlogActivity.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(BlogActivity::class.java.name, started.component!!.className)
        return started.getBundleExtra("blogs")!!
    }

    private fun crumbs(screen: Activity) = screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.map { it.title }

    /**
     * Leaves get an empty sub_categories list, which CustomDataProvider treats as not expandable.
     */
    private fun node(id: Int, title: String, vararg sub: Data) =
        Data().apply { this.id = id; this.title = title; sub_categories = arrayListOf(*sub) }

    @Test
    fun treeFromServerAndTapOpensBlogActivityOfCategory() {
        for (host in hosts) {
            // Cleared for each host so the second host does not start from a tree the first host
            // left in the database.
            db.clearAllTables()
            val screen = open(host)
            idleMainUntil { rows(screen) == listOf("News", "Guides") }
            assertTrue(screen.findViewById<ViewGroup>(R.id.adViewTop).getChildAt(0) is AdView)
            // Tapping a category with children opens BlogActivity for it and also replaces the
            // list with its children. The trail then shows the root label and the tapped category.
            assertEquals("24", tap(screen, "Guides").getString(Constants.CATEGORIES_ID))
            assertEquals(listOf("Style tips"), rows(screen))
            assertEquals(listOf("Categories", "Guides"), crumbs(screen))
            val leaf = tap(screen, "Style tips")
            assertEquals("25", leaf.getString(Constants.CATEGORIES_ID))
            assertEquals("Style tips", leaf.getString(Constants.SECTION_NAME_LABEL))
        }
    }

    @Test
    fun drillDownThreeLevelsAndBackByCrumb() {
        // The fragment refreshes a cached tree from the server; with the server gone the seeded tree stays.
        server.stop()
        db.blogcategorylist().insert(BlogCategoryListData().apply {
            data = arrayListOf(
                node(21, "News",
                    node(22, "Releases", node(26, "Apps", node(27, "iOS"), node(28, "Android")), node(29, "Devices")),
                    node(23, "Events", node(30, "Fairs"))),
                node(24, "Guides"))
        })
        for (host in hosts) {
            // The tables are not cleared inside this loop, so both hosts start from the same
            // seeded tree.
            val screen = open(host)
            tap(screen, "News")
            assertEquals(listOf("Releases", "Events"), rows(screen))
            tap(screen, "Releases")
            assertEquals(listOf("Apps", "Devices"), rows(screen))
            assertEquals("26", tap(screen, "Apps").getString(Constants.CATEGORIES_ID))
            assertEquals(listOf("iOS", "Android"), rows(screen))
            // After three levels the trail still holds only two crumbs: the root label and the
            // current category.
            assertEquals(listOf("Categories", "Apps"), crumbs(screen))
            val trail = screen.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            (0 until trail.childCount).map { trail.getChildAt(it) }.first { (it as? TextView)?.text == "Categories" }.performClick()
            // Tapping the root crumb brings back the top rows and empties the trail.
            assertEquals(listOf("News", "Guides"), rows(screen))
            assertEquals(emptyList<String>(), crumbs(screen))
        }
    }

    @Test
    fun fragmentBadgeIsHiddenOnTheMainThreadWhenTheCartEmpties() {
        // Collects the errors passed to RxJava's global handler, so the test can check that none
        // occurred.
        val rxErrors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
        try {
            db.roomDao().insertProducts(CartTableEntity("31", "Shirt"))
            val controller = Robolectric.buildActivity(BlogCategoryReplacementActivity::class.java).setup()
            val badge = controller.get().findViewById<TextView>(R.id.cartMarker)
            idleMainUntil { badge.visibility == View.VISIBLE }
            assertEquals("1", badge.text.toString())
            db.roomDao().deleteTableCart()
            // The cart is read on another thread once the resumed screen has been laid out.
            val laidOut = CountDownLatch(1)
            val io = Executors.newSingleThreadExecutor()
            // Every io task waits on the latch. The cart read is therefore held until after the
            // pause, the resume and 100 ms of main-thread work, and its result then comes from the
            // io thread.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { task -> io.execute { laidOut.await(); task.run() } } }
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            laidOut.countDown()
            // shutdown lets the queued task finish but accepts no new tasks.
            io.shutdown()
            idleMainUntil { badge.visibility == View.GONE }
            // Gives a late Rx error extra time to reach the handler before the check.
            idleFor(200)
            assertEquals(emptyList<Throwable>(), rxErrors)
        } finally {
            // Removes the error and scheduler hooks so they cannot affect other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun blogActivityShowsCategoryPostsAndOpensViewerBySettings() {
        val blogs = Intent(RuntimeEnvironment.getApplication(), BlogActivity::class.java).putExtra("blogs",
            Bundle().apply { putString(Constants.CATEGORIES_ID, "22"); putString(Constants.SECTION_NAME_LABEL, "Releases") })
        // The selected store decides the viewer. US opens WebViewActivity with the URL under
        // "blogs"; GB opens CustomWebviewActivity with it under "link".
        for ((code, viewer, key) in listOf(Triple("US", WebViewActivity::class.java, "blogs"),
                Triple("GB", CustomWebviewActivity::class.java, "link"))) {
            store(code)
            val screen = Robolectric.buildActivity(BlogActivity::class.java, blogs).setup().get()
            val rv = screen.findViewById<RecyclerView>(R.id.blog_recycler)
            idleMainUntil { rv.adapter != null }
            // Measured and laid out by hand at 1080 by 1920, so the cards exist as children at
            // known positions. Two cards per row puts the second card's left edge at 1080 / 2 =
            // 540.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            val titles = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.blog_name_bottom).text.toString() }
            assertEquals(listOf("New earbuds released", "Spring collection is here"), titles)
            // Two cards to a row.
            assertEquals(listOf(0 to 0, 540 to 0), (0 until rv.childCount).map { rv.getChildAt(it).let { c -> c.left to c.top } })
            idleMainUntil { !HomeFragment.clickInProgress }
            rv.getChildAt(0).findViewById<ImageView>(R.id.blog_image).performClick()
            val opened = shadowOf(screen).nextStartedActivity
            assertEquals(viewer.name, opened.component!!.className)
            // The viewer receives the post's URL in its "extra" bundle, under the key that depends
            // on the store.
            assertEquals("https://shop.invalid/post/205", opened.getBundleExtra("extra")!!.getString(key))
        }
    }
}
