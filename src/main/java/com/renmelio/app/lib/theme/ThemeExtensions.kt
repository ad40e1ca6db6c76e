/*
 * Theme colour helpers resolved from resources, plus a rounded background drawable built from
 * them.
 */
package com.renmelio.app.lib.theme

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.renmelio.app.R

fun Context.getAccentColor(): Int = ContextCompat.getColor(this, R.color.accent)

fun Context.getBackgroundColor(): Int = ContextCompat.getColor(this, R.color.background)

/**
 * A new rounded rectangle in the background colour on every read.
 */
val Context.filletBackground: GradientDrawable
    get() = GradientDrawable().apply {
        // 8 dp in pixels: 16 px at density 2.0.
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(getBackgroundColor())
    }
