package com.welvoto.app60369.dummyDashboard.dummyModel

import java.util.ArrayList

/**
 * One dashboard section: a title and its item lists. A list left null gives the section no row of
 * that kind.
 */
class SectionDataModel {
    var headerTitle: String? = null
    var catItemsSection: ArrayList<CatModel>? = null
    var saleItemsSection: ArrayList<SaleModel>? = null
    var recentlyItemsSection: ArrayList<RecentlyModelDb>? = null
    var featureItemsSection: ArrayList<FeatureModel>? = null
    var cartItemsSection: ArrayList<CartModel>? = null
    var newlyItemsSection: ArrayList<NewlyModel>? = null
}
