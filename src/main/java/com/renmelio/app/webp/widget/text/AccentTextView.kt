package com.renmelio.app.webp.widget.text

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.renmelio.app.lib.theme.getAccentColor

/**
 * A TextView whose text is drawn in the accent colour.
 */
class AccentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    init {
        // Runs after the XML attributes are applied, so it overrides any android:textColor.
        setTextColor(context.getAccentColor())
    }
}
