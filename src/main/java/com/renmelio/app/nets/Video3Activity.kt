/*
 * Plays a full-screen video from the "httpUrl" extra with a countdown button that turns into a
 * skip control near the end of the video. onCreate runs initView, initData and initListener in
 * that order, because initListener uses the views bound by initView and the URL read by initData.
 * When the player reports STATE_PREPARED, the duration sets limitTime and startTime begins a
 * one-second Timer. Each tick compares limitTime with the playback position and switches
 * bt_timer's label to "跳过", and only that label lets a tap release the player and finish.
 * onDestroy stops the timer, releases the player and, for one ad position, posts on the "AddTime"
 * event bus.
 */
package com.renmelio.app.nets

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renmelio.app.App
import com.renmelio.app.R
import java.util.Timer
import java.util.TimerTask
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

class Video3Activity:Activity() {

    var iv_bofang:ImageView? = null
    var bt_ad_go:Button? = null
    var bt_ad_yin:ImageView? = null
    var bt_close:ImageView? = null
    var bt_timer:Button? = null
    /**
     * Mute state toggled by bt_ad_yin: 0 means sound on with the bt_shengyinkai icon, and 1 means
     * muted with the bt_shengyinguan icon.
     */
    private var flag = 0
    private var httpUrl: String? = null
    private var videourl: String? = null
    private var adPosition: String? = null

    private var timer: Timer?=null
    /**
     * Replaced at STATE_PREPARED by the video length in whole seconds, which the countdown counts
     * down from.
     */
    private var limitTime = 60 //控制时间
    private var jump_id = 3

    private var videoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //需要设置成没有标题的
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The layout must contain every id that initView looks up, including the player view.
        setContentView(R.layout.activity_video2)

