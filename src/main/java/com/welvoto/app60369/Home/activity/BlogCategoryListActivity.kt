/*
 * Shows a store's blog categories as an expandable multi-level list. The list comes from a local
 * database cache, or from a network request when the cache yields nothing; fetched results are
 * written back to the cache. onCreate places an optional banner ad and reads the category label
 * from the "categories" bundle. It then builds the views and calls getSubCategories, which either
 * fills the ListAdapter at once or waits for SuccessCallBack to parse and store the JSON array.
 * Group clicks drill into nested sub_categories, tracked by innerlevel, parentPosition and
 * childPosition, add breadcrumbs and open BlogActivity. Tapping the previous breadcrumb returns to
 * the top-level list.
 */
package com.welvoto.app60369.Home.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.R
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.BlogCategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.AppSettings
import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.ModelClasses.StoreModel.GeneralSettings
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.NewScreens.Fragments.CartReplacementActivity
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.Utils.Const
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.Network.API
import com.welvoto.app60369.Utils.Network.NetworkCall
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.breadcrumbs.krumbsview.KrumbsView
import com.welvoto.app60369.breadcrumbs.model.Krumb
import com.welvoto.app60369.constants.Constants
import com.welvoto.app60369.drawer.data.BaseItem
import com.welvoto.app60369.drawer.data.CustomDataProvider
import com.welvoto.app60369.drawer.views.LevelBeamView
import com.welvoto.app60369.structure.ItemInfo
import com.welvoto.app60369.structure.MultiLevelListAdapter
import com.welvoto.app60369.structure.MultiLevelListView
import com.welvoto.app60369.structure.NestType
import com.welvoto.app60369.structure.OnItemClickListener

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack; the getAPIB, SuccessCallBack and ErrorCallBack
 * overrides below build the category request and handle its result or error message.
 */
class BlogCategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * These view properties are custom getters, so each access runs findViewById again. They are
     * only valid after setContentView in onCreate.
     */
    private val adViewTop get() = findViewById<RelativeLayout>(R.id.adViewTop)
    private val adViewBottom get() = findViewById<RelativeLayout>(R.id.adViewBottom)
    private val progressBar get() = findViewById<View>(R.id.progressBar)
    private val multiLevelMenuCategory get() = findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
    private val vDefaultBreadcrumbs get() = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
    private val search get() = findViewById<ImageView>(R.id.search)
    private val cart get() = findViewById<ImageView>(R.id.cart)
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val toolbar_title get() = findViewById<TextView>(R.id.toolbar_title)
    private val searchEditTextLay get() = findViewById<LinearLayout>(R.id.searchEditTextLay)
    private val searchEditText get() = findViewById<TextView>(R.id.searchEditText)
    /**
     * Index of the top-level category chosen by the first group click; deeper clicks use it to
     * walk back down subCategoriesArrayList.
     */
    var parentPosition = 0
    /**
     * Exposes the private title, which holds sectionNameLabel after onCreate or the value given to
     * setTitle.
     */
    val title_2: String?
        get() = title


    /**
     * 0 while the list shows top-level categories and 1 after the first drill-down; the breadcrumb
     * back listener sets it to 0 again.
     */
    private var level = 0
    /**
     * Top-level index recorded at the first drill-down; reset to 0 together with level.
     */
    private var levelposition = 0
    /**
     * The last group item clicked; getViewForObject gives an expandable row that equals it the
     * callClr background.
     */
    internal var clickedObject: Any? = null
    /**
     * Assigned in initView, which onCreate calls before getSubCategories uses it. applyLanguage
     * replaces it on each resume.
     */
    internal lateinit var nc: NetworkCall
    /**
     * Text shown on both toolbar_title and text_toolbar whenever initView runs.
     */
    private var title: String? = ""

    /**
     * Filled from the "categories" bundle extra; Bundle.getString gives null when the bundle
     * exists but lacks the key.
     */
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""

    /**
     * Language and region parts of the stored language code, split in onResume.
     */
    var second_: String? = null
    var first_: String? = null

    /**
     * Root of the category tree, taken from the cache or from the parsed response; every index
     * lookup in onGroupItemClicked starts here.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList<Data>()

    /**
     * Holds the element most recently parsed inside the SuccessCallBack loop.
     */
    private var subCategory: Data? = null
    private var api: API? = null


    private var request: String = ""
    private var requestUrl: String = ""


    /**
     * Created once category data is available and set to null in onDestroy.
     */
    private var listAdapter: ListAdapter? = null

    var text_toolbar: TextView? = null
    var iv_back: ImageView? = null
    var lan: String? = null

    /**
     * The toolbar views below are bound in initView and setMarker, and setUiColor tints them
     * afterwards.
     */
    var card_toolbar: CardView? = null

    var cart_image: ImageView? = null

    private var baseStyle: BaseStyle? = null
    internal var b: Bundle? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null

    /**
     * Only stores the label; the toolbar text changes when initView next runs, which applyLanguage
     * does on every onResume.
     */
    fun setTitle(title: String?) {
        this.title = title
    }


    /**
     * Acts only when the clicked group is now expanded, has data_subCat and the trail holds at
     * most 20 crumbs. With 0 or 1 crumbs it adds a "Categories" root and then the item name; with
     * more than one it replaces the last crumb, so the trail stays at two. Example: expanding
     * "News" gives [Categories, News], then expanding "Local" gives [Categories, Local]. The view
     * is made visible even when no crumb is added.
     */
    fun addbreadcrumbs(itemObj: Any, itemInfo: ItemInfo) {


        vDefaultBreadcrumbs.visibility = View.VISIBLE



        // Rows are expected to be BaseItem; any other object makes this cast throw
        // ClassCastException.
        val item = itemObj as BaseItem



        if (itemInfo.isExpanded) {
            if ((item.data_subCat != null

                        ) && (vDefaultBreadcrumbs.size >= 0) && vDefaultBreadcrumbs.size <= 20
            ) {
                // Throws when the expanded item has no name.
                val subsubcategory = item.name!!

                val isEmpty: Boolean
                if (vDefaultBreadcrumbs.items == null || vDefaultBreadcrumbs.items.isEmpty()) {
                    isEmpty = true
                } else {
                    isEmpty = false
                }
                // Replace the last crumb when a trail already exists, otherwise start a new one
                if (!isEmpty && vDefaultBreadcrumbs.items.size > 1) {
                    vDefaultBreadcrumbs.removeLastItem()
                    val krumb2 = Krumb(subsubcategory)

                    vDefaultBreadcrumbs.addItem(krumb2)
                } else {
                    val krumb1 = Krumb("Categories")
                    vDefaultBreadcrumbs.addItem(krumb1)
                    val krumb2 = Krumb(subsubcategory)
                    vDefaultBreadcrumbs.addItem(krumb2)
                }
            }
        }
    }

    var childPosition = 0
    var innerlevel = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)

        MobileAds.initialize(this) {}
        val mAdView: AdView

        // Places at most one banner, and only from the first entry of blog_categories_page_ads,
        // when the toggle equals 1. ad_position is compared case-sensitively, so "Top" places
        // nothing. A null anywhere in the settings chain, or an empty ad list, throws here and is
        // caught, and the page then shows no ad.
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle != null) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle == 1) {
                        if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals(
                                "top",
                                ignoreCase = false
                            )
                        ) {
                            // The banner is attached to the top container before loadAd starts the
                            // request.
                            mAdView = AdView(this)
                            mAdView.setAdSize(AdSize.BANNER)
                            mAdView.adUnitId =
                                SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id
                            adViewTop.addView(mAdView)
                            val adRequest = AdRequest.Builder().build()
                            mAdView.loadAd(adRequest)
                        } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals(
                                "bottom",
                                ignoreCase = false
                            )
                        ) {
                            // Same as the top case, but the banner goes into the bottom container.
                            mAdView = AdView(this)
                            mAdView.setAdSize(AdSize.BANNER)
                            mAdView.adUnitId =
                                SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id
                            adViewBottom.addView(mAdView)
                            val adRequest = AdRequest.Builder().build()
                            mAdView.loadAd(adRequest)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {

            e.printStackTrace()
        }


        // A local that hides the toolbar property; both refer to the same view.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The action bar draws no title of its own; the visible label comes from toolbar_title and
        // text_toolbar in initView.
        supportActionBar!!.title = null

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Without this extra, sectionNameLabel keeps "", so the title is empty.
        val bundleExtra = intent.getBundleExtra("categories")
        if (bundleExtra != null) {
            categoryId = bundleExtra.getString(Constants.CATEGORY_ID)
            sectionNameLabel = bundleExtra.getString(Constants.SECTION_NAME_LABEL)
        }
        title = sectionNameLabel


        // Order matters: initView creates api and nc, which getSubCategories needs. initView and
        // setMarker bind card_toolbar, text_toolbar, iv_back, cart_image and cartMarker, which
        // setUiColor dereferences with !!.
        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()



        // Going back in the breadcrumb trail returns to the top-level category list
        vDefaultBreadcrumbs.setOnPreviousItemClickListener {
            vDefaultBreadcrumbs.removeLastItem()
            level = 0
            levelposition = 0
            // Restores the full top-level tree and resets level, levelposition and innerlevel, so
            // the next group click counts as depth 1 again. removeAllItems then clears the whole
            // trail, not just its last crumb.
            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList))

            vDefaultBreadcrumbs.visibility = View.GONE
            innerlevel = 0
            vDefaultBreadcrumbs.removeAllItems()

        }
    }

    /**
     * Does nothing when the selected store has no base_style. Otherwise icons, titles and the back
     * arrow get header_secondary_color, and the toolbar, toolbar card and status bar get
     * header_primary_color.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style

        if (baseStyle != null) {

            // The back mipmap is tinted first and then installed as the action bar's up indicator.
            val upArrow = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            search.drawable!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


            cart.drawable!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            toolbar_title!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))


            iv_back!!.getDrawable().setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))

            cart_image!!.getDrawable().setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))

            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            try {
                // The badge background is wrapped and tinted with cart_badge_counter_bg_colour,
                // which goes to Color.parseColor without Helper.colorcodeverify, unlike the other
                // colours. Any failure in this block is caught, and the badge keeps its layout
                // colours.
                var background: Drawable = cartMarker!!.getBackground()

                val wrappedDrawable = DrawableCompat.wrap(background)
                DrawableCompat.setTint(
                        wrappedDrawable,
                        Color.parseColor(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_bg_colour)
                )
                cartMarker!!.setTextColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_text_colour)))

            } catch (e: java.lang.Exception) {
            }


            // Status bar colouring needs API 21; the flags let the window paint the status bar
            // background itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))

            }

        }

    }

    /**
     * Reads the cache on a separate thread, but join makes this method wait until that read ends.
     * Any exception is swallowed, and the network path is taken.
     */
    private fun getSubCategories() {
        var blogCategoryList: BlogCategoryListData? = BlogCategoryListData()

        try {

            val responseThread = Thread {
                // Read the cached categories from the local database
                blogCategoryList = AppDataBase.getAppDatabase(this)
                        .blogcategorylist().categorydata


            }

            responseThread.start()
            try {
                responseThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {

        }


        // A null result keeps the initial empty list, and a result whose data is null or empty
        // also leads to the network branch.
        if (blogCategoryList != null) {
            subCategoriesArrayList = blogCategoryList!!.data

        }

        if (subCategoriesArrayList.isNullOrEmpty()) {
            // The progress bar stays visible until SuccessCallBack or ErrorCallBack hides it.
            // getAPIB builds the actual request, as a GET.
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // Cache hit: the adapter and click listener are set up here, as setSubCategories does
            // after a network load.
            progressBar.visibility = View.GONE
            listAdapter = ListAdapter()
            multiLevelMenuCategory.setAdapter(listAdapter!!)
            multiLevelMenuCategory.setOnItemClickListener(mOnItemClickListener)

            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList))
        }


    }

    /**
     * Runs after onCreate and on every return to this screen. It reapplies the locale, which also
     * rebinds views through initView, refreshes the cart badge and decides whether the cart icon
     * shows.
     */
    override fun onResume() {
        super.onResume()

        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code such as "es-MX" splits into first_ "es" and second_ "MX". A code without a
            // hyphen fails on codeParts[1], and the catch then uses the whole code as first_.
            val codeParts: List<String> = lan!!.split("-")
            this.first_ = codeParts[0]
            this.second_ = codeParts[1]
        } catch (e: java.lang.Exception) {
            this.first_ = lan
        }
        applyLanguage(this, this.first_!!)
        setMarker()
        // Missing store, theme or settings fall back to fresh objects, and a null flag counts as
        // 0. Example: disable_login_signup_module 1 makes the cart INVISIBLE, which still keeps
        // its space in the layout; 0 or null shows it.
        val theme = (SharedPreference.getInstance().selectedStore ?: StoreData()).theme
        val appSettings = (theme ?: Theme()).app_settings
        val generalSettings = (appSettings ?: AppSettings()).general_settings
        if (((generalSettings ?: GeneralSettings()).disable_login_signup_module ?: 0)
                == 0
        ) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets the JVM default locale and this activity's resource configuration, then calls initView.
     * Only text that initView sets, the toolbar titles, is written again here.
     */
    private fun applyLanguage(context: Activity, language: String) {


        val locale = Locale(language)
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        initView()
    }

    /**
     * The badge shows the number of cart products, for example "3" for three entries, and is
     * hidden at 0. When the stored list is null, the badge is left as it was.
     */
    private fun setMarker() {
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val shared_markers = SharedPreference.getInstance().cartProductsArrayList.size
            if (shared_markers > 0) {
                cartMarker!!.setVisibility(View.VISIBLE)
                cartMarker!!.setText(shared_markers.toString() + "")
            } else {
                cartMarker!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Runs from onCreate and from every applyLanguage call. Each run rebinds the toolbar views,
     * replaces api and nc, sets the click listeners again and hides the search field.
     */
    private fun initView() {

        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { onBackPressed() }
        cart_image = findViewById(R.id.cart)
        text_toolbar = findViewById(R.id.text_toolbar)
        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)

        api = API.getInstance()
        nc = NetworkCall(this, this)



        toolbar_title.text = title
        text_toolbar!!.text = title
        multiLevelMenuCategory.isAlwaysExpanded = false
        multiLevelMenuCategory.setNestType(NestType.MULTIPLE)
        searchEditTextLay.visibility = View.GONE
        // Opens CartReplacementActivity with an "extra" bundle whose "iv_back" is "yes".
        cart.setOnClickListener {
            val intent = Intent(this@BlogCategoryListActivity, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

    }

    /**
     * trim removes every leading and trailing char up to ' ', control characters included. A blank
     * keyword does nothing; otherwise ProductsActivity opens with it as "searchKeyword".
     */
    private fun performSearch() {
        val keyword = searchEditText.text.toString().trim { it <= ' ' }

        if (keyword != "") {
            val intent = Intent(this@BlogCategoryListActivity, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this@BlogCategoryListActivity)
            startActivity(intent)
        }
    }


    /**
     * Drops the adapter reference; listeners that dereference listAdapter must not run after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }


    /**
     * Only the blog categories type gets a builder: a GET on that URL with a 15000 ms timeout. The
     * method and apiRequest arguments are not read, and other types get null.
     */
    override fun getAPIB(api_type: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        if (api_type == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this)
                    .load(Const.GET, api!!.API_GET_BLOG_CATEGORIES)
                    .setTimeout(15000)
        }
        return null
    }

    /**
     * Only the blog categories type is handled, and jsonString is ignored. Each array element
     * becomes one top-level Data, so a 4-element array gives four top-level rows. The first
     * element that fails to parse sends the user to ErrorActivity, and nothing is cached or shown.
     */
    override fun SuccessCallBack(jsonString: JSONObject, api_type: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        val gson = Helper.getGson(Data::class.java)
        if (api_type == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()

            for (i in 0 until jsonArray.length()) {

                try {
                    subCategory = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                    subCategoriesArrayList!!.add(subCategory!!)

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    e.printStackTrace()
                    startErrorActivity()
                    return
                }

            }

            // The new list is written to the cache before the UI updates; join keeps the main
            // thread waiting until the insert ends.
            val responseThread = Thread {
                // Cache the fetched categories in the local database
                val blogCategoryList = BlogCategoryListData()
                blogCategoryList.data = subCategoriesArrayList!!
                AppDataBase.getAppDatabase(this)
                        .blogcategorylist().insert(blogCategoryList)


            }

            responseThread.start()
            try {
                responseThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }


            progressBar.visibility = View.GONE
            setSubCategories()
        }


    }

    /**
     * finish removes this screen, so going back from the error screen skips it.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this@BlogCategoryListActivity, ErrorActivity::class.java))
        finish()
    }

    /**
     * Builds a fresh adapter each time, so any earlier expansion state is dropped.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()

        multiLevelMenuCategory.setAdapter(listAdapter!!)
        multiLevelMenuCategory.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(this@BlogCategoryListActivity, subCategoriesArrayList))

    }

    /**
     * The error text is shown as a toast; the list stays empty and the progress bar is hidden.
     */
    override fun ErrorCallBack(jsonString: String, api_type: String) {
        progressBar.visibility = View.GONE
        Toast.makeText(this@BlogCategoryListActivity, jsonString, Toast.LENGTH_SHORT).show()
    }
    /**
     * The up arrow behaves like back and also closes the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this@BlogCategoryListActivity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The slide-out animation is set after finish and applies to this screen's exit.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * Connects the BaseItem tree to MultiLevelListView; children and expandability are taken from
     * CustomDataProvider.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        /**
         * Reuses a recycled row when one is given. Indentation depends on level: level 0 gets
         * (0+1)*10*density px, 20 px at density 2, with marginStart 0. Level 1 gets 30 dp, 60 px
         * at density 2, but marginStart is set to the raw 30. Levels 2 to 5 use (level+1)*15 raw
         * px, for example 45 at level 2. Deeper rows keep whatever margins the recycled view had.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            var convertView = convertView

            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this@BlogCategoryListActivity)
                        .inflate(R.layout.category_list_item, null)
                holder.nameView = convertView!!.findViewById<TextView>(R.id.dataItemName)


                holder.arrowView = convertView.findViewById<ImageView>(R.id.dataItemArrow)
                holder.imageView = convertView.findViewById<ImageView>(R.id.dataItemImage)
                holder.mainLay = convertView.findViewById<RelativeLayout>(R.id.mainLay)
                holder.underlineLay = convertView.findViewById<LinearLayout>(R.id.underLinelay)
                // New rows start with the underline hidden and the main layout shown.
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById<TextView>(R.id.dynamicMargin)
                holder.parentLayout = convertView.findViewById<LinearLayout>(R.id.parentLayout)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val item = obj as BaseItem


            // Text colours set in the level branches below are replaced by the expandable check at
            // the end of this method.
            holder.nameView!!.text = item.name
            holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                    )
            )
            convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo.level == 0) {
                    val d = resources.displayMetrics.density
                    val margin = ((itemInfo.level + 1) * 10 * d).toInt()
                    var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = 0
                    holder.dynamicMargin!!.layoutParams = params
                    holder.nameView!!.setTextColor(
                            ContextCompat.getColor(
                                    applicationContext,
                                    R.color.innerSecondaryTxtColor
                            )
                    )
                    // Top-level rows show no image; levels 1 to 5 show the hyphen drawable.
                    holder.imageView!!.background = null

                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                val marginDp = (itemInfo.level + 1) * 15
                val d = resources.displayMetrics.density
                val margin = (marginDp * d).toInt()
                var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = marginDp
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE


                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.hyphen
                )
            } else if (itemInfo.level == 2) {
                val margin = (itemInfo.level + 1) * 15
                var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE


                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.hyphen
                )


            } else if (itemInfo.level == 3) {
                val margin = (itemInfo.level + 1) * 15
                var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE


                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.hyphen
                )
            } else if (itemInfo.level == 4) {
                val margin = (itemInfo.level + 1) * 15
                var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.layoutParams = params

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE


                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.hyphen
                )
            } else if (itemInfo.level == 5) {
                val margin = (itemInfo.level + 1) * 15
                var params: LinearLayout.LayoutParams = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.marginStart = margin
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE


                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.appThemeColor
                        )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.hyphen
                )
            }
            // Expandable rows get the secondary text colour and an arrow, pointing down when
            // expanded and right when collapsed. Leaf rows get the secondary colour at level 0,
            // the theme colour deeper, and no arrow.
            if (itemInfo.isExpandable) {
                // The comparison uses equals, so any item equal to the last clicked group gets the
                // highlight.
                if (clickedObject != null && clickedObject == obj) {
                    convertView.setBackgroundResource(R.color.callClr)
                }
                holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                                applicationContext,
                                R.color.innerSecondaryTxtColor
                        )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                            ContextCompat.getColor(
                                    applicationContext,
                                    R.color.innerSecondaryTxtColor
                            )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                            ContextCompat.getColor(
                                    applicationContext,
                                    R.color.appThemeColor
                            )
                    )
                }
                holder.arrowView!!.visibility = View.GONE

            }
            return convertView
        }

        /**
         * Stored in the row's tag, so a recycled row skips the findViewById lookups.
         */
        private inner class ViewHolder {
            var nameView: TextView? = null
            var infoView: TextView? = null
            var imageView: ImageView? = null
            var arrowView: ImageView? = null
            var levelBeamView: LevelBeamView? = null
            var underlineLay: LinearLayout? = null
            var mainLay: RelativeLayout? = null
            var dynamicMargin: TextView? = null
            var parentLayout: LinearLayout? = null
        }
    }

    /**
     * A leaf click opens the blog list for that item and closes the keyboard.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {

            // Stored so that getViewForObject can highlight this group.
            clickedObject = item

            // Increased before the lookups below, so the first group click after a reset counts as
            // depth 1.
            innerlevel += 1

            // Number of children of the clicked group at the current nesting depth
            var size = 0
            // innerlevel counts group clicks since the last breadcrumb reset and is used as the
            // nesting depth. parentPosition and childPosition keep the indices picked at depths 1
            // and 2, so a depth-3 lookup can walk back down the tree. Any null sub_categories on
            // that path throws here.
            if (innerlevel == 1) {

                parentPosition = itemInfo.idxInLevel
                val subcat = subCategoriesArrayList!!.get(itemInfo.idxInLevel).sub_categories!!
                size = subcat.size

            } else if (innerlevel == 2) {

                childPosition = itemInfo.idxInLevel
                val child = subCategoriesArrayList!!.get(parentPosition).sub_categories!!.get(itemInfo.idxInLevel).sub_categories!!
                size = child.size
            } else if (innerlevel == 3) {

                val innerchild = subCategoriesArrayList!!.get(parentPosition).sub_categories!!.get(childPosition).sub_categories!!.get(itemInfo.idxInLevel).sub_categories!!
                size = innerchild.size
            }
            // Only the first three depths replace the list contents. Example: clicking top-level
            // item 2, which has 3 children, gives innerlevel 1, parentPosition 2 and size 3. The
            // list then shows those 3 children and level becomes 1. Deeper clicks leave the list
            // as it is.
            if ((size > 0) && level == 0) {

                // At level 0, idxInLevel is the clicked top-level row, so its sub_categories
                // become the new list.
                listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext, subCategoriesArrayList!!.get(itemInfo.idxInLevel).sub_categories))
                level += 1
                levelposition = itemInfo.idxInLevel
            } else if ((size > 0) && level == 1) {

                // The children are looked up under parentPosition, the top-level index stored on
                // the first click, and on the third click under childPosition below it.
                listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(applicationContext, (if (innerlevel == 3) subCategoriesArrayList!!.get(parentPosition).sub_categories!!.get(childPosition) else subCategoriesArrayList!!.get(parentPosition)).sub_categories!!.get(itemInfo.idxInLevel).sub_categories))
            }
            // Every group click also opens BlogActivity for the clicked group before the
            // breadcrumb trail is updated.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }
    }


    /**
     * Writes "Image_src" as "0" to SharedPreference, then starts BlogActivity with a "blogs"
     * bundle. The bundle holds the item name, data_subCat's title as the label, data_subCat's id
     * as a string and STICKY false. Throws when the item has no data_subCat.
     */
    private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
        SharedPreference.getInstance().putString("Image_src", "0")
        val intent = Intent(this@BlogCategoryListActivity, BlogActivity::class.java)
        val bundle = Bundle()
        bundle.putString(Constants.SECTION_NAME, (obj as BaseItem).name)
        bundle.putString(Constants.SECTION_NAME_LABEL, obj.data_subCat!!.title)
        bundle.putString(Constants.CATEGORIES_ID, obj.data_subCat!!.id.toString())
        bundle.putBoolean(Constants.STICKY, false)
        intent.putExtra("blogs", bundle)
        startActivity(intent)
    }


}
