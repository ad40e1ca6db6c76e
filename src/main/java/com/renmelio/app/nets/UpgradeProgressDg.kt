/*
 * Shows a modal bar that tracks an upgrade download and closes itself when the download completes
 * or fails. onCreate registers with the default EventBus and starts UpgradeService with the given
 * URL. The service's progress and failure events then arrive here on the main thread. dismiss
 * unregisters, so a closed dialog receives no more events.
 */
package com.renmelio.app.nets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.renmelio.app.R
import com.renmelio.app.nets.events.UpgradeDownloadEvent
import com.renmelio.app.nets.events.UpgradeFailEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeProgressDg(context: Context, private val myDownloadUrl: String?, private val myForceUpgrade: Int = 0) : Dialog(context) {

    private var myProgressTv: TextView? = null

    private var myProgressView:View?=null

    private var myProgressBgView:View?=null

    private var myCursorIv:ImageView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before the download is started below, so the first progress events
        // already have a subscriber.
        EventBus.getDefault().register(this)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_upgrade_progress)
        myProgressTv = findViewById<TextView>(R.id.tv_progress)
        myProgressView = findViewById(R.id.view_progress)
        myProgressBgView = findViewById(R.id.view_progress_bg)
        myCursorIv = findViewById<ImageView>(R.id.iv_cursor)
        (myProgressView?.background as GradientDrawable).setColor(ResourcesCompat.getColor(context.resources, R.color.common_gray, context.theme))
        UpgradeService.invoke(context, myDownloadUrl)
        // A value of 1 also blocks the back key, while outside touches never cancel the dialog.
        if (myForceUpgrade == 1) setCancelable(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceiveProgress(event: UpgradeDownloadEvent) {
        setProgress(event.progress)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceiveProgress(event: UpgradeFailEvent) {
        dismiss()
    }

    override fun show() {
        super.show()
        // Posting defers the reset until the views are laid out and have real widths.
        myProgressView?.post {
            setProgress(0)
        }
    }

    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    private fun setProgress(progress: Int) {
        var layoutParams = myProgressView?.layoutParams
        // The filled width is a share of the background width, e.g. a 300 px background at 40%
        // gives 120 px; progress is expected in 0..100.
        val wid = myProgressBgView!!.width * progress / 100

        layoutParams?.width = wid
        myProgressView?.layoutParams = layoutParams

        // Centers the cursor, and below it the label, on the fill's right edge: bar left plus fill
        // width minus half their own width.
        myCursorIv?.x = (myProgressView!!.left + wid - myCursorIv!!.width/2).toFloat()

        myProgressTv?.x = (myProgressView!!.left + wid - myProgressTv!!.width/2).toFloat()

        myProgressTv?.text = "$progress%"
        if (progress == 100) {
            dismiss()
        }
    }
}
