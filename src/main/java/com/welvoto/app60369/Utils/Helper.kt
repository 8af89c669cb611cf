/*
 * Gathers static helpers for the network check, dp-to-pixel conversion, showing and hiding the
 * soft keyboard, colour-text checks and date reformatting. Each function stands alone and shares
 * no state except the colour pattern. Each is marked @JvmStatic, so Java code can call it as a
 * plain static method.
 */
package com.welvoto.app60369.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object Helper {

    /**
     * An optional "#" followed by exactly 6 or 8 hex digits; matches() needs the whole text to
     * fit, so "#fff" or "#ff0000 x" fail.
     */
    private val COLOR_CODE = Regex("#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, so the result is false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The Gson used to read replies of the given model class. */
    @JvmStatic
    fun getGson(cls: Class<*>): Gson {
        // cls is not used; every call returns a new default Gson.
        return Gson()
    }

    @JvmStatic
    fun getPixelsForDp(resources: Resources, dp: Int): Int {
        // Scales by screen density and truncates: at density 1.5, 3 dp is 4.5 and becomes 4 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun closeKeyboard(activity: Activity) {
        // With no focused view, a new View stands in to supply the window token.
        val view = activity.currentFocus ?: View(activity)
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity) {
        // Without a focused view, nothing is shown.
        val view = activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A colour text Color.parseColor accepts: "#RRGGBB" or "#AARRGGBB" as given (a missing "#" is
     * added), anything else gives black.
     */
    @JvmStatic
    fun colorcodeverify(color: String?): String {
        // Null becomes empty text, which fails the pattern and gives black; " ff0000" trims to
        // "ff0000" and returns "#ff0000".
        val code = (color ?: "").trim()
        if (!COLOR_CODE.matches(code)) {
            return "#000000"
        }
        return if (code.startsWith("#")) code else "#$code"
    }

    /** "2024-05-01 10:00:00" becomes "01 May 2024"; text that does not parse is returned as is. */
    @JvmStatic
    fun ChangeDateToString(date: String): String {
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date)
            if (parsed == null) date else SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }
}
