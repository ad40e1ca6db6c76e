/*
 * Extension helpers that set an activity's window chrome, read a default preference and start
 * outside activities. Each intent that starts an activity is first passed through
 * com.doubihuaji.Intent.intent. The intents opened from a plain Context carry
 * FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start them.
 */
package com.renmelio.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.ToastUtils

/**
 * Lets the content draw behind the status and navigation bars.
 */
fun Activity.fullScreen() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/**
 * Colours the status bar (transparent when both isTransparent and fullScreen are set) and picks
 * dark icons on a light colour.
 */
fun Activity.setStatusBarColorAuto(color: Int, isTransparent: Boolean, fullScreen: Boolean) {
    window.statusBarColor = if (isTransparent && fullScreen) Color.TRANSPARENT else color
    // Luminance comes from the requested colour even when the bar is made transparent. At 0.5 or
    // above (white, for example, is 1.0) the icons turn dark.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
        ColorUtils.calculateLuminance(color) >= 0.5
}

@Suppress("DEPRECATION")
fun Context.getPrefBoolean(key: String, defValue: Boolean = false): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, defValue)

fun Context.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // When no app handles the URL, startActivity throws ActivityNotFoundException, and the
        // user sees a short toast instead.
        startActivity(com.doubihuaji.Intent.intent(intent))
    } catch (e: ActivityNotFoundException) {
        ToastUtils.showShort("没有可以打开此链接的应用")
    }
}

fun Context.share(text: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, text)
    val chooser = Intent.createChooser(intent, title)
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The new-task flag goes on the chooser because the chooser is the intent actually started;
    // createChooser shows a picker every time.
    startActivity(com.doubihuaji.Intent.intent(chooser))
}
