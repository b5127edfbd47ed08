/*
 * Walks the accounts list under Settings through one session: sign in as demo, add viewer and land
 * on viewer's units, then block viewer on the server so switching to it is refused, switch back to
 * demo, and remove viewer. The same AccountManager handle is checked after each stage, so the
 * screen and the system account store have to agree. Every screen change is awaited through until,
 * which keeps retrying its block until the block returns a non-null value. That is why boolean and
 * count checks are wrapped in takeIf.
 */
package com.jalberix.wialon.presentation.login

import android.accounts.AccountManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The accounts list under Settings: add a second account, switch back, remove one. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class AccountsListTest {

    @Test
    fun addSwitchAndRemoveAccounts() = AppRun().use { app ->
        app.start()
        app.signIn("demo")
        val accounts = AccountManager.get(app.activity)

        openAccounts(app)
        app.click(app.find(R.id.btnAddAccount))
        // The add-account page signs in on its own screen; a null result is the expected outcome
        // before the new account's units are awaited.
        assertEquals(null, app.signInOnPage("viewer"))
        // signed in as the new account: its units (five of the stand-in's ten) are listed
        app.until("the viewer's units are listed") { unitsListed(app).takeIf { it == 5 } }
        // Compared as a set because only membership matters here, not the order in which the
        // account store lists them.
        assertEquals(setOf("demo", "viewer"), accounts.accounts.map { it.name }.toSet())

        openAccounts(app)
        // a blocked account: its token login is refused and the list says so
        app.server.data().user("viewer")!!.blocked = true
        app.clickText("viewer", app.waitFor<AccountsListController>().view!!)
        // A Boolean is never null, so takeIf turns it into true or null; null makes until keep
        // waiting.
        app.until("access is denied") { true.takeIf { app.activity.getString(R.string.access_denied) in app.texts() } }
        app.clickText("demo", app.waitFor<AccountsListController>().view!!)
        // Ten units shows the switch back really happened, since viewer only sees five.
        app.until("demo's units are listed") { unitsListed(app).takeIf { it == 10 } }

        openAccounts(app)
        val rows = rowsOf(app)
        // childCount covers only the rows laid out, which the tall-enough default screen is
        // expected to include; first throws if no row shows viewer.
        val viewerRow = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "viewer" in app.texts(it) }
        app.click(viewerRow.findViewById<View>(R.id.removeButton)!!)
        // The removal is confirmed through a dialog, so the row is only expected to go after it is
        // answered.
        app.answerDialog()
        // rowsOf is called inside the block so each retry reads the list as currently shown.
        app.until("viewer's row is gone") { app.texts(rowsOf(app)).takeIf { "viewer" !in it && "demo" in it } }
        assertEquals(listOf("demo"), accounts.accounts.map { it.name })
    }

    private fun rowsOf(app: AppRun) = app.waitFor<AccountsListController>().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * Only an attached units list counts, so a list left over from an earlier account cannot
     * report its old count. The result is null while none is attached or its adapter is unset, and
     * until keeps waiting.
     */
    private fun unitsListed(app: AppRun): Int? = app.controllers().filterIsInstance<UnitsListController>()
        .lastOrNull { it.isAttached }?.let { app.find<RecyclerView>(R.id.unitsRecyclerView).adapter?.itemCount }

    /**
     * The accounts list is reached through the logout screen, so each hop is awaited before the
     * next click.
     */
    private fun openAccounts(app: AppRun) {
        app.openTab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        app.click(app.find(R.id.logoutButton))
        app.waitFor<LogoutController>()
        app.waitFor<AccountsListController>()
    }
}
