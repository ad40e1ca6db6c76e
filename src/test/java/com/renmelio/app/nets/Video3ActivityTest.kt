/*
 * Robolectric tests of Video3Activity, which plays the video at its httpUrl extra behind a
 * countdown button. start launches it with fixed extras plus a chosen adpos and url. events
 * records every value posted to a LiveEventBus key. TestSupport.advance moves the clock that
 * drives both the shadow player and the countdown.
 */
package com.renmelio.app.nets

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.TestSupport
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

// Robolectric's MediaPlayer plays a 30 s video at the ad's url.
@RunWith(RobolectricTestRunner::class)
class Video3ActivityTest {
    private val url = "http://127.0.0.1:18080/download/ad103.mp4"

    @Before fun setUp() {
        TestSupport.reset()
        // MediaInfo takes the length and the preparation delay in ms, so the video lasts 30 000 ms
        // and is ready 100 ms after prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(30_000, 100))
    }

    private fun start(pos: String, u: String = url) = Robolectric.buildActivity(Video3Activity::class.java,
        Intent(App.getInstance(), Video3Activity::class.java).putExtra("httpUrl", u).putExtra("videourl", "go")
            .putExtra("jump_id", 3).putExtra("adpos", pos)).setup()

    /**
     * observeForever needs no lifecycle owner, so values are still recorded, in order, after the
     * activity is destroyed.
     */
    private fun events(key: String) = mutableListOf<String?>().also { l -> LiveEventBus.get<String?>(key).observeForever { l += it } }

    /**
     * Polls for up to 3000 ms until the timer shows t, and returns false if it never does.
     */
    private fun Video3Activity.timerReads(t: String) = TestSupport.runUntil(3_000) { bt_timer!!.text == t }

    @Test fun playsAndSkips() {
        val added = events("AddTime")
        val c = start("103")
        val a = c.get()
        TestSupport.advance(500)
        assertTrue(a.findViewById<VideoView>(R.id.player).isPlaying)
        assertEquals(View.VISIBLE, a.bt_timer!!.visibility)
        // At 24 500 ms into the 30 000 ms video the timer shows 6, and a click does not close the
        // screen. One second later it reads 跳过, and the same click then finishes the screen.
        TestSupport.advance(24_000)
        assertTrue(a.timerReads("6"))
        a.bt_timer!!.performClick()
        assertFalse(a.isFinishing)
        TestSupport.advance(1_000)
        assertTrue(a.timerReads("跳过"))
        a.bt_timer!!.performClick()
        assertTrue(a.isFinishing)
        // AddTime is posted on destroy, not on the finishing click: there is none before the
        // teardown and one after it.
        assertEquals(0, added.size)
        c.pause().stop().destroy()
        assertEquals(1, added.size)
    }

    @Test fun controls() {
        val go = events("OkVideoCache")
        val c = start("10")
        val a = c.get()
        val v = a.findViewById<VideoView>(R.id.player)
        val yin = a.bt_ad_yin!!
        yin.performClick()
        assertTrue(v.isMute)
        assertEquals(R.drawable.bt_shengyinguan, shadowOf(yin.drawable).createdFromResId)
        yin.performClick()
        assertFalse(v.isMute)
        assertEquals(R.drawable.bt_shengyinkai, shadowOf(yin.drawable).createdFromResId)
        a.bt_ad_go!!.performClick()
        // The go button posts the videourl extra, here go, on OkVideoCache.
        assertEquals(listOf("go"), go)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The back key is consumed on both down and up, but it does not finish the screen.
        assertTrue(a.onKeyDown(back.keyCode, back) && a.onKeyUp(back.keyCode, back))
        assertFalse(a.isFinishing)
        c.pause().stop().destroy()
        // a playback error: the close button appears and closes
        val bad = "$url?broken"
        // The error is scheduled 1000 ms into playback, so by 2000 ms the close button has turned
        // visible.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bad), MediaInfo(30_000, 100).apply { scheduleErrorAtOffset(1_000, 1, 0) })
        val d = start("10", bad)
        val b = d.get()
        assertEquals(View.GONE, b.bt_close!!.visibility)
        TestSupport.advance(2_000)
        assertEquals(View.VISIBLE, b.bt_close!!.visibility)
        b.bt_close!!.performClick()
        assertTrue(b.isFinishing)
        d.pause().stop().destroy()
    }
}
