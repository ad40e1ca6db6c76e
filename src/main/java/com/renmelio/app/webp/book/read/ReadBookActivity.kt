package com.renmelio.app.webp.book.read

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.R
import com.renmelio.app.base.BaseActivity
import com.renmelio.app.nets.DialogUtils
import com.renmelio.app.nets.SPKey

/**
 * The reader host. Once the read-start ad time has passed, the read-start ad dialog is shown over
 * it (backing out of that dialog finishes this screen).
 */
class ReadBookActivity : BaseActivity<ViewBinding>() {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val root = TextView(this).apply {
            text = getString(R.string.app_name)
            gravity = Gravity.CENTER
        }
        ViewBinding { root }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // 0 when no bookId extra was passed.
        val bookId = intent.getIntExtra("bookId", 0)
        // A stored time at or before now shows the dialog; until that time it is skipped.
        if (SPUtils.getInstance().getLong(SPKey.readStartAd) <= System.currentTimeMillis()) {
            DialogUtils.showReadStartAdDialog(this, bookId)
        }
    }
}
