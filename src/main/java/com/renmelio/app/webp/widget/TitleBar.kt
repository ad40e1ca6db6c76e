package com.renmelio.app.webp.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

/**
 * The screen's action bar: once attached it becomes the activity's action bar, so the options
 * menu shows in it. A title set before that (or android:title in XML) is kept.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    override fun onAttachedToWindow() {
        // When context is a wrapper rather than the Activity itself, the cast fails and no action
        // bar is set.
        super.onAttachedToWindow()
        (context as? Activity)?.setActionBar(this)
    }
}
