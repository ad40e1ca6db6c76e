package com.renmelio.app.nets

import com.renmelio.app.TestSupport
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.nets.events.TokenFailedEvent
import com.renmelio.app.nets.rxbus.RxBus
import com.renmelio.backend.BackendServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import java.util.concurrent.CopyOnWriteArrayList

/** Records in order what an EasySubscriber is told: results, fail reasons, finish flags. */
internal class Rec<T>(override val classType: Class<T>) : SimpleEasySubscriber<T>() {
    val log = CopyOnWriteArrayList<Any?>()
    /**
     * Success adds the result, failure adds the reason string and finish adds the flag, so a
     * complete call logs exactly two entries.
     */
    override fun onSuccess(t: T) { log += t }
    override fun onFail(reason: String) { log += reason }
    override fun onFinish(suc: Boolean, result: T?, throwable: Throwable?) { log += suc }
    /**
     * Fails if n entries have not arrived within runUntil's default time. The default of 2 covers
     * a result or reason plus the finish flag.
     */
    fun await(n: Int = 2) = apply { assertTrue(TestSupport.runUntil { log.size >= n }) }
}

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    private var server: BackendServer? = null

    @Before fun setUp() = TestSupport.reset()

    @After fun tearDown() { server?.stop() }

    @Test fun answers() {
        server = TestSupport.backend()
        val r = Rec(AdInfoResp::class.java).also { NetApi.getInstance().adInfo.subscribe(it) }.await()
        val resp = r.log[0] as AdInfoResp
        assertEquals(200, resp.code)
        assertEquals("887001", resp.result!!["1"]!!.tag_id)
        // onFinish reports true after the success, and nothing follows it.
        assertEquals(true, r.log[1])
        assertEquals(2, r.log.size)
    }

    @Test fun backendDown() {
        // No server is started in this test, so the request fails and the first entry is a reason
        // string.
        val r = Rec(AdInfoResp::class.java).also { NetApi.getInstance().adInfo.subscribe(it) }.await()
        assertTrue(r.log[0] is String)
        assertEquals(listOf(false), r.log.drop(1))
    }

    @Test fun tokenFailed() {
        server = TestSupport.backend()
        val events = CopyOnWriteArrayList<Any>()
        val s = RxBus.getDefault().toObservable(TokenFailedEvent::class.java).subscribe { events += it }
        try {
            val r = Rec(InviteCodeResp::class.java).also { NetApi.getInstance().inviteCode.subscribe(it) }.await()
            // data is "": the parsed envelope itself is the result
            val resp = r.log[0] as InviteCodeResp
            assertEquals(10009, resp.code)
            assertNull(resp.result)
            assertFalse(resp.msg.isNullOrEmpty())
            // Code 10009 posts exactly one TokenFailedEvent.
            assertEquals(1, events.size)
        } finally {
            s.unsubscribe()
        }
    }

    @Test fun undecodable() {
        // data that is not the backend's encoding gives no result: onFail, then onFinish(false)
        val r = Rec(AdInfoResp::class.java)
        // Code 200 with data that is not in the backend's encoding, so decoding fails inside the
        // subscriber itself.
        Observable.just(AdInfoResp().apply { code = 200; data = "bm90IGFlcw==" }).subscribe(r)
        r.await()
        assertEquals(listOf("数据解析失败", false), r.log)
    }
}
