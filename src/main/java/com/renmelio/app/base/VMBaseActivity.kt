/*
 * Adds an abstract viewModel to BaseActivity; the content and bar setup are unchanged.
 */
package com.renmelio.app.base

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class VMBaseActivity<VB : ViewBinding, VM : ViewModel>(fullScreen: Boolean = true) :
    BaseActivity<VB>(fullScreen) {

    abstract val viewModel: VM
}
