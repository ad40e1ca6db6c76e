/*
 * Shows an upgrade prompt built from an UpgradeBean and sends the user either to an in-app
 * download dialog or to an external browser. check reads upgrade_info from the app's cached init
 * data. It shows the dialog when the server's version_code is higher than the installed one, or
 * for any version when showToast is true. When is_force is 1, the dismiss button is hidden and
 * both back press and outside touch are blocked. In that case the browser button also leaves the
 * dialog open.
 */
package com.renmelio.app.nets

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.nets.Logs.ALogs

class UpgradeDg(context: Context, var mData: UpgradeBean) : Dialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_promptview)
        val window = window
        if (window != null) {
            // A transparent background with a 0.4 dim lets the layout's own shape show over a
            // darkened screen.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window.attributes
            attributes.dimAmount = 0.4f
            window.attributes = attributes
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        findViewById<TextView>(R.id.tv_update).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_updates).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_think).setOnClickListener { dismiss() }

        // When forced, only the two update buttons can act. Any other value, 0 included, leaves
        // the dialog cancelable and dismissible.
        if (mData.is_force == 1) {
            setCancelable(false)
            findViewById<TextView>(R.id.tv_think).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_think).visibility = View.VISIBLE
            setCancelable(true)
        }

        // When intro is empty, the layout's default description stays.
        if (!TextUtils.isEmpty(mData.intro)) {
            findViewById<TextView>(R.id.tv_des).text = mData.intro
        }
    }

    /**
     * Back is swallowed for forced upgrades, matching setCancelable(false).
     */
    override fun onBackPressed() {
        if (mData.is_force != 1) {
            super.onBackPressed()
        }
    }

    /**
     * 升级
     * @param v
     */
    override fun onClick(v: View?) {

        if (v == findViewById(R.id.tv_think)) {
            dismiss()
        } else if (v == findViewById(R.id.tv_update)) {
            // Passes url and is_force to UpgradeProgressDg, then closes this prompt so only the
            // progress dialog remains.
            UpgradeProgressDg(context, mData.url, mData.is_force).show()
            dismiss()
        } else if (v == findViewById(R.id.tv_updates)) {
            openBrowser(context, mData.url)
            // Only is_force 0 dismisses. A value of 1, or any other value, keeps the prompt up
            // after the browser opens.
            if (mData.is_force == 0) {
                dismiss()
            }
        }
    }

    companion object Upgrade {
        /**
         * 检查版本升级
         * @param context
         * @param showToast 是否显示并可手动点击-检查升级
         */
        fun check(context: Context, showToast: Boolean) {
            try {
                // Returns quietly when the init data or upgrade_info is missing.
                val mUpgradeData = App.getInstance().sysInitBean?.upgrade_info ?: return
                // For example, server 12 against installed 10 shows the prompt, while 10 against
                // 10 shows it only when showToast is true.
                if (mUpgradeData.version_code > AppUtils.getAppVersionCode()) {
                    UpgradeDg(context, mUpgradeData).show()
                } else {
                    if (showToast) {
                        UpgradeDg(context, mUpgradeData).show()
                    }
                }

            } catch (e: Exception) {
                // Any exception from the lookup or from show is logged, not rethrown.
                ALogs.e("===========>>> " + e.message)
            }

        }
    }

    fun openBrowser(context: Context, url: String?) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // 注意此处的判断intentresolveActivity()可以返回显示它的Activity，如果不为空，就找到了
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(com.doubihuaji.Intent.intent(Intent.createChooser(intent, "请选择浏览器")))
        }
    }

}
