/*
 * Shows an about screen that hosts an about fragment, fills a status text view with the version
 * code and two stored reading ad-free values, and builds an agreement paragraph in which seven
 * keyword ranges are accent-coloured, bolded and clickable. Every clickable keyword opens the book
 * source management screen through the inner span class. The options menu offers a store rating
 * link and a share action that needs the app's loaded system config. Both text fills run in posted
 * callbacks wrapped in runCatching, so any exception there leaves that view as inflated instead of
 * crashing the activity.
 */
package com.renmelio.app.webp.chake

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.base.BaseActivity
import com.renmelio.app.databinding.ActivityAboutBinding
import com.renmelio.app.lib.theme.filletBackground
import com.renmelio.app.nets.OpenStatus
import com.renmelio.app.nets.OpenUtils
import com.renmelio.app.nets.SPKey
import com.renmelio.app.utils.openUrl
import com.renmelio.app.utils.share
import com.renmelio.app.webp.book.source.manage.BookSourceActivity
import java.text.SimpleDateFormat
import splitties.init.appCtx

class AccActivity : BaseActivity<ActivityAboutBinding>() {
    var currentIndex=0
    val clickList= arrayListOf<Long>()
    val SHOW_TIME=2000L
    /**
     * Inflated once on first access; the synchronized lazy makes every later access return the
     * same binding, so the views set up below are the ones on screen.
     */
    override  val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityAboutBinding.inflate(layoutInflater)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {

       binding.llAbout.background = filletBackground

        // Reuses a fragment the manager already holds under this tag, such as one restored after
        // recreation, so replace swaps in that instance rather than building a fresh one.
        var fragment = supportFragmentManager.findFragmentByTag("aboutFragment")
        if (fragment == null) {
            fragment = AccFragment()
        }

        // replace removes whatever sits in the container before adding, so repeated creation never
        // stacks two about fragments; commit applies the change asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment, fragment, "aboutFragment")
            .commit()

        // Posting defers the work until the view is attached and laid out, after the fragment
        // transaction has been queued.
        binding.testone.post {
            kotlin.runCatching {
                var startDatetime: String? = ""

                val readadtime = SPUtils.getInstance().getLong(SPKey.readStartAd)

                val readad_realtime  = SPUtils.getInstance().getInt(SPKey.readStartAdRealReadTime)

                // A date is shown only while the stored timestamp is still in the future; any
                // value not later than now, such as a past expiry, gives an empty date.
                startDatetime = if (readadtime >= System.currentTimeMillis()) {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(readadtime)
                } else ""
                // The remaining time is integer-divided by 1000 for the seconds label, so a stored
                // 2500 shows as 2; the checkOpenStatus result is concatenated into the label as
                // text.
                var showText =
                    "\n版本号：" + AppUtils.getAppVersionCode() + " " + "\n阅读开始免时长：" + startDatetime + "\n" + "真实开始阅读免广告剩余时长/秒" + OpenUtils.checkOpenStatus(
                        OpenStatus.REAL_READTIME
                    ) + "：" + readad_realtime/1000 + " "
                binding.testone.visibility = View.VISIBLE
                binding.testone.text = showText

            }
            // Posted from inside the first callback, so the summary is built only after the status
            // text has been set or has failed.
            binding.tvAppSummary.post {
                kotlin.runCatching {
                    // Seven separate colour spans are needed because one span object can mark only
                    // one range; setting the same object again would move it instead of adding a
                    // second range.
                    val span1 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span2 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span3 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span4 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span5 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span6 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))
                    val span7 = ForegroundColorSpan(ContextCompat.getColor(appCtx,R.color.accent))

                    val summaryText = ("  本app和不提供版权内容，仅显示网络中已有网站的最新搜索结果！\n"
                            + "  因此，在使用本站搜索小说内容前，请按照app指引，添加本app推荐的书源或自行添加想看目标书源网址：\n"
                            + "   如果初次使用本app，请在搜索想看的书籍前，点击搜索框右边的“\u2507”处，进入书源管理，再点击该页面右边“\u2507”处，选择一键导入书源并确认，即可返回搜索想看的任何书籍；\n"
                            + "  当书架中的书籍不能显示最新的的内容时，可点击内容页中部，在顶部标签中选择换源；\n"
                            + "   由于网络书源的不确定，我们会周期性更新推荐书源网址，您可以定期以上一键导入书源的操作，以方便第一时间看到小说的更新内容；\n"
                            + "同意本协议才能观看书籍")
                    val spanString = SpannableString(summaryText)

                    // 需要高亮并可点击的关键词位置，按出现顺序查找
                    val startMenu = summaryText.indexOf("“\u2507”")
                    // Three characters cover the opening quote, the symbol and the closing quote
                    // that indexOf matched.
                    val lastMenu = startMenu + 3

                    val startManage = summaryText.indexOf("书源管理")
                    val lastManage = startManage + 4

                    // Searching from the end of the first match finds the second quoted symbol,
                    // which belongs to the book source page's own menu.
                    val startnext = summaryText.indexOf("“\u2507”", lastMenu)
                    val lastnext = startnext + 3

                    val startImportBookSource = summaryText.indexOf("一键导入书源")
                    // Each end offset is the start plus the keyword's length, giving an exclusive
                    // end that matches SPAN_INCLUSIVE_EXCLUSIVE.
                    val lastImportBookSource = startImportBookSource + 6

                    // indexOf returns the first occurrence, which here is the one in the import
                    // instruction sentence.
                    val startConfirm = summaryText.indexOf("确认")
                    val lastConfirm = startConfirm + 2

                    val startChange = summaryText.indexOf("换源")
                    val lastChange = startChange + 2

                    // Starting after the first import keyword finds its second occurrence, in the
                    // sentence about periodic re-import. If any keyword were missing, indexOf
                    // would give -1, setSpan would throw, and runCatching would leave the summary
                    // text unset.
                    val startImport = summaryText.indexOf("一键导入书源", lastImportBookSource)

                    val span11  = MyClickableSpan()
                    val span22  = MyClickableSpan()
                    val span33  = MyClickableSpan()
                    val span44  = MyClickableSpan()
                    val span55  = MyClickableSpan()
                    val lastImport = startImport + 6
                    val span66  = MyClickableSpan()
                    val span77  = MyClickableSpan()

                    // Clickable spans come first; each range gets its own span instance, though
                    // all of them lead to the same screen.
                    spanString.setSpan(
                        span11,
                        startMenu,
                        lastMenu,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span22,
                        startManage,
                        lastManage,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span33,
                        startnext,
                        lastnext,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span44,
                        startImportBookSource,
                        lastImportBookSource,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span55,
                        startConfirm,
                        lastConfirm,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span66,
                        startChange,
                        lastChange,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span77,
                        startImport,
                        lastImport,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // Colour spans supply the accent colour, since the clickable span's drawing
                    // override does not apply the default link colour.
                    spanString.setSpan(
                        span1,
                        startMenu,
                        lastMenu,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span2,
                        startManage,
                        lastManage,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span3,
                        startnext,
                        lastnext,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span4,
                        startImportBookSource,
                        lastImportBookSource,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span5,
                        startConfirm,
                        lastConfirm,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span6,
                        startChange,
                        lastChange,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spanString.setSpan(
                        span7,
                        startImport,
                        lastImport,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // 将StyleSpan添加到SpannableString中
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startMenu, lastMenu, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Each StyleSpan is constructed inline, so every range gets its own bold
                    // instance.
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startManage, lastManage, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startnext, lastnext, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startImportBookSource, lastImportBookSource, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startConfirm, lastConfirm, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startChange, lastChange, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), startImport, lastImport, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    // Without LinkMovementMethod the TextView would not route taps to the
                    // ClickableSpan ranges, and no keyword would respond.
                    binding.tvAppSummary.setMovementMethod(LinkMovementMethod.getInstance())
                    binding.tvAppSummary.setText(spanString)
                }
            }
        }

    }
    /**
     * Declared inner so onClick can use the enclosing activity as the Intent context and call its
     * startActivity.
     */
    inner class MyClickableSpan : ClickableSpan() {
        /**
         * super is not called, so neither the default underline nor the default link colour is
         * applied; colour comes only from the ForegroundColorSpan ranges.
         */
        override fun updateDrawState(ds: TextPaint) {
            // 去除下划线
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // 点击事件处理
            val intent = Intent(this@AccActivity, BookSourceActivity::class.java)
            // NEW_TASK is added before the intent is passed on, so the flag is present on whatever
            // the wrapper call receives.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The activity starts the intent returned by com.doubihuaji.Intent.intent, not the one
            // built above directly.
            startActivity(com.doubihuaji.Intent.intent(intent))
        }
    }

    override fun onCompatCreateOptionsMenu(menu: Menu): Boolean {
        // The about menu is inflated before the super call, whose return value decides whether the
        // menu is shown.
        menuInflater.inflate(R.menu.about, menu)
        return super.onCompatCreateOptionsMenu(menu)
    }

    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Builds a market URI for this app's own package and hands it to openUrl.
            R.id.menu_scoring -> openUrl(
                "market://details?id=" + packageName
            )
            R.id.menu_share_it -> {
                val sysInitBean= App.instance.sysInitBean
                // Sharing needs a loaded sysInitBean with a share_url; without one the item does
                // nothing.
                val share_url=sysInitBean?.sys_conf?.share_url
                // The app name is passed to share as its second argument along with the configured
                // URL.
                val app_name=getString(R.string.app_name)
               share_url?.let { this.share(it,app_name) }
            }
        }
        // Every item, handled or not, falls through to the superclass result, so items above are
        // not marked as consumed here.
        return super.onCompatOptionsItemSelected(item)
    }

}
