/*
 * A plain ProgressBar under its own name, with nothing added to it.
 */
package com.renmelio.app.webp.widget.anima

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class RotateLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs)
