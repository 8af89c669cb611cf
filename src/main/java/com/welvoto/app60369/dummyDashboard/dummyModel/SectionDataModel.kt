package com.welvoto.app60369.dummyDashboard.dummyModel

import java.util.ArrayList

/**
 * One dashboard section: a title and its item lists. A list left null gives the section no row of
 * that kind.
 */
class SectionDataModel {
    var headerTitle: String? = null
    var catItemsSection: ArrayList<CatModel>? = null
    var saletemsSection: ArrayList<SaleModel>? = null
    var recentlytemsSection: ArrayList<RecentlyModelDb>? = null
    var featuretemsSection: ArrayList<FeatureModel>? = null
    var carttemsSection: ArrayList<CartModel>? = null
    var newlytemsSection: ArrayList<NewlyModel>? = null
}
