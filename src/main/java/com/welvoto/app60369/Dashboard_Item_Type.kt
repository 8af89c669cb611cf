package com.welvoto.app60369

/**
 * The row types of the dashboard list, one per dashboardViewHolder holder.
 */
object Dashboard_Item_Type {
    const val BANNER_SECTION = 0
    const val CATEGORY_SECTION = 1
    const val SALE_SECTION = 2
    const val NEWLY_ADDED_SECTION = 3
    const val RECENTLY_VIEWED_SECTION = 4
    const val YOUR_CART_SECTION = 5
}
