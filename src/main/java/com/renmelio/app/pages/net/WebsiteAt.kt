package com.renmelio.app.pages.net

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmelio.app.base.BaseActivity
import com.renmelio.app.databinding.AtWebsiteBinding

/**
 * Shows a web page with its title above it; the progress bar follows the loading and hides at
 * 100.
 */
class WebsiteAt : BaseActivity<AtWebsiteBinding>(fullScreen = false) {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AtWebsiteBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.titleView.setTitle(intent.getStringExtra(EXTRA_TITLE))
        binding.wwWebsite.settings.javaScriptEnabled = true
        // Links open inside this WebView instead of handing off to a browser.
        binding.wwWebsite.webViewClient = WebViewClient()
        binding.wwWebsite.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.loadingProgress.progress = newProgress
                // Hides at 100; a later load below 100 shows the bar again.
                binding.loadingProgress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        // A missing url extra is passed on as "".
        binding.wwWebsite.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        /**
         * Lets callers write WebsiteAt(context, title, url) to open the page.
         */
        operator fun invoke(context: Context, title: String, url: String) {
            val intent = Intent(context, WebsiteAt::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            // NEW_TASK lets a non-Activity context, such as the application, start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(com.doubihuaji.Intent.intent(intent))
        }
    }
}
