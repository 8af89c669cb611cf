/*
 * Drives the home tab's posts and pages, the all-pages list, blog search, the custom-scripts web
 * page and the side menu against a stub StoreServer that is started before each test and stopped
 * after it. Stores are parsed from stores.json in the directory named by the stubs.data property,
 * and the selected store decides which viewer a post or page tap opens. List contents are read by
 * binding each adapter position into a new view holder, so rows that are not on screen are checked
 * too. Taps are verified through the next activity start that the activity's shadow recorded.
 * HomeFragment's process-wide tap guard is reset before every test, so one test's tap cannot block
 * the next.
 */
package com.welvoto.app60369

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welvoto.app60369.Home.activity.CategoryListActivity
import com.welvoto.app60369.Home.activity.HomeActivity
import com.welvoto.app60369.Home.activity.NewLogin_Activitiy
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.Home.activity.WebViewActivity
import com.welvoto.app60369.Home.fragment.HomeFragment
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.products.Product
import com.welvoto.app60369.NewScreens.CustomScripts
import com.welvoto.app60369.NewScreens.CustomWebviewActivity
import com.welvoto.app60369.NewScreens.Fragments.AllPagesReplacementActivity
import com.welvoto.app60369.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.welvoto.app60369.NewScreens.Fragments.BlogSearchReplacementActivity
import com.welvoto.app60369.NewScreens.SideMenuActivity
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_2x2_Blog
import com.welvoto.app60369.server.StoreServer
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

