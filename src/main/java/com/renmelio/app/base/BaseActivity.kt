/*
 * A ViewBinding-based activity base. onCreate shows the binding's root and applies the theme
 * background colour to the window and the navigation bar. It then calls the subclass's
 * onActivityCreated. Subclasses change the bars, the background or the menus by overriding the
 * open hooks.
 */
package com.renmelio.app.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.renmelio.app.lib.theme.getBackgroundColor

/**
 * Sets binding.root as the content view, then runs the system-bar and background setup and
 * hands over to onActivityCreated. The platform's options-menu calls reach the onCompat* methods.
 */
abstract class BaseActivity<VB : ViewBinding>(val fullScreen: Boolean = true) : FragmentActivity() {

    /**
     * Read in onCreate after super.onCreate. An implementation that inflated anew on each read
     * would make the shown root and later reads refer to different views.
     */
    abstract val binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupSystemBar()
        upBackgroundImage()
        // Runs last, so the subclass starts with its content view and window colours already set.
        onActivityCreated(savedInstanceState)
    }

    abstract fun onActivityCreated(savedInstanceState: Bundle?)

    open fun setupSystemBar() {
        upNavigationBarColor()
    }

    open fun upBackgroundImage() {
        window.setBackgroundDrawable(ColorDrawable(getBackgroundColor()))
    }

    open fun upNavigationBarColor() {
        window.navigationBarColor = getBackgroundColor()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return onCompatCreateOptionsMenu(menu)
    }

    open fun onCompatCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return onCompatOptionsItemSelected(item)
    }

    open fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }
}
