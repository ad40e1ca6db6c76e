/*
 * Main screen that inflates activity_main without a parent and wraps the root as its binding. It
 * runs an upgrade check when created and fills the options menu from R.menu.main. Choosing about
 * or invite starts that screen, with the intent first passed through com.doubihuaji.Intent.intent;
 * any other item goes to the base class.
 */
package com.renmelio.app.webp.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.viewbinding.ViewBinding
import com.renmelio.app.R
import com.renmelio.app.base.BaseActivity
import com.renmelio.app.nets.UpgradeDg
import com.renmelio.app.webp.chake.AccActivity
import com.renmelio.app.webp.invitecode.InvitecodeActivity

/**
 * The main screen: checks for an upgrade and opens the about and invite screens from its menu.
 */
class MainActivity : BaseActivity<ViewBinding>() {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // With no parent, the layout_ attributes on the XML root are not applied.
        val root: View = layoutInflater.inflate(R.layout.activity_main, null)
        ViewBinding { root }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        UpgradeDg.check(this, false)
    }

    override fun onCompatCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return super.onCompatCreateOptionsMenu(menu)
    }

    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_about -> startActivity(
                com.doubihuaji.Intent.intent(Intent(this, AccActivity::class.java))
            )
            R.id.menu_invite -> startActivity(
                com.doubihuaji.Intent.intent(Intent(this, InvitecodeActivity::class.java))
            )
            else -> return super.onCompatOptionsItemSelected(item)
        }
        // Returning true marks the about and invite items as handled; only other items return from
        // the else branch.
        return true
    }
}
