/*
 * Builds seven sections of placeholder data and shows them in a vertical RecyclerView through
 * DashboardAdapter. onCreate fills allSampleData through createDummyData before the adapter is
 * created, so the adapter receives a list that is already complete. Each section has the header
 * "Section i" and six item lists whose entries carry "Item j" and "URL j" text.
 */
package com.welvoto.app60369.dummyDashboard

import android.os.Bundle
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvoto.app60369.R
import com.welvoto.app60369.dashboardAdapter.DashboardAdapter
import com.welvoto.app60369.dummyDashboard.dummyModel.CartModel
import com.welvoto.app60369.dummyDashboard.dummyModel.CatModel
import com.welvoto.app60369.dummyDashboard.dummyModel.FeatureModel
import com.welvoto.app60369.dummyDashboard.dummyModel.NewlyModel
import com.welvoto.app60369.dummyDashboard.dummyModel.RecentlyModelDb
import com.welvoto.app60369.dummyDashboard.dummyModel.SaleModel
import com.welvoto.app60369.dummyDashboard.dummyModel.SectionDataModel

class DummyDashboardActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar

    /**
     * Filled in place by createDummyData. Because it is lateinit, reading it before onCreate
     * assigns it throws.
     */
    internal lateinit var allSampleData: ArrayList<SectionDataModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dummy_dashboard_activity)

        // The list is created and filled before the adapter is attached, so all seven sections are
        // there without any change notification.
        allSampleData = ArrayList<SectionDataModel>()
        createDummyData()

        val my_recycler_view = findViewById<RecyclerView>(R.id.my_recycler_view)

        // Tells RecyclerView that its own size does not change with the adapter's contents.
        my_recycler_view!!.setHasFixedSize(true)

        my_recycler_view!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        my_recycler_view!!.adapter = DashboardAdapter(this, allSampleData)

    }


    /**
     * Appends to allSampleData without clearing it, so a second call would give fourteen sections.
     * Per section, the inclusive ranges give 6 category, 4 sale, 6 recent, 4 featured, 6 cart and
     * 3 new items. For example, 0..3 yields Item 0 to Item 3.
     */
    fun createDummyData() {
        for (i in 1..7) {

            val dm = SectionDataModel()

            dm.headerTitle = "Section " + i

            val catItem = ArrayList<CatModel>()
            for (j in 0..5) {
                catItem.add(CatModel("Item " + j!!, "URL " + j))
            }

            val saleItem = ArrayList<SaleModel>()
            for (j in 0..3) {
                saleItem.add(SaleModel("Item " + j!!, "URL " + j))
            }

            val recentlyItem = ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                recentlyItem.add(RecentlyModelDb("Item " + j!!, "URL " + j))
            }

            val featureItem = ArrayList<FeatureModel>()
            for (j in 0..3) {
                featureItem.add(FeatureModel("Item " + j!!, "URL " + j))
            }

            val cartItem = ArrayList<CartModel>()
            for (j in 0..5) {
                cartItem.add(CartModel("Item " + j!!, "URL " + j))
            }

            val newlyItem = ArrayList<NewlyModel>()
            for (j in 0..2) {
                newlyItem.add(NewlyModel("Item " + j!!, "URL " + j))
            }

            // Every section gets its own new lists, so sections share no list objects.
            dm.catItemsSection = catItem
            dm.saleItemsSection = saleItem
            dm.recentlyItemsSection = recentlyItem
            dm.featureItemsSection = featureItem
            dm.cartItemsSection = cartItem
            dm.newlyItemsSection = newlyItem

            allSampleData.add(dm)

        }
    }

}
