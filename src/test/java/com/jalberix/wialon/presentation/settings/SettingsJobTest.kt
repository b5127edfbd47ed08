/*
 * Drives the whole app through AppRun under Robolectric: each test signs in, opens the Settings
 * tab and works the screens it leads to. Views are clicked and found by id, Conductor controllers
 * are awaited by class, and Compose screens are read and driven through their semantics nodes.
 * Each test then checks what reached the window flags, notification channels, account manager or
 * AppRun's server data. The private helpers at the end are extensions on AppRun and Controller.
 * nodes() walks every shown Compose root and underlies composeTexts, tapText, switchBeside and
 * typeInto, which all wait through untilCompose.
 */
package com.jalberix.wialon.presentation.settings

import android.accounts.AccountManager
import android.app.NotificationManager
import android.net.Uri
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.faq.presenter.FaqActivity
import com.jalberix.internal.oauth_android.WialonAuthenticatorActivity
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.notifications.push
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings (tab 6) and the screens it opens, from sign-in on. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    /**
     * Compose keeps the main thread's UI dispatcher, with the Choreographer that paces its frames,
     * in a static made once; Robolectric gives every test a new Choreographer, so after the first
     * test the Compose screens would never recompose. Each test gets a dispatcher of its own.
     */
    @Before
    fun freshComposeFrames() {
        // Invoking the static method Main_delegate$lambda$0 with no receiver yields a fresh
        // dispatcher. lazyOf wraps it so that reading Main$delegate hands it back without running
        // any initializer.
        val type = AndroidUiDispatcher::class.java
        val fresh = type.getDeclaredMethod("Main_delegate\$lambda\$0").apply { isAccessible = true }.invoke(null)
        val field = type.getDeclaredField("Main\$delegate")
        // Unsafe writes the static field directly by base and offset, skipping the access checks
        // that Field.set would apply. This must happen before the test's first Compose frame,
        // which is why it runs in @Before.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), lazyOf(fresh))
    }

    @Test
    fun settingsShowTheUserAndTheVersion() { AppRun().use { app ->
        val settings = app.openSettings()
        // until polls its lambda until the lambda gives non-null. takeIf turns a wrong or
        // still-empty text into null, so the wait covers the time the user data takes to load.
        app.until("the user name is shown") { settings.child<TextView>(R.id.userName).text.toString().takeIf { it == "demo" } }
        // The version row only has to contain VERSION_NAME, so any label around it passes.
        app.until("the version is shown") { settings.child<TextView>(R.id.version).text.toString().takeIf { BuildConfig.VERSION_NAME in it } }
        // Checked only after both waits, so the screen has already bound the signed-in user.
        assertEquals(View.VISIBLE, settings.child<View>(R.id.changePassword).visibility)
    } }

    @Test
    fun notificationSoundIsChosenFromTheList() { AppRun().use { app ->
        val settings = app.openSettings()
        app.click(settings.child(R.id.ringtonesSection))
        val dialog = app.waitFor<RingtoneListController>()
        val group = dialog.child<RadioGroup>(R.id.soundsRadioGroup)
        // The radio labels are read in order and must equal R.array.sounds_names one to one, so
        // index 2 below is the third name of that array.
        val names = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }
        assertEquals(app.activity.resources.getStringArray(R.array.sounds_names).toList(), names)
        // the device plays what the app hands it: here each raw sound plays for 0.4 s
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer created from here on adds its shadow to players, so the last entry
        // belongs to the latest selection.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val packageName = app.activity.packageName
        // Builds an android.resource URI from the raw resource's numeric id. The same URI is
        // compared with the player's data source and with the channel's sound.
        val sound = { name: String -> Uri.parse("android.resource://$packageName/" + app.activity.resources.getIdentifier(name, "raw", packageName)) }
        val chime = sound("sound_chime")
        // Registering 400 ms of duration with no preparation delay lets the shadow player start
        // and complete this source within the waits.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.activity, chime), ShadowMediaPlayer.MediaInfo(400, 0))
        // Clicking the third button must end with sound_chime playing; the data source check below
        // ties the two together.
        app.click(group.getChildAt(2))
        // A 0.4 s sound may already be finished when polled, so both states count as played.
        val played = setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
        app.until("the chosen sound plays") { players.lastOrNull()?.takeIf { it.state in played } }
        assertEquals(DataSource.toDataSource(app.activity, chime), players.last().dataSource)
        app.click(dialog.child(R.id.btn_ok))
        // The row's subtitle is its second text, and after OK it must show the chosen name.
        assertEquals(names[2], app.subtitle(settings.child(R.id.ringtonesSection)))
        // a push comes with the chosen sound
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        val manager = app.activity.getSystemService(NotificationManager::class.java)!!
        // Channels are matched by sound URI alone, so the check holds whatever channel id the app
        // gives the push.
        app.until("the push's channel has the chosen sound") { manager.notificationChannels.firstOrNull { it.sound == chime } }

        // Leaving for Monitoring and coming back builds Settings again, so the subtitle now comes
        // from stored state rather than the dialog.
        app.openTab(NavigationMenuItemModel.ID_MONITORING); app.waitFor<MainContentController>()
        val again = app.openSettings(signIn = false)
        app.until("the stored sound is shown") { app.subtitle(again.child(R.id.ringtonesSection)).takeIf { it == names[2] } }
    } }

    @Test
    fun keepScreenAwakeModeSwitchesTheWindowFlag() { AppRun().use { app ->
        val settings = app.openSettings()
        // choose opens the dialog anew each time, because OK closes it. idle(500) gives the window
        // time to update its flag before the next check.
        fun choose(index: Int) {
            app.click(settings.child(R.id.activeScreenSection))
            val dialog = app.waitFor<ActiveScreenSettingsController<*>>()
            app.click(dialog.child<RadioGroup>(R.id.settingsRadioGroup).getChildAt(index))
            app.click(dialog.child(R.id.btn_ok))
            app.idle(500)
        }
        // keepOn reads the flag from the window attributes at each call, so every until sees the
        // current value.
        val keepOn = { (app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 }
        // Index 1 must set FLAG_KEEP_SCREEN_ON and show R.array.block_screen_values[1]; index 2
        // must clear the flag.
        choose(1)
        app.until("the screen is kept on") { true.takeIf { keepOn() } }
        assertEquals(app.activity.resources.getStringArray(R.array.block_screen_values)[1], app.subtitle(settings.child(R.id.activeScreenSection)))
        choose(2)
        app.until("the screen may turn off") { true.takeIf { !keepOn() } }
    } }

    @Test
    fun menuOrderAndHiddenTabsReachTheBottomBar() { AppRun().use { app ->
        val settings = app.openSettings()
        app.click(settings.child(R.id.navigationBar))
        val sort = app.waitFor<NavigationMenuSortController>()
        val list = sort.child<RecyclerView>(R.id.recyclerView)
        // The cast reaches the adapter's items and its move, dismiss and recalculation methods,
        // which are called here directly in place of drag and swipe.
        val adapter = list.adapter as NavigationMenuSortController.NavigationMenuSortAdapter
        val name = { id: Int -> app.activity.getString(id) }
        // Requiring more than one item makes sure the list has loaded before any index is looked
        // up.
        app.until("the menu is listed") { adapter.items.takeIf { it.size > 1 } }
        // what the drag and the swipe gestures hand to the list: notifications to the top, map hidden
        adapter.onItemMove(adapter.items.indexOfFirst { it.id == 3 }, 0)
        adapter.onItemDismiss(adapter.items.indexOfFirst { it.id == 1 })
        adapter.calcNewPositions()
        // Back leaves the sort screen. The check then reads the bottom bar's adapter, not this
        // list.
        app.activity.onBackPressed()
        app.idle(500)
        // Tabs are compared by localized name: notifications must come first and the map tab must
        // be absent.
        app.until("the bottom bar follows the new order") {
            app.tabs().takeIf { it.first() == name(R.string.notifications) && name(R.string.menu_map) !in it }
        }
    } }

    @Test
    fun infoSectionsAreSwitchedOnAndOff() { AppRun().use { app ->
        val settings = app.openSettings()
        // The label comes from resources, so the lookup works in any locale.
        val sensors = app.activity.getString(R.string.sensors)
        app.click(settings.child(R.id.infoSections))
        app.waitFor<InfoSectionController>()
        // Sensors must start switched on. Invoking the switch's OnClick semantics action stands
        // for a tap.
        assertEquals(ToggleableState.On, app.switchBeside(sensors).config[SemanticsProperties.ToggleableState])
        app.switchBeside(sensors).config[SemanticsActions.OnClick].action!!.invoke()
        app.idle(500)
        // The screen is closed and opened again, so Off must have been stored and not merely
        // drawn.
        app.activity.onBackPressed()
        app.idle(300)
        app.click(settings.child(R.id.infoSections))
        app.waitFor<InfoSectionController>()
        app.until("the section stays off") {
            true.takeIf { app.switchBeside(sensors).config[SemanticsProperties.ToggleableState] == ToggleableState.Off }
        }
    } }

    @Test
    fun mapSettingsAreSavedOnTheServer() { AppRun().use { app ->
        val settings = app.openSettings()
        app.click(settings.child(R.id.mapSettings))
        app.waitFor<MapSettingsController>()
        // R.string.units_names is both the text awaited and the row tapped.
        val names = app.activity.getString(R.string.units_names)
        app.untilCompose("the map settings are shown") { app.composeTexts().takeIf { shown -> shown.any { names in it } } }
        assertTrue(app.composeTexts().any { app.activity.getString(R.string.map_layer) in it })
        // before is null when the user has no such property; the wait then accepts any value.
        val before = app.userProperty("m_un")
        app.tapText(names)
        // Back and a tab change give the screen time to send the setting before the property is
        // polled.
        app.activity.onBackPressed()
        app.idle(300)
        app.openTab(NavigationMenuItemModel.ID_MONITORING)
        app.until("the server has the new setting") { app.userProperty("m_un")?.takeIf { it != before } }
        // After one tap the property must hold either "0" or "1".
        assertTrue(app.userProperty("m_un") in listOf("0", "1"))
    } }


    @Test
    fun infoMessagesAreListedOpenedAndMarkedRead() { AppRun().use { app ->
        val settings = app.openSettings()
        // count is a lambda, so each poll finds the badge view again.
        val count = { settings.child<TextView>(R.id.unreadMessagesCountTextView) }
        // The badge must both read "2" and be shown.
        app.until("the unread count is shown") { count().text.toString().takeIf { it == "2" && count().isShown } }
        app.click(settings.child(R.id.infoMessages))
        app.waitFor<InfoMessagesController>()
        app.untilCompose("the messages are listed") {
            // Both headings must be on screen at once. Each is matched as a substring because a
            // merged node may join several texts.
            app.composeTexts().takeIf { shown -> listOf("Welcome", "Service notice").all { head -> shown.any { head in it } } }
        }
        app.tapText("Service notice")
        app.waitFor<InfoMessageDetailsController>()
        app.untilCompose("the message is shown") { app.composeTexts().takeIf { shown -> shown.any { "Maintenance window tonight" in it } } }
        // The first Back goes from the details to the list and the second from the list to
        // Settings. Opening one message must bring the badge from 2 down to 1.
        app.activity.onBackPressed(); app.idle(300)
        app.activity.onBackPressed(); app.idle(300)
        app.until("one message is left unread") { count().text.toString().takeIf { it == "1" } }
    } }

    @Test
    fun passwordIsChangedOnTheServerAndTheUserSignsInAgain() { AppRun().use { app ->
        // a current password that keeps the rules, so that it can be typed as the new one too
        val demo = app.server.data().user("demo")!!
        // The user's password is written to its declared field by reflection, and password() reads
        // it back. The value meets the rules, so the next steps can also send it as the new
        // password.
        demo.javaClass.getDeclaredField("password").apply { isAccessible = true }.set(demo, "Current#2024")
        val settings = app.openSettings()
        app.click(settings.child(R.id.changePassword))
        app.waitFor<PasswordChangeController>()
        // send fills the three fields by their localized labels and taps the change_password text.
        // The confirmation always equals the new password.
        fun send(current: String, new: String) {
            app.typeInto(app.activity.getString(R.string.current_password), current)
            app.typeInto(app.activity.getString(R.string.new_password), new)
            app.typeInto(app.activity.getString(R.string.confirm_new_password), new)
            app.idle(500)
            app.tapText(app.activity.getString(R.string.change_password))
        }
        // A wrong current password must bring the incorrect_password notice.
        send("Wrong#2024", "Secret#2024")
        app.untilCompose("the current password is marked wrong") {
            app.composeTexts().takeIf { shown -> shown.any { app.activity.getString(R.string.incorrect_password) in it } }
        }
        // The same password as new and current must be refused, and the stored password must stay
        // as it was.
        send("Current#2024", "Current#2024")
        val same = app.activity.getString(R.string.new_password_can_not_be_same_as_current_one)
        // settleCompose runs in every poll, so Compose applies the state change before the texts
        // are read.
        app.until("the same-as-current notice") { app.settleCompose(); app.texts().takeIf { same in it } }
        assertEquals("Current#2024", demo.password())

        send("Current#2024", "Secret#2024")
        // Only the third send, right current and different new, changes the stored password.
        app.until("the server has the new password") { true.takeIf { demo.password() == "Secret#2024" } }
        // After the change the app must end on an attached CommonLoginController. This wait gets a
        // limit of 30.
        app.until("the accounts list asks to sign in again", 30) {
            app.settleCompose()
            app.controllers().filterIsInstance<CommonLoginController>().lastOrNull { it.isAttached }
        }
    } }

    @Test
    fun logoutRemovesTheAccountAndOpensTheSignInPage() { AppRun().use { app ->
        val settings = app.openSettings()
        app.click(settings.child(R.id.logoutButton))
        val logout = app.waitFor<LogoutController>()
        // The logout screen's toolbar title is the signed-in user's name.
        assertEquals("demo", logout.child<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        // The current root is kept so newRoot can wait for a different instance after the next
        // sign-in.
        val before = app.waitFor<RootController>()
        app.click(logout.child(R.id.signInButton))
        // logging out goes on to the sign-in page: another user signs in
        app.signInOnPage("viewer")
        app.newRoot(before)
        val again = app.openSettings(signIn = false)
        app.until("the new user is shown") { again.child<TextView>(R.id.userName).text.toString().takeIf { it == "viewer" } }
    } }

    @Test
    fun anotherAccountIsAddedAndSignedIn() { AppRun().use { app ->
        val settings = app.openSettings()
        app.click(settings.child(R.id.logoutButton))
        val logout = app.waitFor<LogoutController>()
        val before = app.waitFor<RootController>()
        app.click(logout.child(R.id.btnAddAccount))
        app.signInOnPage("viewer")
        // Adding an account keeps the first one, so the account manager must hold two.
        app.until("the second account is stored") { true.takeIf { AccountManager.get(app.activity).accounts.size == 2 } }
        app.newRoot(before)
        val again = app.openSettings(signIn = false)
        app.until("the new user is shown") { again.child<TextView>(R.id.userName).text.toString().takeIf { it == "viewer" } }
    } }

    @Test
    fun feedbackMailFromSettingsAndTheFaqScreens() { AppRun().use { app ->
        val settings = app.openSettings()
        // The pause lets Settings finish loading the user before the click, since the mail data
        // must contain the user name.
        app.idle(1000)
        app.click(settings.child(R.id.feedBack))
        // Robolectric records the started intent instead of opening anything. It must be a chooser
        // that wraps the mail intent.
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:"))
        // The mailto data is decoded before the search, because the user name may sit in an
        // encoded part.
        assertTrue(android.net.Uri.decode(mail.dataString).contains("demo"))

        // the builds with the FAQ open it with the same mail data
        FaqActivity.startActivity(app.activity, "https://docs.example", "support@example.com", "Feedback", "user demo")
        // FaqActivity.startActivity only queues an intent. buildActivity creates the activity from
        // that intent and runs it through setup.
        val faqRun = Robolectric.buildActivity(FaqActivity::class.java, shadowOf(app.activity).nextStartedActivity).setup()
        val faq = faqRun.get()
        val list = faq.findViewById<RecyclerView>(com.jalberix.faq.R.id.faq_list)!!
        app.until("the questions are listed") { list.adapter?.takeIf { it.itemCount == 6 } }
        // Under Robolectric the list has no size until it is measured. Measuring and laying it out
        // at 600 by 3000 binds view holders, so the holder at position 1 exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 3000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        app.idle(300)
        app.until("the answer is shown") {
            faq.findViewById<TextView>(com.jalberix.faq.R.id.tv_answer)?.text?.toString()?.takeIf { it.startsWith("Open Settings and tap your user name") }
        }
        // turned, the screen keeps the answer, and Back goes to the questions
        faqRun.recreate()
        app.idle(300)
        assertTrue(faqRun.get().findViewById<TextView>(com.jalberix.faq.R.id.tv_answer)!!.isShown)
        // Back goes through the dispatcher, so the activity's own callbacks decide between closing
        // and returning to the questions.
        faqRun.get().onBackPressedDispatcher.onBackPressed()
        app.idle(300)
        app.until("the questions are listed again") { faqRun.get().findViewById<RecyclerView>(com.jalberix.faq.R.id.faq_list)?.takeIf { it.isShown } }
    } }

    // ---------------------------------------------------------------- helpers

    private fun AppRun.openSettings(signIn: Boolean = true): SettingsController {
        // Only the first call in a test starts the app and signs in. Later calls with signIn =
        // false just switch tabs.
        if (signIn) { start(); signIn() }
        openTab(NavigationMenuItemModel.ID_SETTINGS)
        return waitFor<SettingsController>()
    }

    /**
     * Both non-null assertions throw at once if the controller has no view yet or the id is not in
     * it.
     */
    private fun <V : View> Controller.child(id: Int): V = view!!.findViewById(id)!!

    /** Waits for a root screen other than [old] (after signing in as another user) and its first tab. */
    private fun AppRun.newRoot(old: RootController) {
        // Roots are compared by identity (!==) because the new root has the same class as the old
        // one.
        until("a new root screen") { controllers().filterIsInstance<RootController>().lastOrNull { it.isAttached && it !== old } }
        // Waiting for the old root to leave the controller list keeps later lookups from finding
        // its screens.
        until("the old root screen is gone") { true.takeIf { controllers().none { it === old } } }
        waitFor<MainContentController>()
        idle(500)
    }

    /** [until], with the Compose texts on screen in the failure. */
    private fun <T> AppRun.untilCompose(what: String, value: () -> T?): T =
        try { until(what, 20, value) } catch (e: AssertionError) {
            // The AssertionError from until is thrown again with Compose's texts and lifecycle
            // states added, so a timeout shows what the screen held.
            throw AssertionError("${e.message}; Compose shows ${composeTexts()} in lifecycles ${composeLifecycles()}")
        }

    /** The lifecycle state each Compose view on screen recomposes under (it recomposes from STARTED on). */
    private fun AppRun.composeLifecycles(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Only Compose roots add an entry. A state below STARTED would explain a screen that
            // never updates.
            if (v is ViewRootForTest) out += "${v.view.findViewTreeLifecycleOwner()?.lifecycle?.currentState}"
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * The first text of the row is taken as its title and the second as its subtitle. A row with a
     * single text gives "".
     */
    private fun AppRun.subtitle(row: View): String = texts(row).drop(1).firstOrNull().orEmpty()

    private fun AppRun.tabs(): List<String> =
        (find<RecyclerView>(R.id.navigationView).adapter as NavigationMenuAdapter).itemModels.map { it.getName(activity) }

    /** The stand-in's stored user property [name] of the signed-in user (the stand-in keeps them package-private). */
    private fun AppRun.userProperty(name: String): String? {
        // Always looks up user "demo", so it suits only tests that stay signed in as demo.
        val user = server.data().user("demo")!!
        val props = user.javaClass.getDeclaredField("props").apply { isAccessible = true }.get(user) as JsonObject
        // Gives null when the property is absent, which mapSettingsAreSavedOnTheServer allows for
        // before the tap.
        return props.get(name)?.asString
    }

    /**
     * Tells Compose about state written outside a composition (as compose-ui-test does while it
     * waits): under Robolectric the Compose runtime's own notifier does not outlive the first test.
     */
    private fun AppRun.settleCompose() {
        // sendApplyNotifications delivers pending snapshot writes to their observers so that a
        // recomposition gets scheduled. idle(50) then lets that frame run.
        Snapshot.sendApplyNotifications()
        idle(50)
    }

    private fun AppRun.nodes(): List<SemanticsNode> {
        settleCompose()
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            // Hidden subtrees are skipped, so nodes of screens lying behind the current one are
            // left out.
            if (!v.isShown) return
            if (v is ViewRootForTest) {
                // Measuring and laying out first brings bounds and semantics up to date before
                // they are read.
                v.measureAndLayoutForTest()
                // Passing true asks for the merged tree, where a node carries its merged
                // children's texts; the callers therefore match by contains or startsWith.
                out += v.semanticsOwner.getAllSemanticsNodes(true)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * The Text entries are joined with spaces and the EditableText is appended. For example, a
     * field labelled "New password" holding "abc" yields "New passwordabc".
     */
    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    /**
     * Nodes with blank text are dropped, so the lists in failure messages show only readable
     * entries.
     */
    private fun AppRun.composeTexts() = nodes().map { it.text() }.filter { it.isNotBlank() }

    private fun AppRun.tapText(text: String) {
        // Matching is case-insensitive and by substring. The first clickable node in walk order
        // wins, so a longer text that contains the wanted one can match first.
        val node = untilCompose("'$text' can be tapped") { nodes().firstOrNull { it.text().contains(text, ignoreCase = true) && SemanticsActions.OnClick in it.config } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(300)
    }

    /** The switch on the same row as the text [label]. */
    private fun AppRun.switchBeside(label: String): SemanticsNode = untilCompose("a switch beside '$label'") {
        val nodes = nodes()
        // Returning null while the label is missing keeps untilCompose waiting.
        val row = nodes.firstOrNull { it.text().equals(label, ignoreCase = true) }?.boundsInRoot ?: return@untilCompose null
        // Picks the first toggleable node whose vertical center lies within the label's
        // top..bottom. For example, a label at 100..148 and a switch centered at 124 match.
        nodes.firstOrNull { SemanticsProperties.ToggleableState in it.config && it.boundsInRoot.center.y in row.top..row.bottom }
    }

    /** Types [value] into the Compose text field labelled [label]. */
    private fun AppRun.typeInto(label: String, value: String) {
        val field = untilCompose("a field '$label'") {
            // The field must accept SetText and its merged text must begin with the label, which
            // holds because the label text comes before the typed value.
            nodes().firstOrNull { SemanticsActions.SetText in it.config && it.text().startsWith(label) }
        }
        // SetText replaces the field's whole content rather than appending to it.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle(200)
    }

    /** The sign-in page that adding an account opens, filled in and sent as [user] (AppRun.signIn's page part). */
    private fun AppRun.signInOnPage(user: String) {
        val intent = until("the sign-in page is started") { shadowOf(activity).nextStartedActivity }
        val page = Robolectric.buildActivity(WialonAuthenticatorActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.web_view)
        // The WebView only records the URL it was asked to load, so the page is fetched here over
        // HTTP instead.
        val pageUrl = until("the sign-in page is loaded") { shadowOf(webView).lastLoadedUrl }
        val html = URL(pageUrl).openStream().bufferedReader().use { it.readText() }
        // Hidden inputs are collected with their entities unescaped, so their values are posted as
        // a browser would send them. The user and password map comes after them in the plus, so it
        // overrides any hidden field of the same name.
        val form = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(html)
            .associate { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") } +
            mapOf("user" to user, "password" to server.data().user(user)!!.password())
        // The form is posted to /login.html resolved against the page URL. Redirects are not
        // followed so that the Location header can be read.
        val answer = (URL(URL(pageUrl), "/login.html").openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { out ->
                out.write(form.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
        }
        // The redirect target goes to the page's WebViewClient as the WebView would pass it on a
        // redirect.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, answer.getHeaderField("Location")!!)
        idle(500)
    }
}
