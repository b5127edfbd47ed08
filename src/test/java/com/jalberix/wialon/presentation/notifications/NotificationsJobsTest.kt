package com.jalberix.wialon.presentation.notifications

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.geofences.GeoFencesJobsTest
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import org.robolectric.shadows.ShadowDialog
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.pushes.FirebasePushService
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    @Test
    fun p2AReceivedPushIsShownAndMarkedOnTheTab() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        val manager = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = app.until("a system notification is posted") { shadowOf(manager).allNotifications.firstOrNull() }
        assertTrue(shown.extras.toString(), shown.extras.keySet().any { shown.extras.get(it).toString().contains("Panic button") })
        app.until("the notifications tab has a badge") { badge(app, 3)?.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun n1HistoryListsTheReceivedMessages() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        push(app, "Depot entry", "Truck 02: Depot entry at 10:05", unit = 301, ago = 300)
        app.openTab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.waitFor<NotificationHistoryController>()
        app.until("both messages are listed") {
            app.listTexts(app.find(R.id.notificationHistory)).takeIf { it.containsAll(listOf("Truck 01: Panic button at 10:00", "Truck 02: Depot entry at 10:05", "Truck 01", "Truck 02")) }
        }
    }

    @Test
    fun n4TemplatesAreListedAndSwitchedOffAndOn() = runApp { app ->
        signIn(app)
        app.openTab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.waitFor<NotificationHistoryController>()
        app.find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        app.waitFor<NotificationTemplateController>()
        val names = notifications(app).values.map { it["n"].asString }
        app.until("the templates are listed") {
            app.listTexts(app.find(R.id.notificationTemplates)).takeIf { it.containsAll(names) }
        }

        val list = app.find<RecyclerView>(R.id.notificationTemplates)
        val row = app.rowIn(list, "Low fuel")!!
        val switch = row.findViewById<CompoundButton>(R.id.enableNotification)!!
        assertTrue(switch.isChecked)
        app.click(switch)
        app.until("the stand-in holds it disabled") { notifications(app)[4L]?.takeIf { it["fl"].asInt and 2 == 2 } }
        app.click(app.rowIn(list, "Low fuel")!!.findViewById<View>(R.id.enableNotification)!!)
        app.until("the stand-in holds it enabled") { notifications(app)[4L]?.takeIf { it["fl"].asInt and 2 == 0 } }
        assertEquals(listOf(302L, 303L, 306L), notifications(app).getValue(4L)["un"].asJsonArray.map { it.asLong })
    }

    private fun signIn(app: AppRun) {
        app.start()
        assertNull(app.signIn())
    }

    /** A push as the messaging service hands it to the app: the notification JSON in the "msg" data field. */
    private fun push(app: AppRun, name: String, text: String, unit: Long = 300, ago: Long = 0) {
        val user = app.server.data().users().first()
        val msg = JsonObject().apply {
            addProperty("t", text)
            add("cp", JsonObject().apply { addProperty("un", user.name()); addProperty("ui", user.id()); addProperty("uh", 0) })
            add("p", JsonObject().apply {
                addProperty("nf", name); addProperty("uid", unit); addProperty("tm", System.currentTimeMillis() / 1000 - ago)
                addProperty("x", 13.405); addProperty("y", 52.52)
            })
        }
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("stub@fcm.googleapis.com").addData("msg", msg.toString()).build())
        app.idle(500)
    }

    private fun findText(root: View, text: String): View? {
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The merged semantics nodes of every Compose view in the window. */
    private fun nodes(app: AppRun): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        fun walk(v: View) {
            if (v is RootForTest && v.isShown) roots += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(app.activity.window.decorView)
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun text(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }

    /** A tap on the clickable node that shows [label], as the user makes it. */
    private fun tap(app: AppRun, label: String) {
        val node = try {
            app.until("'$label' can be tapped") {
                nodes(app).lastOrNull { label in text(it) && it.config.contains(SemanticsActions.OnClick) }
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; the Compose screen shows ${nodes(app).map { text(it) }.filter { it.isNotEmpty() }}")
        }
        app.activity.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        app.idle(500)
    }

    /** The done icon: the right-most clickable node without text at the top of the screen. */
    private fun tapDone(app: AppRun) {
        val node = app.until("the done icon is shown") {
            nodes(app).filter { it.config.contains(SemanticsActions.OnClick) && text(it).isEmpty() && it.boundsInRoot.top < 300f }
                .maxByOrNull { it.boundsInRoot.left }
        }
        app.activity.runOnUiThread { node.config[SemanticsActions.OnClick].action!!.invoke() }
        app.idle(500)
    }

    private fun badge(app: AppRun, tabId: Int): View? {
        val menu = app.find<RecyclerView>(R.id.navigationView)
        val position = (menu.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == tabId }
        menu.scrollToPosition(position)
        app.idle(50)
        return menu.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.badgeImageView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifications(app: AppRun): Map<Long, JsonObject> {
        val r = app.server.data().resources().first { it.id() == 200L }
        val f = r.javaClass.getDeclaredField("notifications").apply { isAccessible = true }
        return synchronized(app.server.data()) { (f.get(r) as Map<Long, JsonObject>).mapValues { it.value.deepCopy() } }
    }
}
