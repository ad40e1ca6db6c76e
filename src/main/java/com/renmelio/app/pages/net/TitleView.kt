/*
 * A TextView whose setTitle replaces its text; a null title shows as empty text.
 */
package com.renmelio.app.pages.net

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A one-line title.
 */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    fun setTitle(title: CharSequence?) {
        text = title
    }
}
