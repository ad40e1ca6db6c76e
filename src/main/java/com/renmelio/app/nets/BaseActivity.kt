/*
 * A layout-id activity base that also keeps one lazily built progress dialog for showing and
 * hiding a loading state.
 */
package com.renmelio.app.nets

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar

/**
 * Plain Activity base: onCreate sets getLayoutId() as the content view, then runs initDatas and
 * configViews.
 */
abstract class BaseActivity : Activity() {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initDatas()
        configViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun initDatas()

    abstract fun configViews()

    abstract fun getPageName(): String

    fun showLoadingDialog() {
        // Built on the first show and reused, so repeated calls show the same dialog.
        val dialog = loadingDialog ?: Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            // The back key does not cancel it; only dismissLoadingDialog hides it.
            setCancelable(false)
        }
        loadingDialog = dialog
        dialog.show()
    }

    fun dismissLoadingDialog() {
        // Does nothing if the dialog was never shown.
        loadingDialog?.dismiss()
    }
}