        initView()
        initData()
        initListener()
    }

    private fun initView() {
        bt_ad_go = findViewById(R.id.bt_ad_go)
        bt_ad_yin = findViewById(R.id.bt_ad_yin)
        bt_close = findViewById(R.id.bt_close)
        bt_timer = findViewById(R.id.bt_timer)
        iv_bofang = findViewById(R.id.iv_bofang)

        videoView = findViewById(R.id.player)
    }

    private fun initData() {
        httpUrl = intent.getStringExtra("httpUrl")
        adPosition = intent.getStringExtra("adpos")
        videourl = intent.getStringExtra("videourl")
        jump_id = intent.getIntExtra("jump_id", 4)


        // Only picks a toast to show before playback. Ad positions not listed here show nothing.
        when(adPosition){
            AdPostion.LISTEN_DOUBLE_AD,AdPostion.VIDEO_PLAYER->ToastUtils.showLong("即将开启听书模式")
            AdPostion.READ_FREE_AD->ToastUtils.showLong("即将进入免广告模式")
            AdPostion.READ_START_DOUBLE_AD->{}
            AdPostion.SCROLL_DOUBLE_AD->ToastUtils.showLong("即将进入自动阅读模式")
            AdPostion.VIDEO_CHAPTER_SHOW,AdPostion.VIDEO_CHAPTER_SHOW_FULL->{
                val sysInitBean = App.instance.getSysInitBean()
                // For the two chapter positions, the toast appears only when the configured
                // skip_ad_time is nonzero.
                if(sysInitBean!!.sys_conf!!.skip_ad_time!=0){
                    ToastUtils.showLong("即将进入免广告模式")
                }
            }
        }
    }

    private fun initListener() {
        videoView!!.setUrl(httpUrl) //设置视频地址


        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent("标题", false)
        videoView!!.setVideoController(controller)
        videoView!!.start()

        videoView!!.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_PREPARED -> {
                        // Integer division drops the milliseconds, so 32500 ms gives 32. A video
                        // shorter than one second gives 0, so no countdown starts and bt_timer
                        // stays as laid out.
                        limitTime = videoView!!.duration.toInt() / 1000
                        //开始倒计时
                        if (limitTime > 0) startTime()
                    }
                    VideoView.STATE_PLAYING -> {
                        val videoSize = videoView!!.videoSize
                        val videoWidth = videoSize[0]
                            L.d("视频宽："+videoWidth)
                            val videoHeight = videoSize[1]
                            L.d("视频高："+videoHeight)

                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        stopTimer()
                    }
                    VideoView.STATE_ERROR -> {
                        bt_close!!.visibility = View.VISIBLE
                    }
                }
            }
        })

        bt_ad_go!!.setOnClickListener {
            // Hands videourl to whatever is subscribed to the "OkVideoCache" key. The activity
            // itself stays open.
            LiveEventBus.get<String?>("OkVideoCache").post(videourl)
        }

        bt_ad_yin!!.setOnClickListener {
            if (flag == 0) {
                bt_ad_yin!!.setImageResource(R.drawable.bt_shengyinguan)
                flag = 1
                videoView!!.setMute(true)
            } else {
                bt_ad_yin!!.setImageResource(R.drawable.bt_shengyinkai)
                flag = 0
                videoView!!.setMute(false)
            }
        }

        iv_bofang!!.setOnClickListener {
            iv_bofang!!.visibility = View.GONE
            if (iv_bofang!!.visibility == View.VISIBLE) {
                iv_bofang!!.visibility = View.GONE
            }
            videoView!!.start()
        }

        bt_timer!!.setOnClickListener {
            // Matches the exact label that the timer sets once 5 or fewer seconds remain, so taps
            // during the numeric countdown do nothing.
            if (bt_timer!!.text == "跳过") {
                if (videoView != null) {
                    videoView!!.release()
                }
                finish()
            }
        }

        bt_close!!.setOnClickListener { finish() }
    }


    override fun onDestroy() {
        // Runs on every destroy for this position, whether playback was skipped, closed or failed.
        if (adPosition == AdPostion.READ_START_DOUBLE_AD) {
            LiveEventBus.get<String>("AddTime").post("")
        }

        stopTimer()
        if(videoView != null){
            videoView!!.release()
        }
        super.onDestroy()

    }

    override fun onBackPressed() {

        super.onBackPressed()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming both the key-down and key-up for back keeps the back key from leaving the
        // screen, so the exits are bt_timer, bt_close or finishing from elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true
        return super.onKeyUp(keyCode, event)
    }

    //开始倒计时
    fun startTime(){
        bt_timer!!.setVisibility(View.VISIBLE)
        bt_timer!!.setText(""+limitTime)
        // This guard stops a second call from scheduling another Timer alongside the running one.
        if(timer == null){
            timer = Timer()
            // The first tick runs immediately and then every 1000 ms on the Timer's own thread, so
            // view and player access is posted through runOnUiThread.
            timer!!.schedule(object :TimerTask(){
                override fun run() {
                    if(limitTime>0){
                        runOnUiThread {
                            // For example, limitTime 32 at position 26000 ms gives 6, which is
                            // shown as a number. At 27400 ms it gives 5, which is not above 5, so
                            // the label becomes "跳过".
                            val remainingSeconds = limitTime - videoView!!.currentPosition.toInt() / 1000
                            if(remainingSeconds > 5){
                                bt_timer!!.setText(""+remainingSeconds)
                            }else{
                                bt_timer!!.setText("跳过")
                            }
                        }
                    }else{
                        // This branch hides the button and cancels the timer from inside its own
                        // task.
                        runOnUiThread {
                            bt_timer!!.visibility = View.GONE
                        }
                        stopTimer()
                    }
                }
            },0,1000)
        }
    }

    //停止计时
    private fun stopTimer(){
        // Nulling the field lets startTime create a fresh Timer later, and makes repeated calls
        // from completion and onDestroy do nothing.
        if(timer != null){
            timer!!.cancel()
            timer = null
        }
    }


    override fun onPause() {
        super.onPause()
        // Pauses with the activity, and onResume continues playback when the activity returns.
        if(videoView!=null){
            videoView!!.pause()
        }
    }
    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        if(videoView!=null){
            videoView!!.resume()
        }
    }

}
