/*
 * Shows a store's product categories as a tree that the user drills into, and opens a product list
 * when a category with no children is tapped. The tree is read first from a Room cache. If the
 * cache is empty it is fetched through NetworkCall, parsed in SuccessCallBack and written back to
 * the cache. A group click replaces the list with that node's children and adds a breadcrumb, and
 * the counters innerlevel, level, parentPosition and childPosition record the path taken. Clicking
 * the previous breadcrumb resets all of them to the root. The same screen themes its toolbar from
 * the stored store settings, places an optional banner ad, shows a cart count badge and offers a
 * keyword search that opens the product list.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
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
import com.welvoto.app60369.R
import com.welvoto.app60369.CustomViews.AppTextViewMedium
import com.welvoto.app60369.Home.activity.ErrorActivity
import com.welvoto.app60369.Home.activity.NoInternetActivity
import com.welvoto.app60369.ModelClasses.DashboardModel.DashboardItems
import com.welvoto.app60369.ModelClasses.GenericDrawer.Data
import com.welvoto.app60369.ModelClasses.GenericFilter.CategoryListData
import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.NewScreens.SideMenuActivity
import com.welvoto.app60369.RoomDatabase.AppDataBase
import com.welvoto.app60369.RoomDatabase.CartTableEntity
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

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so the NetworkCall created in initView asks getAPIB
 * for the request builder and reports the outcome to SuccessCallBack or ErrorCallBack.
 */
class  ProductCategoryFragment: Fragment(),NetworkCall.MyNetworkCallBack {

    private lateinit var hamburger: LinearLayout
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null
    var iv_hamburger: ImageView? = null
    var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    /**
     * Bundle taken from the hosting activity's intent under Constants.DASHBOARD; when present it
     * supplies the section label used as the title and the "iv_back" flag copied into bundleValue.
     */
    internal var dashboardBundle: Bundle? = null
    var card_toolbar: CardView? = null
    var cartLay: FrameLayout? = null
    /**
     * The group item clicked most recently; the adapter compares each expandable row against it to
     * paint the highlight background.
     */
    internal var clickedObject: Any? = null
    var cartMarker: TextView? = null
    /**
     * Index in the top-level list of the group clicked when innerlevel became 1; deeper clicks
     * start from it when walking back into subCategoriesArrayList.
     */
    var parentPosition:Int = 0
    /**
     * Index of the second-level group clicked when innerlevel became 2; the third-level lookup
     * goes through parentPosition and then this index.
     */
    var childPosition:Int = 0
    lateinit var mAdView: AdView
    private lateinit var api: API
    internal var b: Bundle? = null
    var title: String? = ""
    /**
     * Root of the whole category tree, each Data holding its children in sub_categories; filled
     * from the Room cache in getSubCategories or from the response in SuccessCallBack, and
     * reloaded into the adapter on breadcrumb back.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    private var subCategory: Data? = null
    var multiLevelMenu: MultiLevelListView? = null
    var progress_Bar: ProgressBar? = null
    /**
     * Taken from the host intent's "extra" bundle; sent to the server as the "category" query
     * parameter in getAPIB.
     */
    var categoryId: String? = ""
    private var request = ""
    private var listAdapter: ListAdapter? = null
    private var requestUrl = ""
    private var sectionNameLabel: String? = ""
    internal lateinit var nc: NetworkCall
    /**
     * Holds the dashboard bundle's "iv_back" value; initView shows the back button and hides the
     * hamburger branch only when it equals "yes".
     */
    private var bundleValue: String?= ""
    /**
     * 0 while the full tree is shown, 1 after the first drill-down has replaced the list;
     * onGroupItemClicked picks its list replacement by this value.
     */
    private var level = 0
    private var levelposition = 0

    /**
     * Filled from Room only when no section label was passed; used solely to pick the toolbar
     * title.
     */
    private var dashboardItemsArrayList = ArrayList<DashboardItems>()

    companion object {
        // Builds the fragment with no arguments; every input it uses is read later from the
        // hosting activity's intent.
        fun newInstance(): Fragment {
            return ProductCategoryFragment()
        }
    }

