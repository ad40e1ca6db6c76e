package com.renmelio.app.nets

import com.blankj.utilcode.util.SPUtils
import com.renmelio.app.App
import com.renmelio.app.TestSupport
import com.renmelio.app.webp.welcome.WelcomeViewModel
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {
    private val sp get() = SPUtils.getInstance(SPKey.adConfig)

    /**
     * Builds an ad bean for sdk 10 with the given code id and count.
     */
    private fun ad(tag: String, num: Int) = AdBean().apply { tag_id = tag; sdk_id = 10; this.num = num }

    @Before fun setUp() {
        TestSupport.reset()
        App.getInstance().adBeans = HashMap()
    }

    @Test fun configFromBackend() {
        val server = TestSupport.backend()
        try {
            val vm = WelcomeViewModel()
            vm.apiAdPosInfo()
            assertTrue(TestSupport.runUntil { vm.loadAdEvent.value != null })
            assertEquals("10", vm.loadAdEvent.value)
            assertEquals("887004", OpenUtils.getAdMerchantCodeId("4", "10"))
            assertEquals(2, sp.getInt("4-10-num"))
            assertEquals("5001001", OpenUtils.getAdMerchantCodeId("app_id", "10"))
            assertFalse(AdManagerTD.isAdDisabled("4"))
        } finally {
            server.stop()
        }
    }

    @Test fun onlyChangedStored() {
        val old = hashMapOf("1" to ad("a", 1), "2" to ad("b", 1))
        OpenUtils.adConfigMd5Compare(HashMap(), old)
        sp.put("1-10", "kept")
        // Position 1 matches the old bean, so its stored "kept" is left alone. Position 2 changed
        // its num and position 3 is new, so both are written.
        OpenUtils.adConfigMd5Compare(old, hashMapOf("1" to ad("a", 1), "2" to ad("b", 3), "3" to ad("c", 2)))
        assertEquals("kept", OpenUtils.getAdMerchantCodeId("1", "10"))
        assertEquals(3, sp.getInt("2-10-num"))
        assertEquals("c", OpenUtils.getAdMerchantCodeId("3", "10"))
        assertEquals(2, sp.getInt("3-10-num"))
    }

    @Test fun switches() {
        assertFalse(OpenUtils.isAdMerchantExist("5", "10"))
        sp.put("5-10", "1")
        assertTrue(OpenUtils.isAdMerchantExist("5", "10"))
        // A stored code id of "1" disables its position, while "886" leaves position 6 enabled.
        assertTrue(AdManagerTD.isAdDisabled("5"))
        sp.put("6-10", "886")
        assertFalse(AdManagerTD.isAdDisabled("6"))
        // "1" as the SDK app id switches off every position
        sp.put("app_id-10", "1")
        assertTrue(AdManagerTD.isAdDisabled("6"))
    }

    @Test fun apkFile() {
        val f = OpenUtils.createAPKFile("http://127.0.0.1:18080/download/r-1.1.apk?x=1")!!
        assertEquals(File(Constant.PATH_APK, "r-1.1.apk"), f)
        assertTrue(f.parentFile!!.isDirectory)
        f.writeText("old")
        // The file written under that name is gone after a second call, even though the host
        // differs, because the name comes from the URL path's last segment without the query.
        assertFalse(OpenUtils.createAPKFile("http://h/download/r-1.1.apk")!!.exists())
    }
}
