/*
 * Shows a store's categories as a drill-down list that is read from the local database, or fetched
 * over the network and cached when that store is empty. onCreate sets up optional banner ads and
 * reads the category id and section label from the intent. It then wires the toolbar, search and
 * cart views in initView and calls getSubCategories. That method either fills the ListAdapter at
 * once or sends a request whose SuccessCallBack parses, stores and shows the list. Group clicks
 * swap the adapter's items for a sub-list and add a breadcrumb, the breadcrumb's back action
 * restores the full list, and an item with no sub-categories opens ProductsActivity.
 */
package com.welvoto.app60369.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.CategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.AppSettings
import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.ModelClasses.StoreModel.GeneralSettings
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.NewScreens.Fragments.CartReplacementActivity
import com.welvoto.app60369.R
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack so that nc, created in initView, can ask getAPIB for
 * the request builder and report the outcome through SuccessCallBack or ErrorCallBack.
 */
class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * These getters call findViewById on every access instead of keeping a reference, so each use
     * repeats the lookup in the current layout.
     */
    private val adViewTop get() = findViewById<RelativeLayout>(R.id.adViewTop)
    private val adViewBottom get() = findViewById<RelativeLayout>(R.id.adViewBottom)
    private val progressBar get() = findViewById<View>(R.id.progressBar)
    private val multiLevelMenuCategory get() = findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
    /**
     * Read from the "extra" bundle in onCreate and sent as the category query parameter by
     * getAPIB. It stays "" when there is no such bundle, and becomes null when the bundle lacks
     * the key.
     */
    var categoryId: String? = ""
    lateinit var mAdView: AdView
    /**
     * Filled by setUiColor from the selected store's theme. It stays null when the store, theme or
     * base style is missing, and then no header colours are applied.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * Optional bundle stored under Constants.DASHBOARD. Only its section label is read, and that
     * label becomes the screen title.
     */
    internal var dashboardBundle: Bundle? = null
    private var sectionNameLabel: String? = ""

    // BASIC TOOLBAR
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var ll_back: LinearLayout? = null
    var text_toolbar: TextView? = null
    var card_toolbar: CardView? = null
    /**
     * Made visible or invisible in onResume, depending on the login and signup setting, and looked
     * up again on every group click.
     */
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null

    /**
     * Null until category data is ready, either from the cache in getSubCategories or from the
     * network in setSubCategories. The !! uses in the click handlers and in the breadcrumb action
     * rely on it being set by then.
     */
    private var listAdapter: ListAdapter? = null
    /**
     * The full top-level category tree as last loaded. It is the source for resetting the list and
     * for walking down by the saved indices in onGroupItemClicked.
     */
    private var subCategoriesArrayList : ArrayList<Data> = ArrayList()
    /**
     * Scratch holder for each element parsed in SuccessCallBack before it is added to the list.
     */
    private var subCategory: Data? = null
    /**
     * Assigned in initView, which onCreate runs before getSubCategories may need it for the
     * network call.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? =null

    internal var b: Bundle? = null
    private var request = ""
    private var requestUrl = ""
    /**
     * Last group item clicked. getViewForObject compares each expandable row's object to it with
     * == and gives the matching row the highlight background.
     */
    internal var clickedObject :Any?=null
    /**
     * 0 while the full top-level list is shown, and 1 once it has been replaced by a sub-list. No
     * branch raises it above 1, and only the breadcrumb back action sets it to 0 again.
     */
    private var level=0
    private var levelposition=0
    var innerlevel=0
    var parentPosition=0
    var childPosition=0

    /**
     * One listener shared by both adapter setups, so cached and freshly fetched lists behave the
     * same on clicks.
     */
    private val mOnItemClickListener = object : OnItemClickListener {

        // Called by the list for a plain item click. Products open only when the item has no
        // sub-categories, and then the keyboard is closed.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

        // Drills into a group. It works out the clicked item's child count from the saved indices,
        // may replace the listing, then tries the product screen and adds a breadcrumb.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            // Stored before the list rebinds, so the next getViewForObject pass highlights this
            // row.
            clickedObject=item
            // Incremented before the depth checks, so the first click after a reset counts as
            // depth 1.
            innerlevel++
            val sub_categories_size:Int
          // innerlevel counts group clicks since the last breadcrumb reset, and only depths 1 to 3
          // are looked up. Depth 1 records parentPosition and depth 2 records childPosition, and
          // deeper lookups walk subCategoriesArrayList through those saved indices. From the
          // fourth click on, the size is taken as 0, so the listing is no longer replaced.
          if (innerlevel==1) {
              parentPosition=itemInfo.idxInLevel
              // For example, tapping the third top-level row gives idxInLevel 2, so parentPosition
              // becomes 2 and the size is that category's child count. A null sub_categories
              // throws at the !!.
              sub_categories_size= subCategoriesArrayList[itemInfo.idxInLevel].sub_categories?.size!!
          }else if (innerlevel==2){
              childPosition=itemInfo.idxInLevel
              // With parentPosition 2 and a tap on the first row of the new listing (idxInLevel
              // 0), the size is read from subCategoriesArrayList[2].sub_categories[0].
              sub_categories_size= subCategoriesArrayList[parentPosition].sub_categories!![itemInfo.idxInLevel].sub_categories?.size!!
          }else if (innerlevel==3){
              sub_categories_size= subCategoriesArrayList[parentPosition].sub_categories!![childPosition].sub_categories!![itemInfo.idxInLevel].sub_categories?.size!!
          }else{
              sub_categories_size=0
          }
            cartMarker=findViewById(R.id.cartMarker)
            cartLay=findViewById(R.id.cartLay)
            // level counts how many times the listing has been swapped for a sub-list. At level 0
            // the clicked top-level item's children replace the list. At level 1 the children of the
            // clicked item under parentPosition (and, on the third click, childPosition) are used,
            // and any exception from that lookup leaves the current listing unchanged.
            if (sub_categories_size>0&&level==0)
            {

                // replace the listing with the sub-categories of the clicked item
                val someItems = subCategoriesArrayList[itemInfo.idxInLevel].sub_categories
                // The children now form the list's own top level, so later idxInLevel values index
                // into this child list rather than into subCategoriesArrayList.
                listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, someItems))
                // level becomes 1 here, and every later replacement goes through the branch below
                // instead.
                level++
                levelposition=itemInfo.idxInLevel

            }
            else if (sub_categories_size>0&&level==1){
                try {
                    // On the second click with parentPosition 2 and idxInLevel 1, the new items
                    // are subCategoriesArrayList[2].sub_categories[1].sub_categories. On the third
                    // click the lookup starts one step deeper, at sub_categories[childPosition].
                    val someItems = (if (innerlevel == 3) subCategoriesArrayList[parentPosition].sub_categories!![childPosition] else subCategoriesArrayList[parentPosition]).sub_categories!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, someItems))
                }catch (s:Exception){

                }
            }
            // Also runs for group clicks, but it starts ProductsActivity only when the item's
            // sub_categories list is empty.
            showItemDescription(item, itemInfo)
            // addbreadcrumbs adds a crumb only when the clicked group is now expanded.
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
            // Simulating a click on closeSearch hides the search field and brings back the normal
            // toolbar row.
            findViewById<ImageView>(R.id.closeSearch).performClick()
        }

        // Opens ProductsActivity with the title and numeric category id in an "extra" bundle. obj
        // must be a BaseItem with non-null data_subCat and sub_categories, or the cast or !!
        // throws before the try is reached.
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            val productsIntent = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            val b =  Bundle()
            if ((obj as BaseItem).data_subCat!!.sub_categories!!.size==0){
                try {
                    // An id of 15 goes to "15" and then to 15. A missing id, or one that is not an
                    // integer string, throws here, and the catch opens the same screen with
                    // category id 0.
                    val subCategoryId=obj.data_subCat!!.id!!.toString()
                    b.putString(Constants.TITLE,obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, subCategoryId.toInt())
                    productsIntent.putExtra("extra", b)
                    startActivity(productsIntent)
                }  catch (e: Exception) {
                    b.putString(Constants.TITLE,obj.data_subCat!!.title)
                    b.putInt(Constants.CATEGORY_ID, 0)
                    productsIntent.putExtra("extra", b)
                    startActivity(productsIntent)
                }

            }
        }
    }

    /**
     * The order of calls matters. initView creates api and nc and binds the toolbar fields, and
     * getSubCategories and setUiColor use these through !!, so initView has to run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        // Starts the mobile ads SDK before any banner is built, with an empty completion callback.
        MobileAds.initialize(this) {}
        // A missing store, theme, monetisation block or ad entry throws at a !! or at the [0]
        // index. That is caught here and the page simply shows no ad.
        try {
            // Ads appear only when product_categories_page_toggle is 1. Only the first configured
            // ad is used, its ad_position picks the top or bottom container, and any other
            // position shows no banner.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null
                && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1
            ) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals(
                        "top"
                    )
                ) {
                    val mAdView = AdView(this)
                    mAdView.adSize = AdSize.BANNER
                    mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id

                    adViewTop.addView(mAdView)
                    val adRequest: AdRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_position.equals(
                        "bottom"
                    )
                ) {
                    val mAdView = AdView(this)
                    mAdView.adSize = AdSize.BANNER
                    mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!![0].ad_unit_id

                    adViewBottom.addView(mAdView)
                    val adRequest: AdRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The toolbar becomes the action bar with its own title cleared. The text is shown in
        // toolbar_title and text_toolbar instead.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title=null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Without the "extra" bundle, categoryId keeps its initial "".
        val extra = intent.getBundleExtra("extra")
        if (extra != null) {
            categoryId = extra.getString(Constants.CATEGORY_ID)
        }

        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
        }

        // Must be set before initView and setUiColor, which copy title into the toolbar text
        // views. It is "" when there is no dashboard bundle.
        title = sectionNameLabel

        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
     // Any tap on a previous crumb returns to the full top-level list, whichever crumb was tapped.
     // It clears and hides the bar and zeroes level and innerlevel, so the next group click starts
     // again at depth 1.
     findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
         findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
         level=0
         levelposition=0
         listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subCategoriesArrayList))
         findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.GONE
         innerlevel=0
         findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
     }
    }

    /**
     * Tints the header from the store's base_style. header_secondary_color goes to icons, the back
     * arrow and titles, and header_primary_color goes to the toolbar, the card and the status bar.
     * Each value passes through Helper.colorcodeverify, and Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    private fun setUiColor() {

        // The ?: fallbacks turn a missing store or theme into empty defaults, so a missing style
        // just leaves baseStyle null.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle!=null) {

            val upArrow = ContextCompat.getDrawable(applicationContext,R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            text_toolbar!!.setText(title)
            // The status bar colour is only set on API 21 and above.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be on for statusBarColor to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
            // SRC_IN replaces the icon's colour but keeps its transparency.
            iv_back!!.setColorFilter(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Reads the cached category list on a worker thread and joins it, so the read has finished
     * before the result is checked. An empty or missing cache starts the network request, and
     * otherwise the adapter is built straight from the cache.
     */
    private fun getSubCategories() {
        // Written by the worker thread. Thread.join makes that write visible here, and if the read
        // fails inside the thread this keeps its initial value.
        var categorylistdata: CategoryListData? = CategoryListData()
        try {
            val readThread = Thread(Runnable {
                val dao = AppDataBase.getAppDatabase(this@CategoryListActivity)
                categorylistdata = dao.categorylist().categorydata
            })
            readThread.start()
            try {
                readThread.join()

            } catch (e: InterruptedException) {
                e.printStackTrace();
            }

        } catch (e: Exception) {
        }
        if (categorylistdata != null) {
            subCategoriesArrayList = categorylistdata!!.data
        }

        if (subCategoriesArrayList == null || subCategoriesArrayList.isEmpty()) {
            // getAPIB ignores the POST and empty body given here and builds a GET with categoryId
            // as the category query. The result comes back through SuccessCallBack or
            // ErrorCallBack.
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        }else{
            // The spinner is hidden only once data is ready. On the network path the callbacks
            // hide it instead.
            progressBar.visibility= View.GONE
            listAdapter = ListAdapter()
            multiLevelMenuCategory.setAdapter(listAdapter)
            multiLevelMenuCategory.setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(applicationContext, subCategoriesArrayList))
        }

    }

    /**
     * Runs after every return to this screen, so the cart badge count is re-read from the database
     * each time.
     */
    override fun onResume() {
        super.onResume()
        setMarker()
        try {
            // Elvis binds tighter than ==, so a setting that is missing at any level counts as 0.
            // A value of 0 shows the cart, while 1, or any other value, makes it INVISIBLE, so it
            // keeps its space.
            if (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                    ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0
            ) {
                cartLay!!.visibility=View.VISIBLE
            } else {
                cartLay!!.visibility=View.INVISIBLE
            }
        } catch (e: Exception) {
        }

        // Leaves the screen with the normal toolbar row rather than an open search field.
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * The product count is read on the io scheduler, and doOnNext runs there too. That is why both
     * branches post their view changes through runOnUiThread.
     */
    private fun setMarker() {
        val db = AppDataBase.getAppDatabase(this)
        // Emits the product list once. For example, three products show "3" on the marker, and an
        // empty list hides the marker.
        Observable.fromCallable { db?.roomDao()?.getProducts() }
            .doOnNext { products ->
                if (products != null && products.size > 0) {
                    runOnUiThread(Runnable {
                        findViewById<TextView>(R.id.marker).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.marker).setText("" + products.size)
                    })
                } else {
                    runOnUiThread(Runnable {
                        findViewById<TextView>(R.id.marker).visibility = View.GONE
                    })
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Screen title text, set from the section label in onCreate before initView and setUiColor
     * copy it into the toolbar views.
     */
    var title: String? = ""

    /**
     * Binds the toolbar views, creates api and nc, and wires the back, cart, search, close-search
     * and keyboard-search actions. Several later calls dereference these fields with !!.
     */
    private fun initView() {

        // BASIC TOOLBAR
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
         iv_cart =  findViewById(R.id.iv_cart)
        cartLay = findViewById(R.id.cartLay)
        text_toolbar = findViewById(R.id.text_toolbar)
        // setUiColor sets the title again, in the header colours, when a base style exists.
        text_toolbar!!.setText(title)
        // The cart entry used on this screen is R.id.cart, wired below, so this icon stays hidden.
        iv_cart!!.setVisibility(View.GONE)

        // BASIC TOOLBAR
        iv_back!!.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // Finishes on the first touch-down in the back area. The event is still passed to the
        // view's own onTouchEvent, and true is returned when the view is null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        finish()
                    }
                }

                return v?.onTouchEvent(event) ?: true
            }
        })


        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
        multiLevelMenuCategory.setAlwaysExpanded(false)
        multiLevelMenuCategory.setNestType(NestType.MULTIPLE)

        // Opens the cart screen with "iv_back" set to "yes" in its "extra" bundle.
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            val i=Intent(this, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            i.putExtra("extra", bundle)
            startActivity(i)
        }

        // Swaps the toolbar row for the search field, focuses it and shows the keyboard.
        // closeSearch reverses this.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility=View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility=View.VISIBLE

            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this)
        }

        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(this)
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility=View.VISIBLE

        }

        // Only the keyboard's search action is handled, and it returns true so that the action
        // counts as consumed. Every other action returns false.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener({ v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true

            } else
            false
        })
    }

    /**
     * Makes the breadcrumb bar visible on every call. It adds a crumb named after the item only
     * when the group is now expanded, the item has data_subCat, and the bar holds 0 to 20 crumbs,
     * so a bar with 20 gets a 21st and one with 21 gets no more.
     */
    fun addbreadcrumbs(obj: Any,itemInfo: ItemInfo){


findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.VISIBLE
        if (itemInfo.isExpanded){
            if ((obj as BaseItem).data_subCat!=null){
              if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size>=0&&findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size<=20){
                  // A BaseItem without a name throws here.
                  val name=obj.name!!

                  // While the bar holds 0 or 1 crumbs, the else branch sets the previous-item text
                  // colour. From two crumbs on, the separator tint is set instead, and both
                  // branches add the same Krumb.
                  if (!findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty() && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size>1){
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorTintColor(R.color.breadcrumbcolor)
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))
                  }else{
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setPreviousItemTextColor(R.color.breadcrumbcolor)
                      findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(name))
                  }


              }
            }
        }
    }

    /**
     * Trims every character up to and including the space character from both ends, and only opens
     * ProductsActivity when text remains. For example, "  shoes " sends "shoes", and "   " does
     * nothing.
     */
    private fun performSearch() {
        if (findViewById<EditText>(R.id.searchEditText).text.toString()
                .trim { it <= ' ' } != ""
        ) {
            val productsIntent = Intent(this, ProductsActivity::class.java)
            productsIntent.putExtra(
                "searchKeyword",
                findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(productsIntent)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference when the activity is destroyed.
        listAdapter = null
    }

    /**
     * Only API_GET_PRODUCT_CATEGORIES gets a builder, and any other api type returns null. The
     * JSON built here is logged and kept in request, but the call actually made is a GET with
     * categoryId as the category query parameter and a 15000 ms timeout.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type","subcategories")
            jsonObject.addProperty("category_id",categoryId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this).load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES).addQuery("category",categoryId).setTimeout(15000)

        }
        return null
    }


    /**
     * Only the jsonArray argument is read. Each element is parsed as Data, and any element that
     * fails to parse sends the user to the error screen before anything is cached. Otherwise the
     * new list replaces the old one, is written to the database on a joined worker thread, and is
     * then shown.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val mGson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            subCategoriesArrayList=ArrayList()
            for (i in 0 until jsonArray.length()) {

                try {
                    // Each element is turned back into JSON text and parsed with the Gson instance
                    // from Helper, so every entry has to match the Data shape.
                    subCategory = mGson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                    subCategoriesArrayList.add(subCategory!!)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    e.printStackTrace()
                    startErrorActivity()
                    return
                }

            }

            var categorylist= CategoryListData()
            categorylist.data=subCategoriesArrayList
            // The insert finishes before the list is shown, so the next getSubCategories call
            // finds this data in the cache and skips the network.
            val threadwrite = Thread(Runnable {
                val dao = AppDataBase.getAppDatabase(this@CategoryListActivity)
                dao.categorylist().insert(categorylist)
            })
            threadwrite.start()
            try {
                threadwrite.join()

            } catch (e: InterruptedException) {
                e.printStackTrace();
            }


            progressBar.visibility = View.GONE
            setSubCategories()
        }
    }

    private fun startErrorActivity() {
        // finish removes this screen, so backing out of the error screen does not come back to the
        // half-loaded list.
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()

    }

    /**
     * Builds the same adapter setup as the cache path in getSubCategories, for data that has just
     * been fetched.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        multiLevelMenuCategory.setAdapter(listAdapter)
        multiLevelMenuCategory.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(this, subCategoriesArrayList))


    }

    /**
     * Hides the spinner and shows the error text as a toast. On this path no adapter is created,
     * so the list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progressBar.visibility = View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's home arrow goes through onBackPressed, so it gets the same slide-out
        // animation as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {

        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * Gives MultiLevelListView its tree. Children and expandability come from CustomDataProvider
     * for each item, which must be a BaseItem or the casts throw, and getViewForObject styles each
     * row by its depth.
     */
    inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<Any> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            val holder: ViewHolder
            val view: View
            // A new row is inflated and its child views are cached in a ViewHolder stored in the
            // tag. A recycled row reuses that holder.
            if (convertView == null) {
                holder = ViewHolder()
            view = LayoutInflater.from(this@CategoryListActivity).inflate(R.layout.category_list_item, null)
                holder.nameView = view.findViewById<TextView>(R.id.dataItemName)

                holder.arrowView = view.findViewById<ImageView>(R.id.dataItemArrow)
                holder.imageView = view.findViewById<ImageView>(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                // Fresh rows start with the underline hidden and the main layout shown. The level
                // branches below set these again for levels 0 to 5, since a recycled row may carry
                // another item's state.
                holder.underlineLay!!.visibility=View.GONE
                holder.mainLay!!.visibility=View.VISIBLE
                holder.dynamicMargin=view.findViewById(R.id.dynamicMargin)
                holder.parentLayout=view.findViewById(R.id.parentLayout)

                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            holder.nameView!!.setText((obj as BaseItem).name)
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)
            // At level 0 certain names are matched exactly. MY ACCOUNT and MY ORDERS are hidden
            // for guests and shown with an icon otherwise, and ABOUT US, SHARE APP, BLOG and
            // LOGIN/REGISTER are always hidden. Any other level 0 row is shown with an indent.
            if (itemInfo.getLevel() == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo.getLevel() == 0 && obj.name == "MY ACCOUNT") {
                    if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_GUEST, false)
                    ) {
                        holder.mainLay!!.visibility =  View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.account
                        )
                    }
                }else if (itemInfo.getLevel() == 0 && obj.name == "MY ORDERS") {
                       if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_GUEST, false)
                    ) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                           holder.mainLay!!.visibility = View.VISIBLE
                           holder.underlineLay!!.visibility = View.GONE
                           holder.imageView!!.background = ContextCompat.getDrawable(
                               applicationContext,
                               R.drawable.order
                           )
                    }
            }
                else if (itemInfo.getLevel() === 0 && obj.name == "ABOUT US") {
                           holder.mainLay!!.visibility = View.GONE
                           holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null

               }
               else if (itemInfo.getLevel() == 0 && obj.name == "SHARE APP") {
                       holder.mainLay!!.visibility = View.GONE
                       holder.underlineLay!!.visibility = View.GONE
                       holder.imageView!!.background = null
                  }  else if (itemInfo.getLevel() == 0 && obj.name == "BLOG") {
                          holder.mainLay!!.visibility = View.GONE
                          holder.underlineLay!!.visibility = View.GONE
                          holder.imageView!!.background = null
                 }  else if (itemInfo.getLevel() == 0 && obj.name == "LOGIN/REGISTER") {
                          if (SharedPreference.getInstance()
                            .getBoolean(Constants.IS_GUEST, false)
                    ) {
                              holder.mainLay!!.visibility = View.GONE
                              holder.underlineLay!!.visibility = View.GONE
                              holder.imageView!!.background = null
                    } else {
                              holder.mainLay!!.visibility = View.GONE
                              holder.underlineLay!!.visibility = View.GONE
                              holder.imageView!!.background = null

                    }
            }
                else if (itemInfo.getLevel() == 0) {
                    // At level 0 this gives 10 * (0 + 1) = 10 dp, which is 30 px at density 3.0.
                    // It is applied as the left margin before the start margin is set to 0.
                    val margin =
                        (10 * (itemInfo.getLevel() + 1) * this@CategoryListActivity.getResources().getDisplayMetrics().density).toInt()
                    val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                   params.setMargins(margin, 0, 0, 0)
                   params.setMarginStart(0)
                   holder.dynamicMargin!!.layoutParams = params
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                        holder.imageView!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                       holder.underlineLay!!.visibility = View.GONE

                }

            }else if (itemInfo.getLevel() === 1) {
                // marginStart is 15 * (1 + 1) = 30, so the left margin is 30 dp, or 90 px at
                // density 3.0. setMarginStart receives the unscaled 30 as pixels.
                val marginStart = 15 * (itemInfo.getLevel() + 1)
                val margin =
                    (marginStart * this@CategoryListActivity.getResources().getDisplayMetrics().density).toInt()
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(marginStart)
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.getLevel() === 2) {
                // Levels 2 to 5 use 15 * (level + 1) as pixels with no density scaling, for
                // example 45 px at level 2 and 90 px at level 5. A row deeper than level 5 keeps
                // the margins of its recycled view.
                val margin = (15 * (itemInfo.getLevel() + 1))
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(margin)
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.getLevel() === 3) {
                val margin = (15 * (itemInfo.getLevel() + 1))
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(margin)
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.getLevel() === 4) {
                val margin = (15 * (itemInfo.getLevel() + 1))
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(margin)
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.getLevel() === 5) {
                val margin = (15 * (itemInfo.getLevel() + 1))
                val params = holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margin, 0, 0, 0)
                params.setMarginStart(margin)
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }
            // Expandable rows always get the secondary text colour, overriding the colour chosen
            // above. They show an arrow that points down when expanded and right when collapsed,
            // and the row equal to clickedObject gets the callClr background.
            if (itemInfo.isExpandable) {
                if (clickedObject!=null)
                    if (clickedObject==obj){
                        view.setBackgroundResource(R.color.callClr)
                    }



                       holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)
            } else {

                // Leaf rows use the secondary colour at level 0 and the theme colour deeper down,
                // and their arrow is hidden.
                if (itemInfo.getLevel() == 0) {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerSecondaryTxtColor))
                } else {
                    holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.appThemeColor))
                }
                holder.arrowView!!.visibility = View.GONE
            }

            return view
        }

        /**
         * Kept in the row's tag so that recycled rows skip the findViewById calls.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? =null
            internal var infoView: TextView?=null
            internal var imageView: ImageView? = null
            internal var arrowView: ImageView?=null
            internal var levelBeamView: LevelBeamView?=null
            internal var underlineLay: LinearLayout?=null
            internal var mainLay: RelativeLayout?=null
            internal var dynamicMargin:TextView?=null
            internal var parentLayout:LinearLayout?=null
        }
    }
}
