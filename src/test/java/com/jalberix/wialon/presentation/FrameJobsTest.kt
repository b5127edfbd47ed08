/*
 * Drives the whole app through AppRun against its test server for four jobs around the screens:
 * the expiry check of a self-hosted server at sign-in, the list promos, the navigation-app chooser
 * for a unit, and the store-update prompt. White-label builds skip both the expiry check and the
 * update prompt, so those tests switch BuildConfigProperties.isWhitelabel off. They put it back in
 * a finally block so that later tests see the default. Each test opens its own AppRun and closes
 * it with use.
 */
package com.jalberix.wialon.presentation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.domain.interactor.promo.IsPromoForIconsRequired
import com.jalberix.wialon.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.main.pickFromMenu
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Frame jobs around the screens: the self-hosted server's expiry, the list promos, the navigation-app chooser, the app-update prompt. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class FrameJobsTest {

    /**
     * The stand-in signs in as a self-hosted server of the version made [monthsAgo] months more
     * than three years ago ("name_YYMM", the month as the app reads it), in a store build (not
     * white-label), where the app checks the server's expiry.
     */
    private fun AppRun.selfHostedServer(monthsAgo: Int) {
        // Calendar.MONTH is zero-based, which matches how the app reads the YYMM month; run in
        // March of year 25 with monthsAgo 2, this gives January of 22, so MONTH is 0 and the
        // version is stub_2200.
        val version = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsAgo); add(Calendar.YEAR, -3) }
            .let { "stub_%02d%02d".format(it.get(Calendar.YEAR) % 100, it.get(Calendar.MONTH)) }
        // This is the version the app receives from the server at sign-in, and the one the expiry
        // check reads.
        server.data().version = version
        BuildConfigProperties.isWhitelabel = false
    }

    @Test
    fun anExpiredSelfHostedServerBlocksTheSignIn() { AppRun().use { app ->
        try {
            app.start()
            // three years and seven months: past the six months of grace after the notice date
            app.selfHostedServer(7)
            // signInOnPage below fills in the page that the login button opens.
            app.click(app.find<View>(R.id.loginButton))
            // The page itself shows no error: the refusal comes after the page's sign-in has gone
            // through.
            assertNull(app.signInOnPage("demo"))
            // until repeats its block until the block answers non-null, here until the expiry
            // message appears among the screen's texts.
            app.until("the expiry is told") { app.texts().takeIf { app.activity.getString(R.string.local_expiried) in it } }
            app.waitFor<CommonLoginController>()
            // Waits a while so that a root screen attached late would also be caught.
            app.idle(1000)
            assertTrue(app.controllers().none { it is RootController && it.isAttached })
        } finally {
            BuildConfigProperties.isWhitelabel = true
        }
    } }

    @Test
    fun aSelfHostedServerNearItsExpiryIsAnnounced() { AppRun().use { app ->
        try {
            app.start()
            // three years and two months: within the six months between the notice and the expiry
            app.selfHostedServer(2)
            app.signIn()
            val alert = app.waitFor<LocalExpirationAlertController>()
            // The notice began two months ago and lasts six, so the expiry is four months ahead,
            // on the first of that month.
            val expiry = Calendar.getInstance().apply { add(Calendar.MONTH, 4); set(Calendar.DAY_OF_MONTH, 1) }
            // The message takes the day, the month name and the year as strings; the day is always
            // 1 because the expiry falls on the first day of a month.
            val expected = app.activity.getString(R.string.local_expiried_soon_1day_2month_3year,
                "1", SimpleDateFormat("MMMM", Locale.getDefault()).format(expiry.time), expiry.get(Calendar.YEAR).toString())
            assertEquals(expected, alert.view!!.findViewById<TextView>(R.id.textView)!!.text.toString())
            app.click(alert.view!!.findViewById(R.id.buttonClose)!!)
            // The block answers true only once no attached alert controller is left.
            app.until("the notice is closed") { true.takeIf { app.controllers().none { it is LocalExpirationAlertController && it.isAttached } } }
            // After the notice is closed, the sign-in goes on to the root screen.
            app.waitFor<RootController>()
        } finally {
            BuildConfigProperties.isWhitelabel = true
        }
    } }

    /** The promos run only before their server dates; the stand-in's time is past both: no promo, nothing marked as shown. */
    @Test
    fun noListPromosAfterTheirServerDates() { AppRun().use { app ->
        app.start()
        app.signIn()
        val now = System.currentTimeMillis() / 1000
        // The system clock must be past both promo dates, or the checks below would not show that
        // the promos are over.
        assertTrue(now > IsPromoForIconsRequired.AUG_01_23_IN_SEC && now > IsPromoForMonitoringListSwipeRequired.DEC_01_23_IN_SEC)
        val units = app.waitFor<UnitsListController>()
        // More than three rows means the list has been filled, which is when a promo would appear.
        app.until("the units are listed") { app.find<RecyclerView>(R.id.unitsRecyclerView).adapter?.itemCount?.takeIf { it > 3 } }
        app.idle(1000)
        // The scroll disabler stays hidden, so no swipe promo covers the list.
        assertEquals(View.GONE, units.view!!.findViewById<View>(R.id.scrollDisabler)!!.visibility)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // No promo_ key in app_settings means no promo was recorded as shown.
        assertTrue(prefs.all.keys.none { it.startsWith("promo_") })
    } }

    /** The navigation apps offered for a unit, Google Maps with a route, and the most used one first next time. */
    @Test
    @Config(qualifiers = "w400dp-h2600dp")
    fun navigationAppsAreOfferedMostUsedFirst() { AppRun().use { app ->
        installNavigationApp("com.google.android.apps.maps", "Maps")
        // Both apps handle geo links, so both are offered, with Maps first on the first use.
        installNavigationApp("net.osmand", "OsmAnd")
        app.signInToUnits()
        // Opens the navigation item of the unit menu for Truck 02, reads the offered labels in
        // order, taps the row named label and answers the Intent the activity then started.
        fun choose(label: String, offered: List<String>): Intent {
            app.pickFromMenu(app.unitRow("Truck 02"), R.id.itemNavigationApps)
            val chooser = app.until("the navigation apps are offered") {
                app.activity.supportFragmentManager.findFragmentByTag(NavigationAppsChooserFragment.TAG)?.view
            }
            val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)!!
            assertEquals(offered, (0 until list.adapter!!.itemCount).map { i ->
                list.scrollToPosition(i); app.idle(50)
                app.texts(list.findViewHolderForAdapterPosition(i)!!.itemView).single()
            })
            app.click(app.rowIn(list, label)!!)
            return shadowOf(app.activity).nextStartedActivity
        }
        // Choosing the second app moves it to the top of the list the next time.
        val osmand = choose("OsmAnd", listOf("Maps", "OsmAnd"))
        assertEquals("net.osmand", osmand.`package`)
        // A plain geo link, with the unit's latitude first.
        assertTrue(osmand.dataString, osmand.dataString!!.startsWith("geo:52."))
        val maps = choose("Maps", listOf("OsmAnd", "Maps"))
        // Maps gets a google.navigation link, which asks for a route to the unit rather than for a
        // place.
        assertTrue(maps.dataString, maps.dataString!!.startsWith("google.navigation:q=52."))
    } }

    /**
     * Registers a package with an activity whose VIEW filter accepts geo links; an activity needs
     * CATEGORY_DEFAULT to be chosen for an implicit Intent.
     */
    private fun installNavigationApp(pkg: String, label: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        val main = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; nonLocalizedLabel = label; applicationInfo = app }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app })
        pm.addOrUpdateActivity(main)
        pm.addIntentFilterForActivity(ComponentName(pkg, main.name),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
    }

    /** The store's news of a newer version, as MainActivity hands it to its presenter. */
    @Test
    fun updatePromptInStoreBuildsWithSkipAndUpdate() { AppRun().use { app ->
        app.start()
        // The presenter is private, so reflection reads it, letting the test hand it an update the
        // way the activity does.
        val presenter = MainActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(app.activity) as MainContract.Presenter
        // Reports a version code, lets the UI settle, and answers the last AlertDialog still
        // showing, or null if none is.
        val prompt = { code: Int ->
            presenter.onAppUpdateAvailable(code)
            app.idle(200)
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        }
        // isWhitelabel still holds its default of true here.
        assertNull("white-label builds never ask", prompt(900))
        BuildConfigProperties.isWhitelabel = false
        try {
            val first = prompt(900)!!
            assertTrue(app.activity.getString(R.string.update_available_title) in app.texts(first.window!!.decorView))
            // The neutral button skips this version code.
            app.click(first.getButton(AlertDialog.BUTTON_NEUTRAL))
            assertNull("a skipped version is not offered again", prompt(900))
            // A higher version code is offered again despite the skip.
            val next = prompt(901)!!
            app.click(next.getButton(AlertDialog.BUTTON_POSITIVE))
            // Update opens the store page of the app's own package.
            assertEquals("market://details?id=${app.activity.packageName}", shadowOf(app.activity).nextStartedActivity.dataString)
        } finally {
            BuildConfigProperties.isWhitelabel = true
        }
    } }
}
