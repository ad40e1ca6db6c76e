/*
 * Loads the user's invite data from the network, shows its image, and lets the user copy or share
 * its link. Both button handlers and setdata read the shared resultBean field, which initDatas
 * fills only when a response has a non-null result. Until then, taps on copy or share do nothing.
 * The options menu also offers a store rating link and a share of the app-wide share_url.
 */
package com.renmelio.app.webp.invitecode

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.base.BaseActivity
import com.renmelio.app.databinding.ActivityInvitecodeBinding
import com.renmelio.app.nets.ClipboardUtils
import com.renmelio.app.nets.ImgLoader
import com.renmelio.app.nets.InviteCodeResp
import com.renmelio.app.nets.SPKey
import com.renmelio.app.nets.SimpleEasySubscriber
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.utils.openUrl
import com.renmelio.app.utils.share
import kotlin.LazyThreadSafetyMode

class InvitecodeActivity : BaseActivity<ActivityInvitecodeBinding>() {

    /**
     * Inflated once on first access, so every binding read returns the same binding and
     * views.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityInvitecodeBinding.inflate(layoutInflater)
    }
    /**
     * Listeners read resultBean when tapped, not when they are registered, so they can be set up
     * before initDatas starts the request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.titleBar.setTitle("分享")
        binding.tvCopy.setOnClickListener {
            resultBean?.url?.let {
                ClipboardUtils.copyText(it)
                ToastUtils.showShort("已复制到剪贴板")
            }

        }
        binding.tvShareUrl.setOnClickListener {
            resultBean?.url?.let {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, it)
                intent.type = "text/plain"
                // The chooser asks for a target app on each tap and sends the link as plain text.
                startActivity(com.doubihuaji.Intent.intent(
                    Intent.createChooser(
                        intent,
                        "分享"
                    )
                ))

            }

        }
        initDatas()
    }

    override fun onCompatCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.about, menu)
        return super.onCompatCreateOptionsMenu(menu)
    }

    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the store listing for this app's own package name.
            R.id.menu_scoring -> openUrl("market://details?id=" + this.packageName)
            R.id.menu_share_it -> {
                val sysInitBean = App.getInstance().sysInitBean
                val share_url = sysInitBean?.sys_conf?.share_url
                val app_name = getString(R.string.app_name)
                // Does nothing until system config has loaded a share_url.
                share_url?.let { share(it, app_name) }
            }
        }
        // Returns the base result, so base-class menu handling still runs after the case above.
        return super.onCompatOptionsItemSelected(item)
    }

    fun initDatas() {
        NetApi.getInstance().inviteCode.subscribe(object : SimpleEasySubscriber<InviteCodeResp>() {
            override val classType: Class<InviteCodeResp> get() = InviteCodeResp::class.java

            override fun onSuccess(t: InviteCodeResp) {
                super.onSuccess(t)
                // A null result changes nothing: no field, image or stored code is updated.
                t.result?.let {
                    // Assigned before setdata because setdata reads this field rather than taking
                    // a parameter.
                    resultBean = it
                    setdata()
                    it.invited_code?.let {
                        // Saved under SPKey.inviteCode and replaces any earlier stored value.
                        SPUtils.getInstance().put(SPKey.inviteCode,it)

                    }
                }
            }

            override fun onFinish(suc: Boolean, result: InviteCodeResp?, throwable: Throwable?) {
                super.onFinish(suc, result, throwable)
            }
        })
    }

    /**
     * Stays null until the first successful response.
     */
    var resultBean: InviteCodeResp.ResultBean? = null

    fun setdata() {
        // If img_base64 is null or no bitmap is produced, the image view keeps what it showed
        // before.
        resultBean?.img_base64?.let {
            ImgLoader.stringToBitmap(it)?.let { bitmap ->
                binding.ivCode.setImageBitmap(bitmap)
            }

        }

    }

}
