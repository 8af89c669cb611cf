/*
 * Text views that always draw in the bold system typeface, set by both constructors after the
 * superclass has read any XML attributes.
 */
package com.welvoto.app60369.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's medium-weight text: bold system typeface. */
class AppTextViewMedium : AppCompatTextView {

    constructor(context: Context) : super(context) {
        typeface = Typeface.DEFAULT_BOLD
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        typeface = Typeface.DEFAULT_BOLD
    }
}
