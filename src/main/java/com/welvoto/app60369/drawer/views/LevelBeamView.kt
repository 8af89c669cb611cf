package com.welvoto.app60369.drawer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A plain view that row layouts can hold beside a row to mark its depth.
 */
class LevelBeamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
