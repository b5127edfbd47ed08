/*
 * Drives the notifications tab as a user would: pushes are handed to the app, the history and its
 * name filter are read back from the list, templates are switched, and new notifications are built
 * in a Compose flow. Compose screens are reached through their merged semantics nodes: nodes()
 * lays out each shown Compose root and gathers its nodes, and tap and tapDone run a node's OnClick
 * action on the UI thread, then let the screen settle. Each check polls through app.until, and the
 * server's side is read back by reflection from resource 200's notifications, copied under the
 * data's lock.
 */
package com.jalberix.wialon.presentation.notifications

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.R
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import org.robolectric.shadows.ShadowDialog
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.pushes.FirebasePushService
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications tab from the program's start: received pushes, their history, the stand-in's templates. */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class NotificationsJobsTest {

    /**
     * Maps are VTM's here (Google's needs Play services). Compose keeps the main thread's UI
     * dispatcher, with the Choreographer that paces its frames, in a static made once, while
     * Robolectric gives every test a new Choreographer: each test gets a dispatcher of its own.
     */
    @Before
    fun hostSetUp() {
        // A global flag, set before each test starts its run of the program.
        Features.isOwnGoogleServicesAvailable = false
        val type = AndroidUiDispatcher::class.java
        // Invokes the static method named there; its result becomes the dispatcher this test uses.
        val fresh = type.getDeclaredMethod("Main_delegate\$lambda\$0").apply { isAccessible = true }.invoke(null)
        val field = type.getDeclaredField("Main\$delegate")
        // The delegate field is static and final, so it is written through Unsafe's static field
        // base and offset rather than through reflection's set.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        // lazyOf wraps the new dispatcher as an already computed Lazy, so reading
        // AndroidUiDispatcher.Main answers it without building another.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), lazyOf(fresh))
    }

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    @Test
    fun aReceivedPushIsShownAndMarkedOnTheTab() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        val manager = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Polls until the shadow NotificationManager holds a posted notification, then takes the
        // first one.
        val shown = app.until("a system notification is posted") { shadowOf(manager).allNotifications.firstOrNull() }
        // The text may sit under any extras key, so every value's string form is searched; on
        // failure the message is the whole extras bundle.
        assertTrue(shown.extras.toString(), shown.extras.keySet().any { shown.extras.get(it).toString().contains("Panic button") })
        // until waits for a non-null value, so true.takeIf turns the badge check into one.
        app.until("the notifications tab has a badge") { true.takeIf { app.badgeShown(NavigationMenuItemModel.ID_NOTIFICATIONS) } }
    }

    @Test
    fun historyListsTheReceivedMessages() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        push(app, "Depot entry", "Truck 02: Depot entry at 10:05", unit = 301, ago = 300)
        openHistory(app)
        // Both messages and both unit names must be listed; containsAll ignores their order.
        app.until("both messages are listed") {
            app.listTexts(app.find(R.id.notificationHistory)).takeIf { it.containsAll(listOf("Truck 01: Panic button at 10:00", "Truck 02: Depot entry at 10:05", "Truck 01", "Truck 02")) }
        }
    }

    /** A push while the history is shown adds its one row, and "All notifications" lists every row again after a name. */
    @Test
    fun theShownHistoryTakesANewPushOnceAndAllNotificationsAfterAName() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00", ago = 600)
        push(app, "Depot entry", "Truck 02: Depot entry at 10:05", unit = 301, ago = 300)
        openHistory(app)
        val list = app.find<RecyclerView>(R.id.notificationHistory)
        val all = listOf("Truck 01: Panic button at 10:00", "Truck 02: Depot entry at 10:05", "Truck 01: Panic button at 10:10")
        app.until("both messages are listed") { app.listTexts(list).takeIf { it.containsAll(all.take(2)) } }
        // The third push arrives while the history is on screen; its text is all[2], the panic
        // message at 10:10.
        push(app, "Panic button", all[2])
        app.until("the new message is listed") { app.listTexts(list).takeIf { all[2] in it } }
        // Three rows, not four: the new push is added once.
        assertEquals(3, list.adapter!!.itemCount)

        filterHistory(app, "Panic button")
        // Filtered by the name, the depot message must be gone and the first panic message still
        // listed.
        app.until("only the panic messages are listed") { app.listTexts(list).takeIf { all[1] !in it && it.contains(all[0]) } }
        // Choosing the all-notifications label lifts the filter, and the count is again three.
        filterHistory(app, app.activity.getString(R.string.all_notifications))
        app.until("every message is listed again") { app.listTexts(list).takeIf { it.containsAll(all) } }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun templatesAreListedAndSwitchedOffAndOn() = runApp { app ->
        signIn(app)
        openHistory(app)
        // The second tab holds the templates.
        app.find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        app.waitFor<NotificationTemplateController>()
        // The expected names are the "n" fields of the server's own notifications.
        val names = notifications(app).values.map { it["n"].asString }
        app.until("the templates are listed") {
            app.listTexts(app.find(R.id.notificationTemplates)).takeIf { it.containsAll(names) }
        }

        val list = app.find<RecyclerView>(R.id.notificationTemplates)
        // The Low fuel row; its server record is the one keyed 4L below, and its switch starts on.
        val row = app.rowIn(list, "Low fuel")!!
        val switch = row.findViewById<CompoundButton>(R.id.enableNotification)!!
        assertTrue(switch.isChecked)
        app.click(switch)
        // Bit 2 of the "fl" flags holds the switch on the server: after the first click (fl and 2)
        // is 2, after the second it is 0.
        app.until("the stand-in holds it disabled") { notifications(app)[4L]?.takeIf { it["fl"].asInt and 2 == 2 } }
        app.click(app.rowIn(list, "Low fuel")!!.findViewById<View>(R.id.enableNotification)!!)
        app.until("the stand-in holds it enabled") { notifications(app)[4L]?.takeIf { it["fl"].asInt and 2 == 0 } }
        // Switching off and on leaves the notification's units as they were: 302, 303 and 306, in
        // that order.
        assertEquals(listOf(302L, 303L, 306L), notifications(app).getValue(4L)["un"].asJsonArray.map { it.asLong })
    }

    @Test
    fun createsAnAlarmNotificationForAUnit() = runApp { app ->
        signIn(app)
        openHistory(app)
        // the messaging service hands the app this device's token, which the stand-in's user has registered
        Robolectric.buildService(FirebasePushService::class.java).create().get().onNewToken("stub-registration-1")
        // The keys before creating, so the new notification is the one whose key was not there.
        val before = notifications(app).keys
        app.click(app.find(R.id.createNotificationTemplate))
        val alarm = app.activity.getString(R.string.alarm_sos)
        // chooseType clicks the dialog row that holds the text, not the text itself.
        chooseType(app, alarm)
        app.waitFor<NotificationFlowController>()
        tap(app, app.activity.getString(R.string.navigation_objects))
        tap(app, "Truck 01")
        tapDone(app)
        val objects = app.activity.getString(R.string.navigation_objects)
        // The chosen unit shows as one node whose texts, joined by a space, read the objects label
        // and then Truck 01.
        app.until("the unit is chosen") { nodes(app).firstOrNull { text(it) == "$objects Truck 01" } }
        tap(app, app.activity.getString(R.string.register_event_for_unit))
        tapDone(app)
        // Polls until the server holds a notification under a key not seen before.
        val created = app.until("the stand-in holds the new notification") {
            notifications(app).filterKeys { it !in before }.values.firstOrNull()
        }
        assertEquals("alarm", created["trg"].asJsonObject["t"].asString)
        // Only Truck 01 is chosen, and the server holds it as unit 300.
        assertEquals(listOf(300L), created["un"].asJsonArray.map { it.asLong })
        // the push to this device's registered application for the user, and the unit event of the switch
        val actions = created["act"].asJsonArray.associate { it.asJsonObject["t"].asString to it.asJsonObject["p"].asJsonObject }
        assertEquals(setOf("mobile_apps", "event"), actions.keys)
        // The apps parameter is a JSON string compared as exact text, so its spacing and key order
        // matter.
        assertEquals("{\"Stub app\":[100]}", actions.getValue("mobile_apps")["apps"].asString)

        // a second notification starts with nothing chosen
        app.click(app.find(R.id.createNotificationTemplate))
        chooseType(app, alarm)
        // rebuilt from its saved state, as after the system ended the app, the flow shows its screen again
        app.recreateFromSavedState()
        tap(app, objects)
        app.until("the units are listed") { nodes(app).firstOrNull { text(it) == "Truck 01" } }
        // No toggleable node may be in a state other than Off; nodes with no toggle state pass.
        assertTrue(nodes(app).none { it.config.getOrNull(SemanticsProperties.ToggleableState).let { state -> state != null && state != ToggleableState.Off } })

        // the screen turns: the flow's screen is built anew on the new activity
        app.activityController.recreate()
        // The flow's view must belong to the new activity, not the one before recreate().
        assertSame(app.activity, app.waitFor<NotificationFlowController>().view!!.context)
    }

    /** The clear icon of the parameter search empties the search and lists every parameter again. */
    @Test
    fun theClearedParameterSearchListsEveryParameter() = runApp { app ->
        signIn(app)
        openHistory(app)
        app.click(app.find(R.id.createNotificationTemplate))
        // This type leads to a list of the chosen unit's parameters.
        chooseType(app, app.activity.getString(R.string.notification_param_in_msg_name))
        app.waitFor<NotificationFlowController>()
        tap(app, app.activity.getString(R.string.navigation_objects))
        tap(app, "Truck 01")
        tapDone(app)
        app.until("the unit is chosen") { nodes(app).firstOrNull { text(it) == app.activity.getString(R.string.navigation_objects) + " Truck 01" } }
        tap(app, app.activity.getString(R.string.select_parameter))
        // The four names the list must show; their order is not checked.
        val parameters = listOf("ign", "fuel_lvl", "pwr_ext", "mileage")
        app.until("the parameters are listed") { nodes(app).map { text(it) }.takeIf { it.containsAll(parameters) } }
        // The search field is the first node that accepts SetText.
        val field = nodes(app).first { it.config.contains(SemanticsActions.SetText) }
        // Semantics actions run on the UI thread; "pwr" must keep pwr_ext and drop ign.
        app.activity.runOnUiThread { field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pwr")) }
        app.until("the search narrows the list") { nodes(app).map { text(it) }.takeIf { "pwr_ext" in it && "ign" !in it } }
        val clear = app.until("the clear icon is shown") {
            // The clear icon is a clickable node without text at or below 48 px from the root's
            // top, which keeps the top bar's done icon out; tapDone uses the same line from the
            // other side.
            nodes(app).firstOrNull { it.config.contains(SemanticsActions.OnClick) && text(it).isEmpty() && it.boundsInRoot.top >= 48f }
        }
        app.activity.runOnUiThread { clear.config[SemanticsActions.OnClick].action!!.invoke() }
        app.until("every parameter is listed again") { nodes(app).map { text(it) }.takeIf { it.containsAll(parameters) } }
        // After clearing, the field's editable text is empty.
        assertEquals("", nodes(app).first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun theTypeDialogOffersTheTypesTheServerAllows() = runApp { app ->
        signIn(app)
        openHistory(app)
        app.click(app.find(R.id.createNotificationTemplate))
        val list = app.until("the type dialog is shown") {
            // The dialog counts as shown once its notification_types list holds at least one item.
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<RecyclerView>(R.id.notification_types)
                ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        // Each bound row must show exactly one text, or single() fails.
        val names = (0 until list.childCount).map { app.texts(list.getChildAt(it)).single() }
        // the stand-in's user has the general notifications service: every type, in the dialog's order
        val expected = listOf(R.string.notification_geofences_name, R.string.notification_speed_name, R.string.alarm_sos,
            R.string.notification_param_in_msg_name).map { app.activity.getString(it) }
        // Compared as lists, so the types and their order are both checked.
        assertEquals(expected, names)
    }

    // ---- the way there ----

    /** Opens the notifications tab and waits for its history. */
    private fun openHistory(app: AppRun) {
        app.openTab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.waitFor<NotificationHistoryController>()
    }

    /** Chooses [label] in the history's filter by name, as the user does: the filter, the name, OK. */
    private fun filterHistory(app: AppRun, label: String) {
        app.click(app.find(R.id.filterNotificationHistoryByName))
        val names = app.until("the names are offered") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView?.takeIf { it.childCount > 0 }
        }
        // The item is found by its string form; first() fails if none matches the label.
        val position = (0 until names.count).first { names.adapter.getItem(it).toString() == label }
        // Clicks the item as a tap on its row would, then the dialog is answered.
        names.performItemClick(names.getChildAt(position), position, position.toLong())
        app.answerDialog()
    }

    /** Taps the type named [name] in the new notification's type dialog. */
    private fun chooseType(app: AppRun, name: String) {
        val type = app.until("the type $name is offered") {
            // Searches every showing dialog's view tree for a TextView with exactly that text.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { findText(it.window!!.decorView, name) }
        }
        // Walks up the parents from the found text to the view with id notification_type, which
        // takes the click; first() fails if no ancestor has that id.
        app.click(generateSequence(type) { it.parent as? View }.first { it.id == R.id.notification_type })
    }

    /**
     * Depth-first: returns the first TextView in child order whose text equals [text] exactly, or
     * null if none does.
     */
    private fun findText(root: View, text: String): View? {
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The merged semantics nodes of every Compose view in the window, laid out first: Robolectric
     * draws nothing, and Compose lays out a changed screen when it is drawn (as compose-ui-test does).
     */
    private fun nodes(app: AppRun): List<SemanticsNode> {
        // Publishes pending snapshot state changes so Compose schedules its work, then idles
        // briefly.
        Snapshot.sendApplyNotifications()
        app.idle(50)
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            // Only shown Compose roots are kept, each measured and laid out first so its semantics
            // reflect the latest state.
            if (v is ViewRootForTest && v.isShown) roots += v.also { it.measureAndLayoutForTest() }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(app.activity.window.decorView)
        // Preorder flattening: each node, then its children's subtrees.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    /**
     * A node's texts joined by a space; a node with none gives the empty string, which is how
     * tapDone and the clear search find icons.
     */
    private fun text(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }

    /** A tap on the clickable node that shows [label], as the user makes it. */
    private fun tap(app: AppRun, label: String) {
        val node = try {
            app.until("'$label' can be tapped") {
                // Matched by substring, so when several clickable nodes contain the label, the
                // last one in tree order is tapped.
                nodes(app).lastOrNull { label in text(it) && it.config.contains(SemanticsActions.OnClick) }
            }
        } catch (e: AssertionError) {
            // On time-out the error is thrown again with every non-empty node text, showing what
            // the screen held.
            throw AssertionError("${e.message}; the Compose screen shows ${nodes(app).map { text(it) }.filter { it.isNotEmpty() }}")
        }
        // The action runs on the UI thread, then the idle lets the screen react before the next
        // step.
        app.activity.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        app.idle(500)
    }

    /** The done icon: the right-most clickable node without text in the top bar. */
    private fun tapDone(app: AppRun) {
        val node = app.until("the done icon is shown") {
            // Done is the clickable node without text above 48 px that has the greatest left edge.
            nodes(app).filter { it.config.contains(SemanticsActions.OnClick) && text(it).isEmpty() && it.boundsInRoot.top < 48f }
                .maxByOrNull { it.boundsInRoot.left }
        }
        app.activity.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        app.idle(500)
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifications(app: AppRun): Map<Long, JsonObject> {
        // The notifications live on resource 200; first() fails if it is absent.
        val r = app.server.data().resources().first { it.id() == 200L }
        // The resource's private notifications map, read by reflection.
        val f = r.javaClass.getDeclaredField("notifications").apply { isAccessible = true }
        // Deep copies made under the data's lock, so callers read a snapshot the server cannot
        // change while they compare it.
        return synchronized(app.server.data()) { (f.get(r) as Map<Long, JsonObject>).mapValues { it.value.deepCopy() } }
    }
}
