/*
 * Downloads an upgrade APK in the background and hands it to the system package installer. The
 * companion invoke starts the service with the URL as an extra. onStartCommand splits that URL on
 * '|' and starts one download per part, unless a download is already flagged as running. Each
 * download streams the response to a file on an IO thread and posts percentage events on EventBus.
 * On the main thread it then opens the file through a FileProvider URI, or posts UpgradeFailEvent
 * on error.
 */
package com.renmelio.app.nets

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ToastUtils
import com.renmelio.app.App
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.nets.events.UpgradeDownloadEvent
import com.renmelio.app.nets.events.UpgradeFailEvent

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 应用升级需要
 * 用来后台下载apk 然后调用系统方法
 */
class UpgradeService : Service() {

    private var url: String? = null
    /**
     * Set when a download starts and cleared on completion or error; it is read and written on the
     * main thread.
     */
    private var isRunning = false

    companion object Factory {
        private val URL = "URL"
        operator fun invoke(context: Context, url: String?) {
            val service = Intent(context, UpgradeService::class.java)
            service.putExtra(URL, url)
            context.startService(service)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val flags = super.onStartCommand(intent, flags, startId)
        url = intent?.getStringExtra(URL)
        // An intent without the URL extra, including a null intent, starts nothing.
        if (url == null) return flags
        if (isRunning) {
            ToastUtils.showLong("正在下载中...")
        } else {
            if (url!!.contains("|")) {
                var upgradeUrls = url!!.split("|")
                for (u in upgradeUrls) {
                    download(u)
                }
            } else if (url != null) {
                download(url!!)
            }
        }
        return flags
    }

    private fun download(url:String) {
        ToastUtils.showLong("开始下载...")
        isRunning = true
        // just(null) emits once, so the map block runs a single time on the IO scheduler.
        Observable.just(null).observeOn(Schedulers.io()).map {
            var file = OpenUtils.createAPKFile(url)
            val responseBody = NetApi.getInstance().downloadFile(url)
            val total = responseBody.contentLength()
            val data = ByteArray(4096)
            var input: InputStream? = null
            var output: OutputStream? = null
            var count: Int
            var progressCount: Long = 0
            try {
                input = responseBody.byteStream()
                output = FileOutputStream(file)
                // count takes each read's byte total, and -1 marks the end of the stream.
                while (input!!.read(data).apply { count = this } != -1) {
                    output.write(data, 0, count)
                    progressCount += count
                    // Without a known length no progress is reported.
                    if (total > 0) {
                        // For example, 500,000 of 2,000,000 bytes gives 25; the multiplication is
                        // done in Long before dividing.
                        val percent = (progressCount * 100 / total).toInt()
                        EventBus.getDefault().post(UpgradeDownloadEvent(percent))
                    }
                }
                output.flush()
                // The file's path is the map's result, which is passed on to onNext.
                file?.absolutePath
            } catch (e: Exception) {
                throw e
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed close makes the map emit null instead of the path.
                    return@map null
                }

                try {
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return@map null
                }

            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<String?>() {


            override fun onNext(t: String?) {
                // Opens the file as an APK through a content URI with read permission; the
                // new-task flag is needed because a Service is not an Activity context.
                startActivity(com.doubihuaji.Intent.intent(Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .setDataAndType(
                                FileProvider.getUriForFile(
                                        App.getInstance(),
                                        "com.cctrty.spereint.app2.release.vmFileProvider",
                                        File(t)
                                ), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
            }

            override fun onCompleted() {
                isRunning = false
            }

            override fun onError(e: Throwable?) {
                // The progress dialog dismisses itself on this event.
                EventBus.getDefault().post(UpgradeFailEvent())
                isRunning = false
            }

        })
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