    /**
     * Counts group clicks since the last breadcrumb reset; values 1, 2 and 3 choose how many steps
     * into the tree the child lookup in onGroupItemClicked goes.
     */
    var innerlevel = 0

    /**
     * Registered on the MultiLevelListView every time an adapter is bound, in getSubCategories and
     * in setSubCategories.
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        // Leaf tap: showItemDescription starts the product list only when the item has no
        // children, then the soft keyboard is closed.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            obj: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(obj, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Group tap: counts the click, finds how many children the clicked node has by walking the
        // stored path, swaps the list to those children when there are any, adds a breadcrumb and
        // collapses the search bar.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            obj: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = obj
            // Incremented before the lookup, so the first group click after a reset takes the
            // innerlevel == 1 branch.
            innerlevel += 1


            // Number of children of the clicked node. Example: clicking top-level index 2 sets
            // parentPosition to 2 and arrsize to the size of
            // subCategoriesArrayList[2].sub_categories; a following click on index 1 sets
            // childPosition to 1 and arrsize to the size of [2].sub_categories[1].sub_categories.
            var arrsize = 0
            if (innerlevel == 1) {
                parentPosition = itemInfo.idxInLevel
                val arrvalue = subCategoriesArrayList!!.get(itemInfo.idxInLevel)
                val subCategories = arrvalue.sub_categories!!
                arrsize = subCategories.size


            } else if (innerlevel == 2) {
                childPosition = itemInfo.idxInLevel
                val parentarrvalue = subCategoriesArrayList!!.get(parentPosition)
                val subCategories = parentarrvalue.sub_categories!!
                val arrvalue = subCategories.get(itemInfo.idxInLevel)
                val subCategories2 = arrvalue.sub_categories!!
                arrsize = subCategories2.size


            } else if (innerlevel == 3) {
                // Third click: the path is parentPosition, then childPosition, then the index
                // clicked now.
                val parentarrvalue = subCategoriesArrayList!!.get(parentPosition)
                val subCategories1 = parentarrvalue.sub_categories!!
                val parentarrvalue2 = subCategories1.get(childPosition)
                val subCategories2 = parentarrvalue2.sub_categories!!
                val arrvalue = subCategories2.get(itemInfo.idxInLevel)
                val subCategories3 = arrvalue.sub_categories!!
                arrsize = subCategories3.size

            }

            // First drill-down from the root: the children of the top-level item at the clicked
            // index replace the whole list, and level moves to 1 so later clicks use the branch
            // below.
            if (arrsize > 0 && level == 0) {
                val arrvalue = subCategoriesArrayList!!.get(itemInfo.idxInLevel)
                val subCategories = arrvalue.sub_categories
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        context, subCategories
                    )
                )

                level++
                levelposition = itemInfo.idxInLevel
            } else if (arrsize > 0 && level == 1) {
                // At level 1 the children of the clicked item under parentPosition (and, on the
                // third click, childPosition) replace the list. Any lookup failure is swallowed and
                // the current list stays on screen.
                try {
                    val parentarrvalue = if (innerlevel == 3) subCategoriesArrayList!!.get(parentPosition).sub_categories!!.get(childPosition) else subCategoriesArrayList!!.get(parentPosition)
                    val subCategories = parentarrvalue.sub_categories!!
                    val arrvalue = subCategories.get(itemInfo.idxInLevel)
                    val subCategories2 = arrvalue.sub_categories
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getSubcategoriesForListing(
                            context, subCategories2
                        )
                    )
                } catch (e: java.lang.Exception) {
                }
            }
            // For a group that has children showItemDescription starts nothing, so this call
            // matters only for nodes whose sub_categories list is empty.
            showItemDescription(obj, itemInfo)
            addbreadcrumbs(obj, itemInfo)
            Helper.closeKeyboard(context as Activity)
            // Runs the closeSearch click listener set in initView, hiding the search field and
            // bringing back the normal toolbar.
            requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
        }
    }


    /**
     * Adds the clicked node's name as a crumb when the row is expanded and its BaseItem carries
     * data_subCat. Every branch sets the typeface and separator icon before adding; they differ
     * only in whether the separator tint or the previous-item text colour is set.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {

        // The breadcrumb bar is made visible on every call, even when the checks below add no
        // crumb.
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            if ((obj as BaseItem).data_subCat != null) {
                if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                        .getSize() >= 0
                ) {
                    // A crumb is added only while the view holds at most 20, so the bar can reach
                    // 21 entries and then stops growing.
                    if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                            .getSize() <= 20
                    ) {
                        val itemtitle = obj.name!!
                        if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items !=null  && requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items .isNotEmpty()) {
                            // With more than one crumb already shown the separator tint is set;
                            // with exactly one the previous-item text colour is set instead.
                            if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1
                            ) {
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setTypeface("fonts/Poppins-Light.ttf")
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setSeparatorTintColor(R.color.breadcrumbcolor)
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setSeparatorIcon(R.drawable.ic_forwardsvg)
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .addItem(
                                        Krumb(
                                            itemtitle
                                        )
                                    )
                            } else {
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setTypeface("fonts/Poppins-Light.ttf")
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setSeparatorIcon(R.drawable.ic_forwardsvg)
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .setPreviousItemTextColor(R.color.breadcrumbcolor)
                                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                    .addItem(
                                        Krumb(
                                            itemtitle
                                        )
                                    )
                            }
                        } else {
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .setTypeface("fonts/Poppins-Light.ttf")
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .setSeparatorIcon(R.drawable.ic_forwardsvg)
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .setPreviousItemTextColor(
                                    R.color.breadcrumbcolor
                                )
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                                .addItem(
                                    Krumb(
                                        itemtitle
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens ProductsActivity for a node with an empty sub_categories list, passing its title and
     * numeric id in an "extra" bundle. The id goes through toString and toInt. For example, id 57
     * becomes "57" and then 57, while a null or non-numeric id throws inside the try and the same
     * launch is made with category id 0.
     */
    private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
        val intent = Intent(context, com.welvoto.app60369.Home.activity.ProductsActivity::class.java)
        val bundle = Bundle()
        // Nodes that still have children fall through without starting anything.
        if ((obj as BaseItem).data_subCat!!.sub_categories!!.size == 0) {
            try {
                var category_id = 0
                category_id = obj.data_subCat!!.id?.toString()!!.toInt()
                bundle.putString(
                    Constants.TITLE,
                    obj.data_subCat!!.title
                )
                bundle.putInt(
                    Constants.CATEGORY_ID,
                    category_id
                )
                intent.putExtra("extra", bundle)
                startActivity(intent)
            } catch (e: Exception) {
                bundle.putString(
                    Constants.TITLE,
                    obj.data_subCat!!.title
                )
                bundle.putInt(
                    Constants.CATEGORY_ID,
                    0
                )
                intent.putExtra("extra", bundle)
                startActivity(intent)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates the layout; all view lookups and wiring wait for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The completion callback is empty, and the banners below are requested without waiting
        // for it.
        MobileAds.initialize(context) { initializationStatus ->
        }

        // Only the first entry of product_categories_page_ads is used, and only when the page
        // toggle is 1. Position "top" or "bottom" picks the container, and any other value shows
        // no ad. A null anywhere in the settings chain throws and is caught, so the page opens
        // without a banner.
        try {
            val store = SharedPreference.getInstance().selectedStore
            if (store!!.theme!!.app_monetization != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1) {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_position.equals(
                            "top"
                        )
                    ) {
                        val ad = AdView(context)
                        ad.adSize = AdSize.BANNER
                        ad.adUnitId =
                            SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                                0
                            ).ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewTop).addView(ad)
                        val adRequest = AdRequest.Builder().build()
                        ad.loadAd(adRequest)
                    } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_position.equals("bottom")
                    ) {
                        val ad = AdView(context)
                        ad.adSize = AdSize.BANNER
                        ad.adUnitId =
                            SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                                0
                            ).ad_unit_id
                        view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(ad)
                        val adRequest = AdRequest.Builder().build()
                        ad.loadAd(adRequest)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // categoryId keeps its initial "" when there is no "extra" bundle, and becomes null if the
        // bundle lacks the key.
        val extraBundle = requireActivity().intent.getBundleExtra("extra")
        if (extraBundle != null) {
            categoryId = extraBundle.getString(Constants.CATEGORY_ID)
        }
        dashboardBundle = requireActivity().intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = dashboardBundle!!.getString("iv_back") //to check whether to make iv_back visible or not
        }
        // A non-empty section label wins. Otherwise dashboard items are read from Room on a worker
        // thread, and the label of the last item whose style view_type equals "cate_2xn" becomes
        // the title; with no match the title stays "".
        if (sectionNameLabel.isNullOrEmpty().not()) {
            title = sectionNameLabel
        } else {
            // Room rejects queries on the main thread by default, so the read runs on its own
            // thread and join blocks here until the list is assigned; a failed read leaves the
            // list empty.
            val dashboardReadThread = Thread {
                try {
                    val appDatabase = AppDataBase.getAppDatabase(requireContext())
                    dashboardItemsArrayList =
                        appDatabase.dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
                } catch (ex: Exception) {
                }
            }
            dashboardReadThread.start()
            try {
                dashboardReadThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            for (dashboard in dashboardItemsArrayList) {
                if (dashboard.style!!.view_type.equals("cate_2xn")) {
                    title = dashboard.label
                }
            }
        }
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()

        // Going to a previous crumb always returns to the root: level, levelposition and
        // innerlevel go back to 0, the full tree is reloaded, and the bar is hidden and emptied.
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            .setOnPreviousItemClickListener { //click handler for going to previous item in history
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                level = 0
                levelposition = 0
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        context, subCategoriesArrayList
                    )
                )
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility =
                    View.GONE
                innerlevel = 0
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
            }
    }


    /**
     * Applies the store's header colours: the secondary colour tints icons and titles, and the
     * primary colour fills the toolbar, its card and the hamburger area. Each value passes through
     * Helper.colorcodeverify before Color.parseColor. Nothing changes when the store has no
     * base_style.
     */
    private fun setUiColor() {
        val store = SharedPreference.getInstance().selectedStore
        baseStyle = store?.theme?.base_style
        if (null != baseStyle) {
            requireView().findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            requireView().findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            text_toolbar!!.text = title

            hamburger.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            iv_hamburger!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )

            //Cart Badge Counter
            try {
                // The badge background and text colours come from product_settings; a missing
                // setting or an unparsable colour is caught, and the badge keeps its layout
                // colours.
                val unwrappedDrawable = cartMarker!!.background
                val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
                DrawableCompat.setTint(wrappedDrawable, Color.parseColor( SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_bg_colour))

                cartMarker!!.setTextColor(Color.parseColor( Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.cart_badge_counter_text_colour)))

            } catch (e: Exception) {
            }


            val color = Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.header_secondary_color
                )
            )
            // SRC_IN replaces the icon's pixels with the colour while keeping its alpha, so the
            // back arrow takes the header colour whatever its drawable colour is.
            iv_back!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

    }


    /**
     * Loads the tree from the Room cache. A non-empty cache is bound to the adapter at once. When
     * the cache is empty the screen either opens NoInternetActivity when offline or asks
     * NetworkCall for the categories, whose result arrives later in SuccessCallBack. The progress
     * bar stays visible until one of these paths hides it.
     */
    private fun getSubCategories() {
        // Assigned inside the worker thread; the join below makes the new value visible to this
        // thread before it is read.
        var data: CategoryListData? = CategoryListData()
        try {
            val categoryReadThread = Thread {
                val appDatabase = AppDataBase.getAppDatabase(context as Activity)
                data = appDatabase.categorylist().getCategorydata()
            }
            categoryReadThread.start()
            try {
                categoryReadThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (ex: java.lang.Exception) {
        }
        // A null cache row leaves subCategoriesArrayList as its initial empty list, which sends
        // control into the network branch.
        if (data != null) {
            subCategoriesArrayList = data!!.data
        }
        if (subCategoriesArrayList.isNullOrEmpty()) {
            val mContext = requireContext()
            if (!Helper.isConnected(mContext))
                startActivity(
                    Intent(
                        context,
                        NoInternetActivity::class.java
                    )
                )
            else {
        // The method and body passed here do not shape the request, because getAPIB builds its own
        // GET for this API type.
        nc.NetworkAPICall(api.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        }
        } else {
            progress_Bar!!.visibility = View.GONE
            listAdapter = ListAdapter()
            multiLevelMenu!!.setAdapter(listAdapter)
            multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    context,
                    subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Refreshes the cart count on every return to the screen and collapses any open search field.
     */
    override fun onResume() {
        super.onResume()
        setMarker(requireView())
        requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * Counts the rows in the cart table on an io thread and shows the count in the badge, hiding
     * it when the table is empty or returns null; for example, three rows show "3". The
     * subscription is not kept.
     */
    private fun setMarker(v: View) {
        try {
            cartMarker = v.findViewById<TextView>(R.id.cartMarker)
            cartLay = v.findViewById<FrameLayout>(R.id.cartLay)
            val db = AppDataBase.getAppDatabase(requireActivity())
            Observable.fromCallable {
                var list: List<CartTableEntity>? = null
                if (db.roomDao() != null) {
                    list = db.roomDao()?.getProducts()

                }
                list
            }.doOnNext { list ->

                if (list != null && list.size > 0) {
                    // doOnNext sits above observeOn in the chain, so it runs on the io thread;
                    // runOnUiThread moves the view changes to the main thread.
                    requireActivity().runOnUiThread {
                        cartMarker!!.visibility = View.VISIBLE
                        cartMarker!!.text = list.size.toString() + ""
                    }
                } else {
                    // views may only be touched on the main thread
                    activity?.runOnUiThread {
                        cartMarker!!.visibility = View.GONE
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * Binds the toolbar and list views, decides whether the back button or the hamburger is shown
     * and whether the header cart is visible, wires the click and search listeners, and creates
     * api and nc. It must run before getSubCategories and setUiColor.
     */
    private fun initView(v: View) {
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        progress_Bar = v.findViewById(R.id.progressBar)
        iv_back = v.findViewById(R.id.iv_back)
        ll_back = v.findViewById(R.id.ll_back)
        iv_cart = v.findViewById(R.id.iv_cart)
        multiLevelMenu = v.findViewById(R.id.multiLevelMenuCategory)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        hamburger = v.findViewById(R.id.hamburger)
        iv_hamburger = v.findViewById(R.id.iv_hamburger)
        text_toolbar!!.text = title
        iv_cart!!.visibility = View.GONE
        // With "yes" the back button shows, and the cart shows unless enable_cart_badge is 0 or
        // disable_login_signup_module is non-zero. The elvis binds tighter than !=, so a missing
        // general setting counts as 0, meaning not disabled.
        if (bundleValue.equals("yes")) {
            ll_back!!.visibility = View.VISIBLE

            if ((SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == 0) || (SharedPreference.getInstance()!!.selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0 != 0)) {
                cartLay!!.visibility = View.GONE
            } else {
                cartLay!!.visibility = View.VISIBLE
            }
        } else {

            try {

                // The hamburger shows only when menu_type is neither "" nor null. A missing
                // settings object throws and is caught, leaving the layout's own visibility.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != "") {
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.menu!!.menu_type != null) {
                        hamburger.visibility = View.VISIBLE
                    } else {
                        hamburger.visibility = View.GONE
                    }

                } else {
                    hamburger.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {

            }


            // Each bottom-menu item whose item_type contains "cart" (case-sensitive) decides the
            // header cart: status 1 hides it, and otherwise the badge and login rule applies. With
            // no such item the layout default stays. A missing bottom menu throws, and the catch
            // applies the badge and login rule alone.
            try {
                val bottom_menu_items =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!
                for (bottomMenuItem in bottom_menu_items) {
                    if (bottomMenuItem.item_type.contains("cart", false)) {
                        if (bottomMenuItem.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else if ((SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == 0) || (SharedPreference.getInstance()!!.selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0 != 0)) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            cartLay!!.visibility = View.VISIBLE

                        }


                    }
                }
            } catch (e: java.lang.Exception) {

                if ((SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_cart_badge == 0) || (SharedPreference.getInstance()!!.selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0 != 0)) {
                    cartLay!!.visibility = View.GONE
                } else {
                    cartLay!!.visibility = View.VISIBLE

                }
            }

            ll_back!!.visibility = View.GONE
        }
        // Finishes the host activity on ACTION_DOWN, then hands the event to the view's own
        // onTouchEvent so normal press handling still runs; a null view returns true.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (null != event && event.action == MotionEvent.ACTION_DOWN) {
                    (context as Activity).finish()
                }
                return v?.onTouchEvent(event) ?: true
            }
        }
        )
        hamburger.setOnClickListener { view ->
            startActivity(
                Intent(
                    context,
                    SideMenuActivity::class.java
                )
            )
        }
        // Created here because getSubCategories, which runs after initView, may call nc straight
        // away.
        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)
        requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        multiLevelMenu!!.setAlwaysExpanded(false)
        multiLevelMenu!!.setNestType(NestType.MULTIPLE)
        // The cart opens CartReplacementActivity with "iv_back" set to "yes" inside an "extra"
        // bundle.
        cartLay!!.setOnClickListener { view ->
            val intent = Intent(
                context,
                CartReplacementActivity::class.java
            )
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        // Search swaps the toolbar row for the search field and raises the keyboard; the
        // closeSearch listener below reverses both.
        requireView().findViewById<ImageView>(R.id.search).setOnClickListener { v ->
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(context as Activity)
        }
        requireView().findViewById<ImageView>(R.id.closeSearch).setOnClickListener { view ->
            Helper.closeKeyboard(context as Activity)
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility =
                View.VISIBLE
        }
        // Only the IME search action runs performSearch and consumes the event; any other action
        // returns false and keeps the default handling.
        requireView().findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return@OnEditorActionListener true
                }
                false
            })
    }

    /**
     * Trims every character up to and including the space, so "  shoes " is sent as "shoes" under
     * "searchKeyword"; input that is blank after trimming starts nothing.
     */
    private fun performSearch() {
        if (requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                .trim { it <= ' ' } != ""
        ) {
            val intent = Intent(
                context,
                com.welvoto.app60369.Home.activity.ProductsActivity::class.java
            )
            intent.putExtra(
                "searchKeyword",
                requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                    .trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }

    /**
     * Drops the adapter reference when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * Only API_GET_PRODUCT_CATEGORIES gets a builder, and every other type returns null. The
     * builder is a GET to that URL with category=categoryId and a 15000 ms timeout. The JSON with
     * type "subcategories" and category_id is only logged and stored in request, and the method
     * and apiRequest arguments are ignored.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {

        return when (apitype) {
            api.API_GET_PRODUCT_CATEGORIES -> {
                val requestObject = JsonObject()
                requestObject.addProperty(
                    "type",
                    "subcategories"
                )
                requestObject.addProperty(
                    "category_id",
                    categoryId
                )
                request = requestObject.toString()
                requestUrl = apitype
                Log.e("REQUEST", requestObject.toString())
                Ion.with(this).load(
                    Const.GET,
                    api.API_GET_PRODUCT_CATEGORIES
                )
                    .addQuery("category", categoryId)
                    .setTimeout(15000)
            }
            else -> {
                null
            }
        }


    }


    /**
     * Turns each element of jsonArray into a Data with Gson, writes the new tree to the Room
     * cache, then hides the spinner and binds the adapter. A parse failure opens ErrorActivity and
     * finishes the host. Other API types are ignored.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Helper.getGson(
            Data::class.java
        )
        if (apitype == api.API_GET_PRODUCT_CATEGORIES) {
            // A fresh list, so a repeated response replaces the tree instead of appending to it.
            subCategoriesArrayList = ArrayList()
            try {
                for (i in 0 until jsonArray.length()) {
                    subCategory = gson.fromJson(
                        jsonArray.get(i).toString(), Data::class.java
                    )
                    subCategoriesArrayList!!.add(subCategory!!)
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                startErrorActivity()
                return
            }
            val categoryListData = CategoryListData().apply {
                data = subCategoriesArrayList!!
            }
            // The insert runs off the main thread because of Room's main-thread rule, and join
            // blocks until it has finished before the list is bound.
            val categoryWriteThread = Thread {
                val appDatabase = AppDataBase.getAppDatabase(context as Activity)
                appDatabase.categorylist().insert(categoryListData)
            }
            categoryWriteThread.start()
            try {
                categoryWriteThread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * Only stops the spinner; the list stays empty and no retry is made.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
    }

    /**
     * Finishing the host after starting ErrorActivity means Back does not return to this broken
     * screen.
     */
    private fun startErrorActivity() {
        startActivity(Intent(getContext(), ErrorActivity::class.java))
        (getContext() as Activity).finish()
    }

    /**
     * Builds a new adapter, registers the click listener again and shows the tree from the root,
     * the same steps as the cached branch of getSubCategories.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        multiLevelMenu!!.setAdapter(listAdapter)
        multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(
                context,
                subCategoriesArrayList
            )
        )
    }


    /**
     * The home or up item finishes the host activity and closes the keyboard; any other item goes
     * to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(context as Activity)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


        /**
         * Not an override of any Fragment method; it finishes the host activity and is called from
         * onOptionsItemSelected.
         */
        fun onBackPressed() {

           (getContext() as Activity).finish()

    }


    /**
     * Hands tree structure to CustomDataProvider, which gives children through getSubItems and
     * expandability through isExpandable, and builds each row's view itself from the item's level
     * and state.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems((obj as BaseItem))
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable((obj as BaseItem))
        }

        override fun getViewForObject(
            obj: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            // Rows are recycled: a new row is inflated once with its holder stored in the tag, and
            // a reused row reads the holder back. Every branch below must therefore reset each
            // property it changes.
            val holder: ViewHolder
            var convertView = convertView
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.category_list_item,
                        null
                    )
                holder.nameView =
                    convertView!!.findViewById<TextView>(R.id.dataItemName)
                holder.arrowView =
                    convertView.findViewById<ImageView>(R.id.dataItemArrow)
                holder.imageView =
                    convertView.findViewById<ImageView>(R.id.dataItemImage)
                holder.mainLay =
                    convertView.findViewById<RelativeLayout>(R.id.mainLay)
                holder.underlineLay =
                    convertView.findViewById<LinearLayout>(R.id.underLinelay)
                holder.underlineLay.visibility = View.GONE
                holder.mainLay.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById(R.id.dynamicMargin)
                holder.parentLayout = convertView.findViewById(R.id.parentLayout)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.nameView.text = (obj as BaseItem).name
            holder.nameView.setTextColor(
                ContextCompat.getColor(
                    (context as Activity),
                    R.color.innerSecondaryTxtColor
                )
            )
            // Defaults for a recycled row before the level-specific branches override them.
            convertView!!.setBackgroundResource(R.color.innerPrimaryTxtColor)


                     if (itemInfo.level == 0) {
                                holder.nameView.setTextColor(
                                    ContextCompat.getColor(
                                        (context as Activity),
                                        R.color.appThemeColor
                                    )
                                )
                                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                    }







            // Named level-0 entries are matched exactly and case-sensitively. MY ACCOUNT and MY
            // ORDERS show with their icon only for non-guests. ABOUT US, SHARE APP, BLOG and
            // LOGIN/REGISTER are hidden in every case.
            if (itemInfo.level == 0 && obj.name == "MY ACCOUNT") {
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else {
                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background =
                        ContextCompat.getDrawable((context as Activity), R.drawable.account)
                }
            } else if (itemInfo.level == 0 && obj.name == "MY ORDERS") {
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else {
                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background =
                        ContextCompat.getDrawable((context as Activity), R.drawable.order)
                }
            } else if (itemInfo.level == 0 && obj.name == "ABOUT US") {
                holder.mainLay.visibility = View.GONE
                holder.underlineLay.visibility = View.GONE
                holder.imageView.background = null
            } else if (itemInfo.level == 0 && obj.name == "SHARE APP") {
                holder.mainLay.visibility = View.GONE
                holder.underlineLay.visibility = View.GONE
                holder.imageView.background = null
            } else if (itemInfo.level == 0 && obj.name == "BLOG") {
                holder.mainLay.visibility = View.GONE
                holder.underlineLay.visibility = View.GONE
                holder.imageView.background = null
            } else if (itemInfo.level == 0 && obj.name == "LOGIN/REGISTER") {
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                }
            } else if (itemInfo.level == 0) {
                // Level 0 gives 10 * (0 + 1) = 10 dp; at density 2.0 that is a 20 px left margin,
                // with marginStart set to 0.
                val marginDp = 10 * (itemInfo.level + 1) // Converting dp to pixels.
                val scale: Float = resources.displayMetrics.density
                val dpToPx : Int = (marginDp * scale).toInt()

                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(dpToPx, 0, 0, 0)
                layoutParams.marginStart = 0
                holder.dynamicMargin.layoutParams = layoutParams
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.imageView.background = null
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
            }
            else if (itemInfo.level == 1) {
                // Level 1 gives 15 * 2 = 30 dp; at density 3.0 the left margin is 90 px, while
                // marginStart gets the unscaled 30.
                val margin = 15 * (itemInfo.level + 1) // Converting dp to pixels.
                val marginPx :Int = ( margin * resources.displayMetrics.density ).toInt()

                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(marginPx, 0, 0, 0)
                layoutParams.marginStart = margin
                holder.dynamicMargin.layoutParams = layoutParams
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background =
                    ContextCompat.getDrawable((context as Activity), R.drawable.hyphen)


            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 use 15 * (level + 1) as pixels with no density scaling: level 2
                // gives 45 and level 5 gives 90.
                val margin = 15 * (itemInfo.level + 1)
                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(margin, 0, 0, 0)
                layoutParams.marginStart = margin
                holder.dynamicMargin.layoutParams = layoutParams
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background =
                    ContextCompat.getDrawable((context as Activity), R.drawable.hyphen)


            } else if (itemInfo.level == 3) {
                val margin = 15 * (itemInfo.level + 1)
                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(margin, 0, 0, 0)
                layoutParams.marginStart = margin
                holder.dynamicMargin.layoutParams = layoutParams
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background =
                    ContextCompat.getDrawable((context as Activity), R.drawable.hyphen)


            } else if (itemInfo.level == 4) {
                val margin = 15 * (itemInfo.level + 1)
                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(margin, 0, 0, 0)
                layoutParams.marginStart = margin
                holder.dynamicMargin.layoutParams = layoutParams
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background =
                    ContextCompat.getDrawable((context as Activity), R.drawable.hyphen)


            } else if (itemInfo.level == 5) {
                val margin = 15 * (itemInfo.level + 1)
                val layoutParams = holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(margin, 0, 0, 0)
                layoutParams.marginStart = margin
                holder.dynamicMargin.layoutParams = layoutParams
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background =
                    ContextCompat.getDrawable((context as Activity), R.drawable.hyphen)

            }
            // An expandable row always shows its arrow and uses the secondary text colour; only
            // the row equal to clickedObject gets the callClr background.
            if (itemInfo.isExpandable) {
                // highlight the clicked group item
                if (null != clickedObject && clickedObject == obj) {
                    convertView.setBackgroundResource(R.color.callClr)
                }
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity),
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView.visibility = View.VISIBLE
                // Picks the down arrow for an expanded group and the right chevron for a collapsed
                // one.
                holder.arrowView.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)
            } else {


                // Leaf rows use the secondary colour at the top level and the theme colour deeper
                // down, overriding any colour set above.
                if (itemInfo.level == 0) {
                    holder.nameView.setTextColor(
                        ContextCompat.getColor(
                            (context as Activity),
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView.setTextColor(
                        ContextCompat.getColor(
                            (context as Activity),
                            R.color.appThemeColor
                        )
                    )
                }
                // hide arrow for items without sub items
                holder.arrowView.visibility = View.GONE
            }
            return convertView
        }

        /**
         * Caches one row's child views, filled once when the row is first inflated and read back
         * from the view tag on reuse.
         */
        inner class ViewHolder {
            lateinit var nameView: TextView
            lateinit var infoView: TextView
            lateinit var imageView: ImageView
            lateinit var arrowView: ImageView
            lateinit var levelBeamView: LevelBeamView
            lateinit var underlineLay: LinearLayout
            lateinit var mainLay: RelativeLayout
            lateinit var dynamicMargin: TextView

            lateinit var parentLayout: LinearLayout
        }
    }
}
