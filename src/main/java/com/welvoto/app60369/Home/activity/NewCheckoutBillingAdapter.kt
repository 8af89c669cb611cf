/*
 * Lists strings in the platform multiple-choice row layout for NewCheckoutActivity and draws each
 * row's text in the given font.
 */
package com.welvoto.app60369.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class NewCheckoutBillingAdapter(
    private val font: Typeface,
    private val activity: NewCheckoutActivity,
    list: List<String>
) : ArrayAdapter<String>(
    activity,
    android.R.layout.simple_list_item_multiple_choice,
    list
) {

    /**
     * Takes the row built by ArrayAdapter and changes only the typeface of its text1 view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        view.findViewById<TextView>(android.R.id.text1).typeface = font
        return view
    }
}
