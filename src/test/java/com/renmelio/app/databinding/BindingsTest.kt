/*
 * Inflates each listed view binding with the app theme and checks that its bind method reports a
 * missing child. Each non-root View field of the binding has its id cleared in turn, and bind must
 * then fail naming that id's resource. Once every id is restored, bind must succeed. The bindings
 * are reached by reflection because inflate and bind are static methods on each generated class.
 */
package com.renmelio.app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.renmelio.app.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test fun bindings() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val classes = listOf(ActivityAboutBinding::class.java, ActivityInvitecodeBinding::class.java,
            ActivityWebViewBinding::class.java, ActivityWelcomeBinding::class.java, AtWebsiteBinding::class.java,
            DgPromptviewBinding::class.java, DgUpgradeProgressBinding::class.java, DialogAddToBookshelfBinding::class.java)
        for (c in classes) {
            // inflate and bind are static, hence the null receiver. Errors thrown inside them come
            // back wrapped in InvocationTargetException, which is unwrapped below through
            // targetException.
            val b = c.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            val bind = c.getMethod("bind", View::class.java)
            // Public binding fields that hold a View other than the root are the bound children. A
            // layout with none fails the next assertion.
            val views = c.fields.mapNotNull { it.get(b) as? View }.filter { it !== b.root }
            assertTrue(c.simpleName, views.isNotEmpty())
            // each bound child in turn goes missing: bind names it
            for (v in views) {
                val id = v.id
                v.id = View.NO_ID
                val e = assertThrows(InvocationTargetException::class.java) { bind.invoke(null, b.root) }.targetException
                assertEquals("Missing required view with ID: " + b.root.resources.getResourceName(id), e.message)
                // The id is restored before the next child, so only one view is missing at a time.
                v.id = id
            }
            assertNotNull(bind.invoke(null, b.root))
        }
    }
}
