/*
 * Plain text views with the default system typeface. Both constructors only pass through, so XML
 * attributes apply unchanged.
 */
package com.welvoto.app60369.CustomViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's regular text: default system typeface. */
class AppTextViewRegular : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
