/*
 * Robolectric tests of the signed-in user and the preference store. loginFromBackend runs the
 * welcome screen's data loading against a local backend started by TestSupport, then checks that
 * the stored session can call the invite-code endpoint. The other tests drive UserManager,
 * PrefsManager and PrefsProvider.p2 directly. setUp resets shared test state and empties p2 before
 * each test, so nothing stored by one test is seen by the next.
 */
package com.renmelio.app.nets

import com.google.gson.Gson
import com.renmelio.app.TestSupport
import com.renmelio.app.nets.api.NetApi
import com.renmelio.app.webp.welcome.WelcomeViewModel
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPrefsTest {

    @Before fun setUp() {
        TestSupport.reset()
        PrefsProvider.p2.removeAll()
    }

    @Test fun loginFromBackend() {
        val server = TestSupport.backend()
        // The finally block stops the backend even when an assertion fails, so no server is left
        // running for the next test.
        try {
            WelcomeViewModel().initDatas()
            // initDatas logs in asynchronously, so the test polls with runUntil; a false result
            // means the login never completed.
            assertTrue(TestSupport.runUntil { UserManager.isLogin() })
            val uid = UserManager.getUid()
            assertTrue(uid > 0)
            // The nickname is reader followed by the uid, so a uid of 42 would give reader42.
            assertEquals("reader$uid", UserManager.getUserInfo().nickname)
            // the stored alias and token open the user's own calls
            val r = Rec(InviteCodeResp::class.java).also { NetApi.getInstance().inviteCode.subscribe(it) }.await()
            assertEquals(200, (r.log[0] as InviteCodeResp).code)
            assertFalse((r.log[0] as InviteCodeResp).result!!.invited_code.isNullOrEmpty())
        } finally {
            server.stop()
        }
    }

    @Test fun alias() {
        UserManager.init()
        assertTrue(PrefsManager.getUserAlias().isNotEmpty())
        PrefsManager.setUserAlias("a-b-c")
        UserManager.init()
        assertEquals("a-b-c", PrefsManager.getUserAlias())
        // The check above must run first: UserManager.getUserAlias returns the alias with its
        // dashes removed, so a-b-c becomes abc, and after this call PrefsManager returns abc as
        // well.
        assertEquals("abc", UserManager.getUserAlias())
        assertEquals("abc", PrefsManager.getUserAlias())
    }

    @Test fun noUserThenLoginLogout() {
        // With nothing stored, the getters give fallbacks rather than null: a uid of -100 and an
        // info object whose user_id is 0.
        assertEquals(-100L, UserManager.getUid())
        assertEquals(0L, UserManager.getUserInfo().user_id)
        assertFalse(UserManager.isLogin())
        UserManager.userLogin(Gson().fromJson("""{"token":"t1","login_type":2}""", LoginBean::class.java))
        assertEquals("t1", UserManager.getUserToken())
        assertEquals(2, UserManager.getLoginInfo().login_type)
        UserManager.logout()
        assertFalse(UserManager.isLogin())
    }

    @Test fun prefs() {
        val p = PrefsProvider.p2
        p.putString("s", "v").putInt("i", 3).putFloat("f", 1.5f).putLong("l", 9L).putBoolean("b", true)
        assertEquals("v", p.getString("s"))
        assertEquals(3, p.getInt("i"))
        assertEquals(1.5f, p.getFloat("f"), 0f)
        assertEquals(9L, p.getLong("l"))
        assertTrue(p.getBoolean("b"))
        assertEquals("d", p.getString("x", "d"))
        p.remove("s")
        assertFalse(p.exists("s"))
        p.putObject("o", arrayListOf("x", "y"))
        assertEquals(listOf("x", "y"), p.getObject("o", ArrayList::class.java))
        // A plain Any() leaves no key behind, and reading it back gives null rather than an empty
        // object.
        p.putObject("n", Any())
        assertFalse(p.exists("n"))
        assertNull(p.getObject("n", Any::class.java))
    }
}
