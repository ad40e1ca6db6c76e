/*
 * Shows a dimmed, modal dialog whose background tap starts an ad for the READ_START_DOUBLE_AD
 * position. A tap first checks the network, then fetches the ad config. Depending on the merchant,
 * it either requests an API ad and opens Video3Activity with its URLs, or launches
 * RewardVideoActivity, and either way it then dismisses. Pressing back also finishes the hosting
 * activity. Every creation sets a flag in SPUtils.
 */
package com.renmelio.app.nets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmelio.app.App
import com.renmelio.app.R

class RdStartAdDialog : Dialog, View.OnClickListener {


    /**
     * Refilled on each background tap; null when no ad config exists for the position.
     */
    var adBean: AdBean? = null


    var mContext: Context
    /**
     * Used only when handing over to RewardVideoActivity.invoke.
     */
    var bookId = 0

    constructor(mContext: Context, bookId: Int) : super(mContext) {
        this.mContext = mContext
        this.bookId = bookId
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.met_rdstart_ad)
        val window: Window? = window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val lp: WindowManager.LayoutParams = window.attributes
            // 0.6 darkens the screen behind to 60%, and FLAG_DIM_BEHIND makes that amount take
            // effect.
            lp.dimAmount = 0.6f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setCanceledOnTouchOutside(false)

        var sysInitBean = App.instance.sysInitBean
        var tip = sysInitBean?.sys_conf?.read_start_ad_tip ?: ""
        // The layout's own tip stays when the config or its tip is missing or empty.
        if (!TextUtils.isEmpty(tip)) findViewById<TextView>(R.id.tvTip).text = tip
        val rl_bg = findViewById<RelativeLayout>(R.id.rl_bg)

        rl_bg.setOnClickListener(this)
        // Set to true each time the dialog is created, whatever the user does next.
        SPUtils.getInstance().put(SPKey.readStartAdDgExit,true)
    }

    override fun show() {
        super.show()
    }

    /**
     * With an Activity context, back also closes the screen behind the dialog; any other context
     * only closes the dialog.
     */
    override fun onBackPressed() {
        if (mContext is Activity) (mContext as Activity).finish()
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        // Views are compared by identity, and rl_bg is the only view given this listener.
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_bg) -> {
                // With a non-Activity context a tap does nothing and the dialog stays open.
                if (mContext is Activity) {
                    // When offline it shows a toast and stays open, so the user can tap again.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong("没有网络，请检查网络连接状态")
                        return
                    }
                    adBean = OpenUtils.getAdBean(AdPostion.READ_START_DOUBLE_AD)
                    if(adBean == null){
                        dismiss()
                        return
                    }
                    // A missing sdk_id is passed as -1.
                    if (OpenUtils.getAdMerchant(adBean?.sdk_id ?: -1) == Constant.ADAPI) {
                        adBean?.apply {
                            OpenManager.getApiAd(AdPostion.READ_START_DOUBLE_AD.toInt(),sdk_id,tag_id){
                                // A null answer opens nothing; the dialog is dismissed below
                                // either way.
                                it?.run {
                                    var intent = Intent(mContext, Video3Activity::class.java)
                                    // The keys differ from the field names: video_url goes under
                                    // httpUrl and jump_url under videourl.
                                    intent.putExtra("httpUrl", video_url)
                                    intent.putExtra("videourl", jump_url)
                                    intent.putExtra("jump_id", jump_id)
                                    intent.putExtra("adpos", AdPostion.READ_START_DOUBLE_AD)
                                    mContext.startActivity(com.doubihuaji.Intent.intent(intent))
                                }
                            }
                        }

                        dismiss()
                    } else {
                        // Every other merchant goes through RewardVideoActivity with the same
                        // position and bookId.
                        RewardVideoActivity.invoke(mContext as Activity, AdPostion.READ_START_DOUBLE_AD, bookId)
                        dismiss()
                    }
                }
            }
        }
    }
}
