/*
 * Checks the main frame end to end under Robolectric through AppRun. Each test starts the app and
 * signs in, then drives one of: the bottom menu, the server's private state by reflection, shared
 * preferences, the connectivity shadow, or the root presenter's badges. The helpers read tab names
 * from the menu adapter, tap a tab after the menu's tap guard, and collect texts from Compose
 * roots. They also find the rate-me dialog among the shown dialogs and read feedback documents
 * from Firestore. Server data is changed only while holding app.server.data() as a lock.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.whatsnew.WhatsNewController
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.geofences.GeoFencesContentController
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.map.MapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main frame after sign-in: the bottom menu and what it opens. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class RootJobTest {

    /** The bottom menu's tab names, in order. */
    private fun AppRun.tabs(): List<String> {
        // The names come from the adapter's item models, so tabs scrolled out of the bar are
        // listed too.
        val menu = find<RecyclerView>(R.id.navigationView)
        val adapter = menu.adapter as NavigationMenuAdapter
        return adapter.itemModels.map { it.getName(activity) }
    }

    /** Taps the tab named [name] as the user does (scrolling the bar to it first), once its row shows that name. */
    private fun AppRun.tab(name: String) {
        val menu = find<RecyclerView>(R.id.navigationView)
        // Looks up the tab's id by its name in the adapter, then has tabRow bring its row, with
        // 100 as the second argument.
        val row = tabRow((menu.adapter as NavigationMenuAdapter).itemModels.first { it.getName(activity) == name }.id, 100)
        // The row must already show the name, so the tap lands on the intended tab.
        assertEquals(name, row.findViewById<TextView>(R.id.textView)!!.text.toString())
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the menu drops a tap within 300 ms of the last
        click(row)
        // Leaves 400 ms for the tab's screen to come up.
        idle(400)
    }

    @Test
    fun theBottomMenuOpensEachScreen() { AppRun().use { app ->
        app.start()
        app.signIn()
        app.waitFor<MainContentController>()
        val name = { id: Int -> app.activity.getString(id) }
        // Seven tabs in this order; the custom tab's name is
        // NavigationMenuItemModel.customMenuName, not a string resource.
        assertEquals(
            listOf(name(R.string.menu_monitoring), name(R.string.menu_map), name(R.string.menu_reports),
                NavigationMenuItemModel.customMenuName, name(R.string.geofences), name(R.string.notifications), name(R.string.menu_settings)),
            app.tabs()
        )
        app.tab(name(R.string.menu_reports)); app.waitFor<ReportsController>()
        app.tab(name(R.string.notifications)); app.waitFor<NotificationController>()
        app.tab(name(R.string.menu_settings)); app.waitFor<SettingsController>()

        // the custom tab is an external link in this build: the browser opens, the tab stays
        while (shadowOf(app.activity).nextStartedActivity != null) Unit
        app.tab(NavigationMenuItemModel.customMenuName)
        val browser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(NavigationMenuItemModel.customMenuUrl, browser.dataString)
        // Settings, the screen opened last, is still shown.
        app.waitFor<SettingsController>()

        app.tab(name(R.string.menu_monitoring)); app.waitFor<MainContentController>()
        app.tab(name(R.string.geofences)); app.waitFor<GeoFencesContentController>()
        app.tab(name(R.string.menu_map)); app.waitFor<MapController>()
    } }

    @Test
    fun aLostSessionIsRestoredAndAnExpiredTokenLeadsToSignIn() { AppRun().use { app ->
        app.start()
        app.signIn()
        app.waitFor<MainContentController>()
        // The server's private sessions map, read by reflection.
        val sessions = app.server.javaClass.getDeclaredField("sessions").apply { isAccessible = true }.get(app.server) as MutableMap<*, *>
        // Clearing every session under the lock of the server's data makes the app's current
        // session unknown to the server.
        synchronized(app.server.data()) { sessions.clear() }
        // A new session on the server shows that the app has signed in again by itself.
        app.until("the app signs in again with its token") { true.takeIf { synchronized(app.server.data()) { sessions.isNotEmpty() } } }
        app.idle(3000)
        // After 3 s the root is still attached, so the app was not sent back to sign-in.
        assertTrue(app.controllers().any { it is RootController && it.isAttached })

        // the token expires: the next sign-in with it fails and the account list asks to sign in
        val user = app.server.data().user("demo")!!
        @Suppress("UNCHECKED_CAST")
        val tokens = user.javaClass.getDeclaredField("tokens").apply { isAccessible = true }.get(user) as List<JsonObject>
        synchronized(app.server.data()) { tokens.forEach { it.addProperty("dur", 1); it.addProperty("at", 0) } }
        // With the tokens altered, sessions are dropped again, so the app has to sign in with its
        // token once more.
        synchronized(app.server.data()) { sessions.clear() }
        // That sign-in fails and ends on the common login screen.
        app.waitFor<CommonLoginController>(40)
    } }

    @Test
    fun rateMeAfterAWeekWithFeedbackSent() {
        // Initialises Firebase on the test application so that FirebaseFirestore.getInstance in
        // feedbackDocuments finds a default app; the finally block deletes it again.
        FirebaseApp.initializeApp(
            org.robolectric.RuntimeEnvironment.getApplication(),
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("stub").setApiKey("stub").build()
        )
        try {
            AppRun().use { app ->
                app.start()
                app.signIn()
                app.waitFor<MainContentController>()
                // a week after the first start the app is started again
                org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    // the app's clock under Robolectric may be the looper's: a week before either clock
                    .putLong("first_install_date", android.os.SystemClock.uptimeMillis() - 8 * 24 * 3600 * 1000L).commit()
                // The restart reads the backdated install date: 8 × 24 × 3600 × 1000 = 691,200,000
                // ms, eight days before the uptime clock.
                app.restart()
                app.waitFor<MainContentController>()
                // the prompt is for the builds that are not white-label; AppRun signs in the white-label way
                BuildConfigProperties.isWhitelabel = false
                // Dismissing the dialogs shown so far leaves only new ones for rateDialog, which
                // looks at showing dialogs only.
                ShadowDialog.getShownDialogs().forEach { it.dismiss() }
                app.tab(app.activity.getString(R.string.menu_reports))
                // Right after the restart the prompt must not appear yet.
                assertNull("no prompt within 10 s of the start", rateDialog(app))
                // Moves the main looper's clock 11 s on, past the 10 s window.
                org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
                app.tab(app.activity.getString(R.string.menu_monitoring))
                // If the looper's clock was not the one checked, 10.5 s of real time pass and
                // another tab is tapped.
                if (rateDialog(app) == null) { Thread.sleep(10_500); app.tab(app.activity.getString(R.string.notifications)) }
                val rate = app.until("the rate-me dialog") { rateDialog(app) }
                // The negative button leads on to the feedback dialog.
                rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
                app.idle(300)
                val feedback = app.until("the feedback dialog") {
                    // The feedback dialog is the last showing alert that has an input field.
                    ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.findViewById<EditText>(R.id.input) != null }
                }
                feedback.findViewById<EditText>(R.id.input)!!.setText("The map is slow")
                feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                // Retries until a Firestore feedback document holds the typed text.
                val sent = app.until("the feedback is stored") {
                    feedbackDocuments().firstOrNull { it["text"] == "The map is slow" }
                }
                // The signed-in user's name is stored with the feedback.
                assertEquals("demo", sent["user_name"])
                app.tab(app.activity.getString(R.string.menu_reports))
                assertNull("never again after feedback", rateDialog(app))
            }
        } finally {
            // Restores the white-label flag and deletes the Firebase app even when the test fails,
            // so later tests run with the usual settings.
            BuildConfigProperties.isWhitelabel = true
            FirebaseApp.getInstance().delete()
        }
    }

    @Test
    fun whatsNewAfterAnUpdate() { AppRun().use { app ->
        app.start()
        app.signIn()
        app.waitFor<MainContentController>()
        assertFalse("nothing is new on the first start", app.controllers().any { it is WhatsNewController })
        // an update: the last start was of an older version
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
            .putLong("last_version_code", 4000).commit()
        // The restart reads 4000 as the version code of the last start.
        app.restart()
        val whatsNew = app.waitFor<WhatsNewController>()
        val items = app.activity.resources.getStringArray(R.array.whats_new_items)
        // Every entry of whats_new_items must be among the texts on screen.
        app.until("the news are listed") { app.texts().takeIf { shown -> items.all { it in shown } } }
        app.click(whatsNew.view!!.findViewById<View>(R.id.continueButton)!!)
        app.waitFor<MainContentController>()
        // Continue removes the what's-new screen from the controllers.
        assertFalse(app.controllers().any { it is WhatsNewController })
    } }

    @Test
    fun noConnectionBannerComesAfterTenSecondsAndGoes() { AppRun().use { app ->
        app.start()
        app.signIn()
        app.waitFor<MainContentController>()
        val connectivity = app.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = org.robolectric.Shadows.shadowOf(connectivity)
        // Keeps the network object, so the same network is reported lost and later available
        // again.
        val network = connectivity.activeNetwork!!
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // Every registered callback hears of the loss.
        shadow.networkCallbacks.forEach { it.onLost(network) }
        val banner = app.find<View>(R.id.noConnectionLayout)
        app.idle(300)
        // 300 ms after the loss, the banner is still hidden.
        assertFalse(banner.isShown)
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // After 11 s of looper time the banner shows, with the no-connection text.
        assertTrue(banner.isShown)
        assertEquals(app.activity.getString(R.string.alert_no_connection), app.find<TextView>(R.id.noConnectionTextView).text.toString())

        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Reconnecting the same network hides the banner again within 300 ms.
        shadow.networkCallbacks.forEach { it.onAvailable(network) }
        app.idle(300)
        assertFalse(banner.isShown)
    } }

    /** The push-free badges: reports (a report made, shown until the tab is opened) and settings (unread info messages or account expiry). */
    @Test
    fun rootBadgesFollowTheirSources() { AppRun().use { app ->
        app.start()
        app.signIn()
        app.waitFor<MainContentController>()
        // Idles 2 s so start-up work finishes before the presenter is used.
        app.idle(2000)
        val presenter = app.waitFor<RootController>().presenter as RootPresenter
        val reports = app.activity.getString(R.string.menu_reports)

        // Sets the reports badge directly on the presenter; opening that tab and leaving it clears
        // the badge.
        presenter.showBadge(BadgeType.REPORTS)
        assertTrue(app.badgeShown(NavigationMenuItemModel.ID_REPORTS))
        app.tab(reports); app.waitFor<ReportsController>()
        app.tab(app.activity.getString(R.string.menu_monitoring)); app.waitFor<MainContentController>()
        assertFalse(app.badgeShown(NavigationMenuItemModel.ID_REPORTS))

        // Both settings sources are cleared first, since sign-in may already have set one.
        presenter.hideBadge(BadgeType.CMS_MESSAGES); presenter.hideBadge(BadgeType.EXPIRATION)
        assertFalse(app.badgeShown(NavigationMenuItemModel.ID_SETTINGS))
        // Settings has one badge for two sources and shows it while either source is on. With
        // expiry and messages both shown, hiding expiry keeps the badge; hiding messages then
        // removes it.
        presenter.showBadge(BadgeType.EXPIRATION)
        presenter.showBadge(BadgeType.CMS_MESSAGES)
        presenter.hideBadge(BadgeType.EXPIRATION)
        assertTrue("still unread messages", app.badgeShown(NavigationMenuItemModel.ID_SETTINGS))
        presenter.hideBadge(BadgeType.CMS_MESSAGES)
        assertFalse(app.badgeShown(NavigationMenuItemModel.ID_SETTINGS))
    } }

    /** Right after sign-in the stand-in's two unread messages for demo are announced; "Show all" lists them, and those that come later. */
    @Test
    fun infoMessagesAreAnnouncedRightAfterSignIn() { AppRun().use { app ->
        app.start()
        app.signIn()
        val showAll = app.activity.getString(R.string.show_all)
        // The announcement is the showing alert whose neutral button reads Show all.
        val alert = app.until("the new messages are announced") {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.getButton(AlertDialog.BUTTON_NEUTRAL)?.text == showAll }
        }
        val shown = app.texts(alert.window!!.decorView)
        // Either of the two titles is enough to pass.
        assertTrue(shown.toString(), listOf("Welcome", "Service notice").any { it in shown })
        // Show all opens the info messages list.
        app.click(alert.getButton(AlertDialog.BUTTON_NEUTRAL))
        app.waitFor<InfoMessagesController>()
        // two more in one poll: both are listed
        app.server.postMessages(app.server.data().user("demo")!!, "Tyre check", "Fuel card renewal")
        app.until("both new messages are listed") {
            // A Compose row may carry more text after the title, hence startsWith.
            true.takeIf { listOf("Tyre check", "Fuel card renewal").all { head -> app.composeTexts().any { it.startsWith(head) } } }
        }
        app.activity.onBackPressed()
        app.idle(300)
        // After going back, the settings badge stays while a message is still unread.
        app.until("the settings badge stays for the message left unread") { true.takeIf { app.badgeShown(NavigationMenuItemModel.ID_SETTINGS) } }
    } }

    /** The viewer's account ends within the stand-in's warning window: an alert, the settings badge and the settings block. */
    @Test
    fun accountExpiryIsAnnouncedAndShownInSettings() { AppRun().use { app ->
        app.start()
        app.signIn("viewer")
        val viewer = app.server.data().user("viewer")!!
        // expiresAt is in seconds and is compared with the current time in seconds.
        val expiresAt = viewer.javaClass.getDeclaredField("expiresAt").apply { isAccessible = true }.getLong(viewer)
        // Whole days left, truncated: an expiry 5.9 days ahead gives 5.
        val days = ((expiresAt - System.currentTimeMillis() / 1000) / 86400).toInt()
        val res = app.activity.resources
        // Builds the notice from the plural days string, as the app shows it.
        val notice = res.getString(R.string.settings_account_expires_in_n_days, res.getQuantityString(R.plurals.daysLeft, days, days))
        // other dialogs (info messages) may come first
        val alert = app.until("the expiry notice is shown") {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && notice in app.texts(it.window!!.decorView) }
        }
        app.click((alert as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        val settings = app.activity.getString(R.string.menu_settings)
        // The settings tab gets a badge for the coming expiry.
        app.until("the settings tab has a badge") { true.takeIf { app.badgeShown(NavigationMenuItemModel.ID_SETTINGS) } }
        app.tab(settings)
        app.waitFor<SettingsController>()
        // The settings screen repeats the same notice.
        app.until("settings tell \"$notice\"") { true.takeIf { notice in app.texts() } }
    } }

    /** The texts of the Compose views shown in the window. */
    private fun AppRun.composeTexts(): List<String> {
        // Collects the Compose roots shown in the window; each is measured and laid out first, so
        // its semantics tree is current.
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest && v.isShown) roots += v.also { it.measureAndLayoutForTest() }
            // Walks depth-first through every view group below the decor view.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Flattens a semantics tree, each node before its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Each node gives its Text values joined by spaces, or an empty string when it has none.
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
            .map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text } }
    }

    /**
     * The rate-me dialog is the showing alert whose neutral button reads ask_me_later.
     */
    private fun rateDialog(app: AppRun): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            it.isShowing && it.getButton(AlertDialog.BUTTON_NEUTRAL)?.text == app.activity.getString(R.string.ask_me_later)
        }

    @Suppress("UNCHECKED_CAST")
    private fun feedbackDocuments(): List<Map<String, Any?>> {
        val store = FirebaseFirestore.getInstance()
        // FirebaseFirestore's private collections map, keyed by path; keys under feedback/ are the
        // feedback collections.
        val collections = store.javaClass.getDeclaredField("collections").apply { isAccessible = true }.get(store) as Map<String, *>
        // Flattens the documents of every feedback/ collection into one list.
        return collections.keys.filter { it.startsWith("feedback/") }.flatMap { store.documents(it) }
    }
}
