/*
 * Starts the whole app with AppRun against its test server and checks three ways in: signing in on
 * the page, a wrong password, and an auth hash in the launching Intent. The first test waits for
 * the root and units-list controllers, then for every unit of the server to reach the adapter,
 * before it compares rows. At each stop, show saves a screenshot and prints the screen's texts.
 */
package com.jalberix.wialon.presentation

import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import android.accounts.AccountManager
import android.content.Intent
import com.jalberix.wialon.data.UrlSource
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start: App, the Dagger graph and MainActivity with the splash, the sign-in page on
 * the stand-in server, and the root screen with the units list. Each screen reached is printed and
 * saved as a PNG under target/screens (README: starting the program).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun signsInAndShowsTheUnitsOfTheStandInServer() = AppRun().use { app ->
        app.start()
        show(app, "1-sign-in")
        // signIn answers the page's error text, or null when there is none.
        assertEquals(null, app.signIn())
        app.waitFor<RootController>()
        app.waitFor<UnitsListController>()
        val list = app.find<RecyclerView>(R.id.unitsRecyclerView)
        val count = app.server.data().units().size
        // Waits until the adapter holds exactly the server's number of units, because the rows
        // arrive after the list is attached.
        app.until("the units are listed") { list.adapter?.itemCount?.takeIf { it == count } }
        // rows in name order, as many as the screen holds
        val names = app.server.data().units().map { it.name() }.sorted()
        // The list holds other texts as well; keeping only unit names and then the first three
        // checks the order without needing every row on screen.
        assertEquals(names.take(3), app.texts(list).filter { it in names }.take(3))
        show(app, "2-units")
    }

    @Test
    fun wrongPasswordShowsThePageError() = AppRun().use { app ->
        app.start()
        val error = app.signIn(password = "wrong")
        assertEquals("Invalid user name or password", error)
        // A failed sign-in must leave no account in the AccountManager.
        assertTrue(AccountManager.get(app.activity).accounts.isEmpty())
    }

    @Test
    fun authHashFromTheStartingIntentSignsIn(): Unit = AppRun().use { app ->
        // On a fresh install the hash login goes to the API address in settings (no account holds it).
        UrlSource.mainApiUrl = app.server.baseUrl()
        // The first user's auth hash goes into the starting Intent, and the app must reach the
        // units list without the sign-in page.
        val user = app.server.data().users().first()
        app.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_AUTH_HASH, user.authHash()))
        app.waitFor<UnitsListController>()
    }

    private fun show(app: AppRun, name: String) {
        val file = app.screenshot(name)
        // Prints the path of the saved PNG and then each text on the screen, one per line.
        println("SCREEN $name (${file.path}):\n  " + app.texts().joinToString("\n  "))
    }
}
