/*
 * A screen whose whole content is one TextView built in code and wrapped as its ViewBinding, so no
 * layout file is inflated; onActivityCreated does nothing.
 */
package com.renmelio.app.webp.book.source.manage

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.renmelio.app.base.BaseActivity

/**
 * The book source screen; only its title is here.
 */
class BookSourceActivity : BaseActivity<ViewBinding>() {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val root = TextView(this).apply {
            text = "书源管理"
            textSize = 18f
            gravity = Gravity.CENTER_HORIZONTAL
            // Padding is in raw pixels, so the 48 top gap looks smaller on denser screens.
            setPadding(0, 48, 0, 0)
        }
        ViewBinding { root }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
    }
}
