/*
 * Builds the row list once, when the adapter is created, so sections added to the passed list
 * later are not shown. Each row keeps its section and its view type. getItemViewType gives
 * onCreateViewHolder the type, which picks the holder class and layout. onBindViewHolder then
 * switches on the holder class and fills the holder from the row's section: sale and cart rows get
 * horizontal card lists, newly added rows get their own adapter, and recently viewed rows are
 * filled through the holder.
 */
package com.welvoto.app60369.dashboardAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.Dashboard_Item_Type
import com.welvoto.app60369.R
import com.welvoto.app60369.dashboardDemoModel.SaleItemModel
import com.welvoto.app60369.dashboardViewHolder.BannerSectionView
import com.welvoto.app60369.dashboardViewHolder.CategorySectionView
import com.welvoto.app60369.dashboardViewHolder.DashboardHorizontalRecyclerView
import com.welvoto.app60369.dashboardViewHolder.NewlyAddedProductsView
import com.welvoto.app60369.dashboardViewHolder.SaleItemView
import com.welvoto.app60369.dashboardViewHolder.YourCartView
import com.welvoto.app60369.dummyDashboard.SectionListDataAdapter_NewlyAdded
import com.welvoto.app60369.dummyDashboard.dummyModel.SectionDataModel
import java.util.ArrayList

/**
 * The dashboard list. Each section gives one row for every item list it has set, in this order:
 * features (banner), categories, sale, newly added, recently viewed, cart.
 */
class DashboardAdapter(private val mContext: Context, sections: ArrayList<SectionDataModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Each row: the section it shows and its Dashboard_Item_Type.
    private val rows = ArrayList<Pair<SectionDataModel, Int>>()

    /**
     * Example: section A with feature and sale lists and section B with only a cart list give
     * three rows: (A, banner), (A, sale), (B, cart). A list that is empty but not null still gives
     * a row.
     */
    init {
        for (section in sections) {
            if (section.featureItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.BANNER_SECTION))
            if (section.catItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.CATEGORY_SECTION))
            if (section.saleItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.SALE_SECTION))
            if (section.newlyItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.NEWLY_ADDED_SECTION))
            if (section.recentlyItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.RECENTLY_VIEWED_SECTION))
            if (section.cartItemsSection != null) rows.add(Pair(section, Dashboard_Item_Type.YOUR_CART_SECTION))
        }
    }

    /**
     * The type stored with the row decides which holder onCreateViewHolder builds for this
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return rows[position].second
    }

    /**
     * Any type not matched above, the recently viewed type included, falls to the else branch.
     * That holder starts with an empty list, which onBindViewHolder replaces.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            Dashboard_Item_Type.BANNER_SECTION -> BannerSectionView(inflater.inflate(R.layout.dashboard_banner_row, parent, false))
            Dashboard_Item_Type.CATEGORY_SECTION -> CategorySectionView(inflater.inflate(R.layout.dashboard_category_row, parent, false))
            Dashboard_Item_Type.SALE_SECTION -> SaleItemView(inflater.inflate(R.layout.dashboard_sale_row, parent, false))
            Dashboard_Item_Type.NEWLY_ADDED_SECTION -> NewlyAddedProductsView(inflater.inflate(R.layout.dashboard_newly_row, parent, false))
            Dashboard_Item_Type.YOUR_CART_SECTION -> YourCartView(inflater.inflate(R.layout.dashboard_cart_row, parent, false))
            else -> DashboardHorizontalRecyclerView(inflater.inflate(R.layout.dashboard_recently_row, parent, false), mContext, ArrayList())
        }
    }

    /**
     * The holder class matches the row type because onCreateViewHolder built it from that type.
     * The !! reads find a list because a row is only made for a list that was set when the adapter
     * was built. Each bind sets a new adapter, so a recycled holder drops the cards of the section
     * it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = rows[position].first
        when (holder) {
            is SaleItemView -> showCards(holder.saleItemRecyclerView,
                cards(section.saleItemsSection!!.map { it.name }, R.drawable.dashboard_sale_item, "#FFEBEE"))
            is YourCartView -> showCards(holder.yourCartItemRecyclerView,
                cards(section.cartItemsSection!!.map { it.name }, R.drawable.dashboard_cart_item, "#E8F5E9"))
            is NewlyAddedProductsView -> {
                // Newly added rows pass the section's list to their adapter unchanged instead of
                // turning it into cards.
                holder.newlyAddedItemRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                holder.newlyAddedItemRecyclerView.adapter = SectionListDataAdapter_NewlyAdded(mContext, section.newlyItemsSection)
            }
            is DashboardHorizontalRecyclerView -> {
                // The holder lists the items it was given, so hand it this section's before binding.
                holder.recentlyViewedItems = cards(section.recentlyItemsSection!!.map { it.name }, R.drawable.dashboard_recently_item, "#F3E5F5")
                // The header is the dashboard_recently_viewed string formatted with the section's
                // headerTitle.
                val header = mContext.getString(R.string.dashboard_recently_viewed, section.headerTitle)
                holder.bindData(SaleItemModel(header, R.drawable.dashboard_recently_item, "#F3E5F5"), Dashboard_Item_Type.RECENTLY_VIEWED_SECTION)
            }
            // Banner and category rows show the fixed images of their layouts.
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Makes one card per name, all with the same drawable and colour. For example, [Shirt, Hat]
     * with the sale drawable gives two cards coloured #FFEBEE. The colour must be a form that
     * RecentlyViewAdapter's parseColor accepts.
     */
    private fun cards(names: List<String>, drawable: Int, color: String): ArrayList<SaleItemModel> {
        val list = ArrayList<SaleItemModel>()
        for (name in names) list.add(SaleItemModel(name, drawable, color))
        return list
    }

    /**
     * Each call sets a new horizontal, non-reversed layout manager and a new card adapter.
     */
    private fun showCards(recyclerView: RecyclerView, items: ArrayList<SaleItemModel>) {
        recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = RecentlyViewAdapter(mContext, items)
    }
}