/** The home tab, all pages, blog search, custom scripts and the side menu. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own stub server.
     */
    private lateinit var server: StoreServer
    private val prefs get() = SharedPreference.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Page titles in the order the stub server returns them. The home pages list shows these plus
     * "More", and the all-pages screen shows exactly these.
     */
    private val pageTitles = listOf("About us", "Contact", "Shipping", "Returns", "Privacy policy")

    @Before
    fun setUp() {
        // The screens under test load their lists from this server, so it must be running before
        // any activity is built.
        server = startServer()
        // The tap guard is process-wide and cleared by a timer a second after a tap.
        HomeFragment.clickInProgress = false
    }

    @After
    fun tearDown() = server.stop()

    /** Store "US" opens posts and pages in WebViewActivity, "GB" in CustomWebviewActivity. */
    private fun store(country: String): StoreData =
        Gson().fromJson(File(System.getProperty("stubs.data"), "stores.json").readText(), Array<StoreData>::class.java)
            .first { it.country_code == country }

    /** The row view the list's adapter binds at [pos]. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(pos: Int): View {
        // The cast lets a typed adapter be driven through the untyped createViewHolder and
        // bindViewHolder calls.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each call creates a new, unattached holder, so any position can be read whatever is on
        // screen.
        return a.createViewHolder(this, a.getItemViewType(pos)).also { a.bindViewHolder(it, pos) }.itemView
    }

    /**
     * Walks every adapter position, not just the laid-out children, and returns each row's text
     * for the given view id.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /** Taps view [id] of row [pos] and returns the screen that [from] started: class name and "extra" bundle. */
    private fun tap(from: android.app.Activity, list: RecyclerView, pos: Int, id: Int): Pair<String, Bundle?> {
        // performClick runs the row view's click listener even though the row is not attached to
        // the list.
        list.row(pos).findViewById<View>(id).performClick()
        // nextStartedActivity removes and returns the oldest recorded start. If the tap started
        // nothing it is null and the !! below throws.
        val next = shadowOf(from).nextStartedActivity
        // Screens in this app take their arguments in a bundle stored under the "extra" key.
        return next.component!!.className to next.getBundleExtra("extra")
    }

    @Test
    fun homeShowsPostsAndPagesAndTapsOpenTheStoresViewer() {
        // The GB store routes posts and pages to CustomWebviewActivity.
        prefs.selectedStore = store("GB")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val posts = home.findViewById<RecyclerView>(R.id.home_posts_recycler)
        val pages = home.findViewById<RecyclerView>(R.id.home_pages_recycler)
        // The adapters are set only after the server responses arrive, so the main looper is run
        // until both exist.
        idleMainUntil { posts.adapter != null && pages.adapter != null }
        assertEquals(listOf("Store news: faster delivery", "New earbuds released", "Summer sale weekend",
            "Spring collection is here"), posts.texts(R.id.blog_name_bottom))
        // The pages list adds a sixth "More" row, at position 5, after the five page titles.
        assertEquals(pageTitles + "More", pages.texts(R.id.bottom_list_name))
        // A row bound as the last "More" row, then recycled for an ordinary page.
        @Suppress("UNCHECKED_CAST")
        val a = pages.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binds the "More" row and then page 0 into the same holder, as recycling would. The
        // checks below require the page bind to leave full width, the text colour and a visible
        // line and arrow, whatever the "More" bind set.
        val recycled = a.createViewHolder(pages, 0).also { a.bindViewHolder(it, 5); a.bindViewHolder(it, 0) }.itemView
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, recycled.layoutParams.width)
        assertEquals(Color.parseColor("#212121"), recycled.findViewById<TextView>(R.id.bottom_list_name).currentTextColor)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.bottom_list_line, R.id.arrow).map { recycled.findViewById<View>(it).visibility })

        // Under GB, a post image tap passes the post's link to the custom viewer.
        tap(home, posts, 0, R.id.blog_image).let { (screen, extra) ->
            assertEquals(CustomWebviewActivity::class.java.name to "https://shop.invalid/post/208", screen to extra!!.getString("link"))
        }
        // A page tap under GB also opens the custom viewer, here with the page's link.
        tap(home, pages, 0, R.id.bottom_list_linear).let { (screen, extra) ->
            assertEquals(CustomWebviewActivity::class.java.name to "https://shop.invalid/page/about-us", screen to extra!!.getString("link"))
        }

        // A post tap a second after the custom viewer opened is taken again.
        prefs.selectedStore = store("US")
        // The tap guard set by the earlier taps is cleared by a timer about a second later, so
        // waiting just over a second lets the next post tap be accepted.
        Thread.sleep(1100)
        // Under US, a post opens WebViewActivity and its link travels under "blogs" rather than
        // "link".
        tap(home, posts, 1, R.id.blog_image).let { (screen, extra) ->
            assertEquals(WebViewActivity::class.java.name to "https://shop.invalid/post/205", screen to extra!!.getString("blogs"))
        }
        // A US page tap passes the page id, "302" here, instead of a link.
        tap(home, pages, 1, R.id.bottom_list_linear).let { (screen, extra) ->
            assertEquals(WebViewActivity::class.java.name to "302", screen to extra!!.getString("page_id"))
        }
        // The "More" row at position 5 opens the full pages list instead of a viewer.
        assertEquals(AllPagesReplacementActivity::class.java.name, tap(home, pages, 5, R.id.bottom_list_linear).first)

        // A post with neither title nor content shows with an empty name and still opens.
        val fragment = home.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // The replacement adapter holds one product with only a link set, so both the title and
        // the content are missing.
        posts.adapter = SectionListDataAdapter_2x2_Blog(home, arrayListOf(Product().apply { link = "https://shop.invalid/post/1" }), fragment)
        assertEquals(listOf(""), posts.texts(R.id.blog_name_bottom))
        // The previous tap set the guard again, so it is cleared for this tap to be taken.
        HomeFragment.clickInProgress = false
        // With no content, the body extra is an empty string rather than absent.
        tap(home, posts, 0, R.id.blog_image).let { (screen, extra) ->
            assertEquals(WebViewActivity::class.java.name to "", screen to extra!!.getString("body"))
        }
    }

    @Test
    fun allPagesListsEveryPageAndATapOpensIt() {
        // The US store decides the viewer that the tap at the end of this test opens.
        prefs.selectedStore = store("US")
        // The "all_pages" bundle with iv_back set to "yes" is the extra this screen is opened with
        // in this test.
        val intent = Intent(app, AllPagesReplacementActivity::class.java).putExtra("all_pages", Bundle().apply { putString("iv_back", "yes") })
        val screen = Robolectric.buildActivity(AllPagesReplacementActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.all_pages_recycler)
        // The list is filled asynchronously from the server.
        idleMainUntil { list.adapter != null }
        assertEquals(pageTitles, list.texts(R.id.bottom_list_name))
        // The language is changed only after loading. Since row() binds a new holder, the RTL
        // direction shows that the language code is read at bind time.
        prefs.putString(Constants.languageCode, "ar")
        assertEquals(View.TEXT_DIRECTION_RTL, list.row(0).findViewById<TextView>(R.id.bottom_list_name).textDirection)
        // Position 2 is "Shipping". On this screen a US page opens WebViewActivity with its link,
        // unlike the home tab, which sends a page id.
        val (next, extra) = tap(screen, list, 2, R.id.bottom_list_linear)
        assertEquals(WebViewActivity::class.java.name to "https://shop.invalid/page/shipping", next to extra!!.getString("link"))
    }

    @Test
    fun blogSearchShowsOnlyMatchingPostsAndATapOpensThePost() {
        val screen = Robolectric.buildActivity(BlogSearchReplacementActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.blog_search_recycler)
        // Typing starts the search. Only posts whose titles contain "store", in either case, are
        // shown.
        screen.findViewById<EditText>(R.id.blog_search_input).setText("store")
        idleMainUntil { list.adapter != null }
        assertEquals(listOf("Store news: faster delivery", "Pop-up store in London"), list.texts(R.id.blog_name_bottom))
        // Dates are shown as day, short month name and year.
        assertEquals(listOf("20 Jun 2024", "14 Feb 2024"), list.texts(R.id.blog_date))
        // On search rows the tap target is the whole row layout, parentLay.
        val (next, extra) = tap(screen, list, 1, R.id.parentLay)
        assertEquals(WebViewActivity::class.java.name to "https://shop.invalid/post/206", next to extra!!.getString("blogs"))
    }

    @Test
    fun customScriptsLoadsTheGivenHtmlUnderTheThemedToolbar() {
        prefs.selectedStore = store("GB")
        // A script fragment that must be placed into the page head unchanged.
        val html = "<script>var chat = 1;</script>"
        val intent = Intent(app, CustomScripts::class.java).putExtra("extra", Bundle().apply { putString("URL", html) })
        val screen = Robolectric.buildActivity(CustomScripts::class.java, intent).setup().get()
        val page = shadowOf(screen.findViewById<WebView>(R.id.scripts)).lastLoadDataWithBaseURL
        // The fragment is wrapped as the whole head of an otherwise empty HTML document and loaded
        // with a fixed base URL.
        assertEquals("http://localhost/android/" to "<html><head>$html</head><body></body></html>", page.baseUrl to page.data)
        // The toolbar title and the status bar colour below both come from the selected GB store.
        assertEquals("Chat with us", screen.findViewById<TextView>(R.id.text_toolbar).text.toString())
        // The same colour that ProductCategoriesTest expects on the toolbar.
        assertEquals(Color.parseColor("#2E7D32"), screen.window.statusBarColor)
        // A bare ACTION_DOWN touch, not a full click, is enough for the back control to finish the
        // screen.
        screen.findViewById<View>(R.id.ll_back).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun eachSideMenuEntryStartsItsScreen() {
        val menu = Robolectric.buildActivity(SideMenuActivity::class.java).setup().get()
        val list = menu.findViewById<ListView>(R.id.side_menu_list)
        // Each entry is clicked through the ListView with a newly built row view, and its label is
        // paired with the activity that click started.
        val opened = (0 until list.adapter.count).map { i ->
            list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
            list.adapter.getItem(i) to shadowOf(menu).nextStartedActivity.component!!.className
        }
        // The six menu labels, in list order, each open a different screen.
        assertEquals(listOf("Product categories" to CategoryListActivity::class.java.name,
            "Blog categories" to BlogCategoryReplacementActivity::class.java.name,
            "Blog search" to BlogSearchReplacementActivity::class.java.name,
            "Pages" to AllPagesReplacementActivity::class.java.name,
            "Settings" to SettingsActivity::class.java.name,
            "Login" to NewLogin_Activitiy::class.java.name), opened)
    }
}
