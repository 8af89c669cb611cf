/*
 * Shows a fixed menu of screens as a plain list, under a toolbar with an up arrow. entries pairs
 * each label string with the activity it opens. The list labels and the click handler both read
 * entries by position, so row n opens the activity of pair n.
 */
package com.welvoto.app60369.NewScreens

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welvoto.app60369.Home.activity.CategoryListActivity
import com.welvoto.app60369.Home.activity.NewLogin_Activitiy
import com.welvoto.app60369.Home.activity.SettingsActivity
import com.welvoto.app60369.NewScreens.Fragments.AllPagesReplacementActivity
import com.welvoto.app60369.NewScreens.Fragments.BlogCategoryReplacementActivity
import com.welvoto.app60369.NewScreens.Fragments.BlogSearchReplacementActivity
import com.welvoto.app60369.R

/**
 * The app menu opened from the hamburger: a plain list, each row opening its screen.
 */
class SideMenuActivity : AppCompatActivity() {

    /**
     * Order here is the on-screen order; adding or moving a pair keeps label and target together,
     * so no other list has to change.
     */
    private val entries: List<Pair<Int, Class<*>>> = listOf(
        R.string.side_menu_product_categories to CategoryListActivity::class.java,
        R.string.side_menu_blog_categories to BlogCategoryReplacementActivity::class.java,
        R.string.side_menu_blog_search to BlogSearchReplacementActivity::class.java,
        R.string.side_menu_pages to AllPagesReplacementActivity::class.java,
        R.string.side_menu_settings to SettingsActivity::class.java,
        R.string.side_menu_login to NewLogin_Activitiy::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_menu)
        setSupportActionBar(findViewById<Toolbar>(R.id.side_menu_toolbar))
        supportActionBar!!.setTitle(R.string.side_menu_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val list = findViewById<ListView>(R.id.side_menu_list)
        // Labels are resolved from string resources in the order of entries.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, entries.map { getString(it.first) })
        // The clicked position indexes straight into entries; each click starts a new activity and
        // leaves this menu on the back stack.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, entries[position].second))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the menu.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
