/*
 * Fragment whose view is a single centred TextView built in code, showing the app name at 18sp
 * with no layout resource.
 */
package com.renmelio.app.webp.chake

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renmelio.app.R

/**
 * The about screen's fragment: the app name.
 */
class AccFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return TextView(inflater.context).apply {
            // This uses the fragment's getString, which needs the fragment attached; that holds
            // during onCreateView.
            text = getString(R.string.app_name)
            gravity = Gravity.CENTER
            textSize = 18f
        }
    }
}
