/*
 * Shows the blog search screen in a single-container activity. onCreate inflates the layout, then
 * addFrag places a new BlogSearchFragment in R.id.container, then the status bar is colored from
 * the selected store's header color. The up button and the back key share onBackPressed, which
 * finishes the activity and plays a slide-left/slide-right transition.
 */
package com.welvoto.app60369.NewScreens.Fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.welvoto.app60369.ModelClasses.StoreModel.BaseStyle
import com.welvoto.app60369.NewScreens.SocialSignIn
import com.welvoto.app60369.R
import com.welvoto.app60369.Utils.Helper
import com.welvoto.app60369.Utils.SharedPreference
import com.welvoto.app60369.constants.Constants

class BlogSearchReplacementActivity : AppCompatActivity() {

    /**
     * Holds the fragment that addFrag created during onCreate; null beforehand.
     */
    var mFragment :Fragment? = null
    private var baseStyle : BaseStyle? = null

    /**
     * A new instance comes back from every call, so addFrag always commits a freshly built
     * fragment.
     */
    private fun getFragment(): Fragment? {
        return BlogSearchFragment.newInstance()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_search_replacement)
        addFrag()

        // If the store, its theme or its base style is null, baseStyle stays null and the color
        // lookup below falls back to the empty string.
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        try {
            // Setting statusBarColor needs API 21 or higher; older devices leave the bar
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // These flags let the window paint its own status bar background, which the color
                // assignment below depends on.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // A missing or invalid color throws and is ignored below
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color ?: "")
            }
        } catch (e: Exception) {
        }
    }

    private fun addFrag() {
        mFragment = getFragment()
        if (mFragment != null) {
            // A SocialSignIn is replaced by a second new instance committed with a tag and a back
            // stack entry; any other fragment is committed directly, untagged and off the back
            // stack.
            if (mFragment is SocialSignIn) {
                supportFragmentManager.beginTransaction().replace(R.id.container, BlogSearchFragment.newInstance(), Constants.blogSearchFragment).addToBackStack(
                    Constants.blogSearchFragment  ).commit()
            } else {

                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            // Called after onBackPressed has already finished the activity, so the keyboard is
            // dismissed during the exit.
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // finish is called before the transition override so the slide animation covers this
        // activity's exit.
        finish()
        super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()

    }

}
