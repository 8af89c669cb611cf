/*
 * Shows blog categories as a drill-down tree: it reads a Room cache first, then refreshes from the
 * blog category API through the NetworkCall callbacks (getAPIB, SuccessCallBack, ErrorCallBack).
 * onViewCreated sets up a banner ad from the store's monetization settings and picks the title. It
 * then calls initView, setMarker, getSubCategories and setUiColor in that order, because the later
 * steps use the views, api and nc that initView binds. The category list lives in
 * subCategoriesArrayList, which ListAdapter renders through CustomDataProvider. A group tap
 * replaces the adapter's items with that row's children, pushes a breadcrumb and opens
 * BlogActivity. A tap on the previous breadcrumb resets level, levelposition and innerlevel and
 * restores the root list.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.Home.activity.BlogActivity
import com.welvoto.app60369.Home.activity.ErrorActivity
import com.welvoto.app60369.Home.activity.NoInternetActivity
import com.welvoto.app60369.Home.activity.ProductsActivity
import com.welvoto.app60369.ModelClasses.DashboardModel.DashboardItems
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.BlogCategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.AppSettings
import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.ModelClasses.StoreModel.GeneralSettings
import com.welvoto.app60369.ModelClasses.StoreModel.StoreData
import com.welvoto.app60369.ModelClasses.StoreModel.Theme
import com.welvoto.app60369.NewScreens.SideMenuActivity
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

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * The host activity's intent supplies this fragment's inputs, not fragment arguments. The fragment
 * also acts as the NetworkCall callback, so nc must be created in initView before any API call.
 */
class BlogCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    /**
     * Rebuilt by getSubCategories and setSubCategories each time a full root list is shown, and
     * cleared in onDestroy.
     */
    private var listAdapter: ListAdapter? = null
    internal lateinit var nc: NetworkCall
    internal var b: Bundle? = null
    /**
     * Drill-down depth of the shown list: 0 while the root list is shown, raised to 1 by the first
     * group tap that replaces the list, and set back to 0 only by the breadcrumb's previous-item
     * click.
     */
    private var level: Int = 0
    /**
     * Index of the root row whose children replaced the list; reset to 0 together with level.
     */
    private var levelposition: Int = 0
    var card_toolbar: CardView? = null
    var cart_image: ImageView? = null
    var iv_back: ImageView? = null
    var text_toolbar: TextView? = null
    var progress_Bar: ProgressBar? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    var iv_hamburger: ImageView? = null
    private var hamburger: LinearLayout? = null
    private var ll_back: LinearLayout? = null
    var title: String? = ""
    /**
     * Filled from the "categories" bundle's CATEGORY_ID in onViewCreated.
     */
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""
    /**
     * Holds the "iv_back" string from the launching bundle. initView compares it with "yes" to
     * choose between the back-button layout and the hamburger layout.
     */
    private var bundleValue: String? = ""
    private var api: API? = null
    /**
     * Root categories, each a Data whose sub_categories nest further. Replaced by the cached list
     * in getSubCategories and by a fresh list in SuccessCallBack. The group-click handler indexes
     * into it with parentPosition and childPosition.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    private var subCategory: Data? = null
    private var request: String = ""
    private var requestUrl: String = ""
    private var baseStyle: BaseStyle? = null
    /**
     * Last group item tapped. getViewForObject compares each expandable row's object against it
     * with equals and paints the match with callClr.
     */
    internal var clickedObject: Any? = null
    /**
     * Root index recorded on the first group tap (innerlevel 1); childPosition holds the index
     * recorded on the second tap. Both are read again on later taps to walk down the nested
     * sub_categories.
     */
    var parentPosition: Int = 0
    var childPosition: Int = 0
    /**
     * Filled from Room only when no section label came with the intent. It is used only to find a
     * title.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()


    /**
     * Inflates without attaching to the container. Every later lookup goes through requireView(),
     * so none of the other methods may run before this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    /**
     * Acts only on expanded items whose BaseItem has data_subCat. An empty trail becomes
     * "Categories" then the item name. A trail with more than one crumb has its last crumb swapped
     * for the new name, so its length stays the same. For example, ["Categories","News"] plus
     * "Sports" gives ["Categories","Sports"]. A trail of exactly one crumb gets both "Categories"
     * and the name appended. Names are added only while the view's size reads between 0 and 20.
     */
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {

        // The breadcrumb bar is made visible on every call, even when none of the checks below
        // adds a crumb.
        requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE

        if (itemInfo.isExpanded) {
            if ((`object` as BaseItem).data_subCat != null) {

                if (requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0) {
                    if (requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20) {
                        val data = (`object`).name!!
                        if (requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items == null || requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isEmpty()) {
                            requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                            requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))
                        } else {
                            if (requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                                requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                                requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))
                            } else {
                                requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                                requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the Mobile Ads SDK before any AdView below loads a request. The completion
        // listener does nothing.
        MobileAds.initialize(getContext()) { }
        //Banner ads
        try {
            // Only the first entry of blog_categories_page_ads is used, and only when the page
            // toggle equals 1. Position "top" goes into adViewTop and "bottom" into adViewBottom;
            // any other value adds no ad. A null anywhere along the settings chain throws and is
            // caught, so the page opens without an ad.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_toggle == 1) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("top")) {
                        val mAdView: AdView = AdView(context)
                        mAdView.setAdSize(AdSize.BANNER)
                        mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_position.equals("bottom")) {
                        val mAdView: AdView = AdView(context)
                        mAdView.setAdSize(AdSize.BANNER)
                        mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.blog_categories_page_ads!![0].ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)
                        val adRequest = AdRequest.Builder().build()
                        mAdView.loadAd(adRequest)
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Read from the hosting activity's intent. A missing bundle leaves categoryId,
        // sectionNameLabel and bundleValue at their "" defaults.
        val categoryData = requireActivity().intent.getBundleExtra("categories")
        if (categoryData != null) {
            categoryId = categoryData.getString(Constants.CATEGORY_ID)
            sectionNameLabel = categoryData.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = categoryData.getString("iv_back")
        }
        // With no label, the title comes from cached dashboard items, loaded on a worker thread
        // that join() waits for. Each item with view_type "blog_cat_2x2" overwrites title, so the
        // last one wins: labels "A" then "B" give "B". If the read throws, the list stays empty
        // and title stays "".
        if (sectionNameLabel == null || sectionNameLabel!!.isEmpty()) {
            val dashboardArrayListThread = Thread {
                try {
                    dashboardItemsArrayList = AppDataBase.getAppDatabase(requireContext())!!.dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (e: Exception) {
                }
            }
            dashboardArrayListThread.start()
            try {
                dashboardArrayListThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            for (items: DashboardItems in dashboardItemsArrayList) {
                if ((items.style!!.view_type) == "blog_cat_2x2") {
                    title = items.label
                }
            }
        } else {
            title = sectionNameLabel
        }
        // Order matters here. initView binds card_toolbar, iv_back and the other views that
        // setUiColor dereferences, and it creates api and nc, which getSubCategories uses for its
        // network call.
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()
        // Going back from any depth returns straight to the root list. The breadcrumb trail and
        // all drill-down counters are cleared, so the next group tap is treated as a first tap
        // again.
        requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener{
            requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)!!)
            requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
            innerlevel = 0
            requireView()!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }
    }
    /**
     * Colours come from the store's base_style and are passed through Helper.colorcodeverify and
     * then Color.parseColor. header_primary_color fills backgrounds and header_secondary_color
     * tints icons and text. Nothing changes when base_style is null.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            requireView()!!.findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            requireView()!!.findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            requireView()!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            requireView()!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            iv_back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            cart_image!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            iv_hamburger!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            //set marker theme
            try {
                // The badge colours come from product_settings, and the background colour is
                // parsed without colorcodeverify. Any failure is swallowed, so the badge keeps its
                // layout styling.
                val mDrawable = cartMarker!!.background
                val mWrappedDrawable: Drawable = DrawableCompat.wrap(mDrawable!!)
                DrawableCompat.setTint(mWrappedDrawable, Color.parseColor(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_bg_colour))
                cartMarker!!.setTextColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_text_colour)))
            } catch (e: Exception) {
            }
        }
    }
    /**
     * The Room cache is read on a worker thread, but join() blocks the caller until it finishes,
     * so this still runs in step with onViewCreated. With cached data the list shows at once and
     * the API is still called to refresh it. With no cache, the API is called only when online;
     * offline opens NoInternetActivity.
     */
    private fun getSubCategories() {
        // Starts as an empty object rather than null. If the thread dies before assigning, the
        // check below still sees a non-null value.
        var blogcategoryData: BlogCategoryListData? = BlogCategoryListData()
        try {
            val categoryThread = Thread {
                blogcategoryData = AppDataBase.getAppDatabase(context as Activity)!!.blogcategorylist()!!.categorydata
            }
            categoryThread.start()
            try {
                categoryThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }catch (e : Exception){

        }

        // A null cache result leaves subCategoriesArrayList as it was, which is the empty list on
        // first load.
        if (blogcategoryData != null ){
            subCategoriesArrayList = blogcategoryData!!.data
        }

        if (subCategoriesArrayList == null ||subCategoriesArrayList!!.isEmpty()) {
            if (Helper.isConnected(requireContext())) {
                // The progress bar stays visible on this path until SuccessCallBack or
                // ErrorCallBack hides it.
                nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
            } else {
                startActivity(Intent(context, NoInternetActivity::class.java))
            }
        } else {
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
            progress_Bar!!.visibility = View.GONE
            listAdapter = ListAdapter()
            requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
            requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)!!)
        }
    }
/////for language/////
    var lan: String? = null
    var first_: String? = null
    var second_: String? = null
    /**
     * Runs on every return to the screen. It reapplies the saved language, which also reruns
     * initView, and recounts the cart badge. For "en-US", first_ is "en" and second_ is "US". For
     * "en", languages[1] throws and the catch sets first_ to "en".
     */
    override fun onResume() {
        super.onResume()
        try {
        lan = SharedPreference.getInstance().getString(Constants.languageCode)
        val languages = lan!!.split("-")
        first_ = languages[0]
        second_ = languages[1]
    } catch (e: Exception) {
        first_ = lan
    }

        applyLanguage(context as Activity, first_!!)
        setMarker(requireView())
    }

    /**
     * Sets the JVM default Locale and pushes the new locale into this fragment's Resources
     * configuration. It then reruns initView so the toolbar title, visibility rules and listeners
     * are set again. This also creates a fresh NetworkCall.
     */
    private fun applyLanguage(act: Activity, languageCode: String) {
        val locale = Locale(languageCode)
        val res = resources
        val metrics = res.displayMetrics
        Locale.setDefault(locale)
        val conf = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, metrics)
        initView(requireView())
    }

    /**
     * Rebinds the cart views, then counts the products stored in Room's cart table on the io
     * scheduler. Three stored products show the badge as "3"; an empty list hides it. The counting
     * happens inside doOnNext on the io thread, which is why the view updates are posted.
     */
    private fun setMarker(v: View?) {
        cartLay = v!!.findViewById(R.id.cartLay)
        cartMarker = v.findViewById(R.id.cartMarker)
        val db: AppDataBase? = AppDataBase.getAppDatabase(requireActivity())
        Observable.fromCallable {
            db?.roomDao()?.getProducts()
        }.doOnNext {
            if (it != null && it.isNotEmpty()) {
                // Both branches post to the UI thread. The badge text is the list size as a
                // string.
                requireActivity()?.runOnUiThread {
                    cartMarker!!.visibility = View.VISIBLE
                    cartMarker!!.text = (it?.size ?: 0).toString() + ""
                }
            } else {
                activity?.runOnUiThread {
                    cartMarker!!.visibility = View.GONE
                }
            }
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()

    }


    /**
     * Called from onViewCreated and again from applyLanguage on each resume. Each call replaces
     * the view fields, api and nc, and overwrites the click and touch listeners.
     */
    private fun initView(view: View?) {
        ll_back = view!!.findViewById(R.id.ll_back)
        iv_back = view.findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { onBackPressed() }
        cart_image = view.findViewById(R.id.cart)
        text_toolbar = view.findViewById(R.id.text_toolbar)
        card_toolbar = view.findViewById(R.id.card_toolbar)
        progress_Bar = view.findViewById(R.id.progressBar)
        cartLay = view.findViewById(R.id.cartLay)
        cartMarker = view.findViewById(R.id.cartMarker)
        hamburger = view.findViewById(R.id.hamburger)
        iv_hamburger = view.findViewById(R.id.iv_hamburger)

        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)
        requireView()!!.findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = title

        // "yes" means the screen was opened with a back button. The back row shows, and the cart
        // shows only when enable_cart_badge is null or non-zero and login/signup is not disabled.
        if (bundleValue == "yes") {
            ll_back!!.visibility = View.VISIBLE
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {

                // Each elvis step substitutes a default object, so a missing store, theme,
                // settings or flag counts as 0, which shows the cart.
                if ((((((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).theme
                        ?: Theme()).app_settings
                        ?: AppSettings()).general_settings
                        ?: GeneralSettings()).disable_login_signup_module
                        ?: 0) == 0){
                    cartLay!!.visibility = View.VISIBLE
                }else{
                    cartLay!!.visibility = View.GONE
                }
            } else {
                cartLay!!.visibility = View.GONE
            }
        } else {
            // The hamburger shows only when menu_type is neither "" nor null.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "" && SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                hamburger!!.visibility = View.VISIBLE
            } else {
                hamburger!!.visibility = View.GONE
            }

            try {
                // When a bottom menu item whose item_type contains "cart" has status 1, the
                // toolbar cart is hidden. Otherwise the badge and login rules decide. If no item
                // mentions "cart", cartLay keeps the visibility set in the layout.
                for (i in 0 until SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.size) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!![i].item_type.toString()
                            .contains("cart")
                    ) {
                        if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!![i].status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {


                                if ((((((SharedPreference.getInstance().selectedStore
                                        ?: StoreData()).theme
                                        ?: Theme()).app_settings
                                        ?: AppSettings()).general_settings
                                        ?: GeneralSettings()).disable_login_signup_module
                                        ?: 0) == 0){
                                    cartLay!!.visibility = View.VISIBLE
                                }else{
                                    cartLay!!.visibility = View.GONE
                                }

                            } else {
                                cartLay!!.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached when the bottom menu or one of its items is missing. It falls back to
                // the same badge and login rules used in the back-button branch.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == null || SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge != 0) {
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme
                            ?: Theme()).app_settings
                            ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module
                            ?: 0) == 0){
                        cartLay!!.visibility = View.VISIBLE
                    }
                    else{
                        cartLay!!.visibility = View.GONE
                    }
                } else {
                    cartLay!!.visibility = View.GONE
                }
            }

            ll_back!!.visibility = View.GONE
        }
        // On ACTION_DOWN the host activity is finished. The event is still handed to the view's
        // own onTouchEvent, and the listener returns true only when the view is null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    (context as Activity).finish()
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        hamburger!!.setOnClickListener {
            startActivity(Intent(context, SideMenuActivity::class.java))
        }
        // Rows expand only when tapped. NestType.MULTIPLE is passed to MultiLevelListView, whose
        // behaviour is defined there.
        requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)
        requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)
        // The search field is hidden, so performSearch has no visible input on this screen.
        requireView()!!.findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
        requireView()!!.findViewById<ImageView>(R.id.cart).setOnClickListener {
            val intent = Intent(context, CartReplacementActivity::class.java)
            val extraBundle = Bundle()
            // The cart screen receives "iv_back" = "yes" inside an "extra" bundle, the same key
            // and value this fragment reads from its own "categories" bundle.
            extraBundle.putString("iv_back", "yes")
            intent.putExtra("extra", extraBundle)
            startActivity(intent)
        }
    }

    /**
     * Strips characters up to and including space from both ends. Only non-empty text starts
     * ProductsActivity with the keyword under "searchKeyword", closing the keyboard first.
     */
    private fun performSearch() {
        if (requireView()!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }.isNotEmpty()) {
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", requireView()!!.findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter so the list items are not held past destruction. The list view still
        // holds its adapter reference until the view goes away.
        listAdapter = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps fields such as subCategoriesArrayList, level and innerlevel
        // across configuration changes. Only the view is recreated.
        retainInstance = true
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            // The toolbar home button ends the host activity. The keyboard is closed after
            // finish() has been requested.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(context as Activity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes the whole host activity rather than popping this fragment. The back row, the
     * iv_back button and the toolbar home item all use this behaviour.
     */
    fun onBackPressed() {
        (context as Activity).finish()
    }


    /**
     * Adapts the BaseItem tree built by CustomDataProvider. Every object passed in is assumed to
     * be a BaseItem, and children and expandability come from the same provider.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): List<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem?)
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem?)
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, so each bind must reset
         * every property it may have changed. That is why the text colour, background and margins
         * are set again on every call.
         */
        override fun getViewForObject(`object`: Any, convertView: View?, itemInfo: ItemInfo): View? {
            val viewHolder: ViewHolder
            val row: View
            if (convertView == null) {
                viewHolder = ViewHolder()
                val inflater = LayoutInflater.from(context)
                row = inflater.inflate(R.layout.category_list_item, null)
                viewHolder.nameView = row.findViewById(R.id.dataItemName)
                viewHolder.arrowView = row.findViewById(R.id.dataItemArrow)
                viewHolder.imageView = row.findViewById(R.id.dataItemImage)
                viewHolder.mainLay = row.findViewById(R.id.mainLay)
                viewHolder.underlineLay = row.findViewById(R.id.underLinelay)
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.dynamicMargin = row.findViewById(R.id.dynamicMargin)
                viewHolder.parentLayout = row.findViewById(R.id.parentLayout)
                row.tag = viewHolder
            } else {
                row = convertView
                viewHolder = row.tag as ViewHolder
            }

            viewHolder.nameView!!.text = (`object` as BaseItem).name
            viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor))
            // Resets any callClr highlight left on a recycled row before the highlight check below
            // reapplies it.
            row.setBackgroundResource(R.color.innerPrimaryTxtColor)

            if (itemInfo.level == 0) {
                viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                row.setBackgroundResource(R.color.innerPrimaryTxtColor)

                if (itemInfo.level == 0) {
                    // Level 0 indents by 10 dp. At density 2.0 that is (0+1)*10*2.0 = 20 px on the
                    // left, with marginStart set to 0.
                    val dynamicMargin = ((itemInfo.level + 1) * 10 * context!!.resources.displayMetrics.density).toInt()

                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(dynamicMargin, 0, 0, 0)
                    params.marginStart = 0
                    viewHolder.dynamicMargin!!.layoutParams = params

                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor))
                    viewHolder.imageView!!.background = null
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                }
            } else {
                if (itemInfo.level == 1) {
                    // Level 1 uses (1+1)*15 = 30, scaled to pixels for the left margin (60 px at
                    // density 2.0). marginStart gets the unscaled 30.
                    val margin = (itemInfo.level + 1) * 15
                    val dynamicMargin = (margin * context!!.resources.displayMetrics.density).toInt()
                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(dynamicMargin, 0, 0, 0)
                    params.marginStart = margin
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                    row.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    viewHolder.imageView!!.background = ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
                } else if (itemInfo.level == 2) {
                    // Levels 2 to 5 use (level+1)*15 directly as pixels, without density scaling;
                    // level 2 gives 45 and level 5 gives 90. Rows deeper than 5 keep whatever
                    // margins the inflated or recycled view already had.
                    val margin = (itemInfo.level + 1) * 15
                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = margin
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                    row.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    viewHolder.imageView!!.background = ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
                } else if (itemInfo.level == 3) {
                    val margin = (itemInfo.level + 1) * 15
                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = margin
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                    row.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    viewHolder.imageView!!.background = ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
                } else if (itemInfo.level == 4) {
                    val margin = (itemInfo.level + 1) * 15
                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = margin
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                    row.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    viewHolder.imageView!!.background = ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
                } else if (itemInfo.level == 5) {
                    val margin = (itemInfo.level + 1) * 15
                    val params = viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(margin, 0, 0, 0)
                    params.marginStart = margin
                    viewHolder.dynamicMargin!!.layoutParams = params
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                    row.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    viewHolder.imageView!!.background = ContextCompat.getDrawable(context as Activity, R.drawable.hyphen)
                }
            }

            // Expandable rows show a down arrow when expanded and a right arrow when collapsed.
            // The tapped group gets callClr. The colours set here run last, so they override the
            // level-based colours above.
            if (itemInfo.isExpandable) {

                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        row.setBackgroundResource(R.color.callClr)
                    }
                }

                viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor))
                viewHolder.arrowView!!.visibility = View.VISIBLE
                viewHolder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                // Leaf rows at the root use the secondary colour; deeper leaves use appThemeColor.
                if (itemInfo.level == 0) {
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.innerSecondaryTxtColor))
                } else {
                    viewHolder.nameView!!.setTextColor(ContextCompat.getColor(context as Activity, R.color.appThemeColor))
                }

                viewHolder.arrowView!!.visibility = View.GONE
            }

            return row
        }

        /**
         * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var dynamicMargin: TextView? = null
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var parentLayout: LinearLayout? = null
            internal var levelBeamView: LevelBeamView? = null
        }
    }
    /**
     * Counts group taps since the last breadcrumb reset. It never goes down otherwise, so taps on
     * sibling groups also raise it.
     */
    var innerlevel = 0
    private val mOnItemClickListener = object : OnItemClickListener {

        // A leaf tap only opens that category's blogs; the list and breadcrumbs are left
        // unchanged.
        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Each group click raises innerlevel by one, so the depth it tracks is how many group rows
        // were tapped since the last reset, not the depth of the row itself. The path into
        // subCategoriesArrayList is rebuilt from parentPosition (first tap) and childPosition
        // (second tap). From the fourth tap on, nextLevelCount stays 0 and the list is no longer
        // replaced.
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            var nextLevelCount = 0
            clickedObject = item

            innerlevel++
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel
                // Example: a first tap on root index 2, whose sub_categories holds 3 entries, sets
                // parentPosition to 2 and nextLevelCount to 3. The list is then replaced by those
                // 3 and level becomes 1.
                nextLevelCount = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                childPosition = itemInfo.idxInLevel
                nextLevelCount = subCategoriesArrayList!![parentPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                nextLevelCount = subCategoriesArrayList!![parentPosition].sub_categories!![childPosition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }
            try {
                // level only moves from 0 to 1 here. At level 0 the list is replaced by the tapped
                // root's children; at level 1 it is replaced by the children of the tapped row
                // under parentPosition (and, on the third tap, childPosition). Any exception from
                // the lookups inside this try is swallowed, and the current list stays.
                if (nextLevelCount > 0 && level == 0) {
                    val subCategoryData = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoryData)!!)
                    level++
                    levelposition = itemInfo.idxInLevel
                } else if (nextLevelCount > 0 && level == 1) {
                    // On the second tap, with childPosition 1, this reads
                    // root[2].sub_categories[1].sub_categories. On the third tap it goes one level
                    // deeper, through root[2].sub_categories[childPosition].
                    val categoryData = (if (innerlevel == 3) subCategoriesArrayList!![parentPosition].sub_categories!![childPosition] else subCategoriesArrayList!![parentPosition]).sub_categories!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, categoryData)!!)
                }
            }catch (e:Exception){

            }
            // Group taps also open BlogActivity, so drilling in and opening the blog list happen
            // on the same tap, before the breadcrumb is updated.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Writes "Image_src" = "0" to SharedPreference before launching. BlogActivity receives,
        // under "blogs", the item name, its data_subCat title as the label, its id as a string,
        // and STICKY false. The item must carry data_subCat.
        private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {
            SharedPreference.getInstance().putString("Image_src", "0")

            val intent = Intent(context, BlogActivity::class.java)
            val categoryData = Bundle()
            categoryData.putString(Constants.SECTION_NAME, (`object` as BaseItem).name)
            categoryData.putString(Constants.SECTION_NAME_LABEL, `object`.data_subCat!!.title)
            categoryData.putString(Constants.CATEGORIES_ID, `object`.data_subCat!!.id.toString())
            categoryData.putBoolean(Constants.STICKY, false)
            intent.putExtra("blogs", categoryData)
            context!!.startActivity(intent)
        }
    }


    /**
     * NetworkCall asks this for the request builder. Only the blog categories call gets one: a
     * Const.GET load with a 15000 ms timeout, even though the caller passes Const.POST and an
     * empty body, which is not attached. Any other api type returns null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_BLOG_CATEGORIES).setTimeout(15000)
        }
        return null
    }

    /**
     * Only jsonArray is read; jsonstring is ignored. Each element is parsed into Data with
     * Helper's Gson.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {

            // A fresh list replaces the cached one, so an empty array yields an empty list, which
            // is cached and shown.
            subCategoriesArrayList = ArrayList()

            val size = jsonArray.length()
            if (size > 0) {
                var i = 0
                while (i < size) {
                    try {
                        subCategory = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        startErrorActivity()
                        return
                    }

                    i++
                }
            }
            // The parsed list is written to Room on a worker thread and join() blocks until the
            // insert ends. The next getSubCategories then finds it in the cache.
            val category = BlogCategoryListData()
            category.data = subCategoriesArrayList!!
            var categoryInsertThread = Thread {
                AppDataBase.getAppDatabase(context as Activity)!!.blogcategorylist()!!.insert(category)
            }
            categoryInsertThread.start()
            try {
                categoryInsertThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = View.GONE
            // Rebuilds the adapter from the new root list, replacing any cached list already on
            // screen. The drill-down counters are not touched here.
            setSubCategories()
        }
    }

    /**
     * Opens the error screen and closes the host, so the user cannot come back to a half-parsed
     * list.
     */
    private fun startErrorActivity() {
        startActivity(Intent(context, ErrorActivity::class.java))
        (context as Activity).finish()
    }

    /**
     * Builds a new adapter each time, rather than updating the old one. The item click listener is
     * set again because it is bound to the list view along with the adapter.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter = listAdapter
        requireView()!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)!!)
    }

    /**
     * Only the spinner is hidden. A cached list already shown stays on screen; without a cache the
     * list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
    }

    companion object {

        /**
         * Creates the fragment with no arguments. Its inputs come from the host activity's intent
         * in onViewCreated.
         */
        fun newInstance(): Fragment {
            return BlogCategoryFragment()
        }
    }
}
