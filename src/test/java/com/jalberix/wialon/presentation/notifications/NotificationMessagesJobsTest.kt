/*
 * Runs the whole app in each test on the VTM map: it signs in, sends messages to the device, and
 * follows each one to its history row, details screen, map sheet, system notification or push
 * registration. runApp closes the app run when the block ends, even on failure. Most checks poll
 * with app.until, which answers the first non-null result of its block, because the history list,
 * the posted notifications and the registration appear asynchronously. The private helpers at the
 * end chain the steps: openHistory waits for a row, tapFor waits for a posted notification and
 * rebuilds its intent, and assertFiltered waits for both the filter label and the list contents.
 */
package com.jalberix.wialon.presentation.notifications

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.google.gson.JsonObject
import com.jalberix.vtm.TextureMapView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.detailsmap.NotificationDetailsMapController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.pushes.FirebasePushService
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.layers.marker.ItemizedLayer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Received messages opened from their history row or from the system notification, and this
 * device's registration for them (the notifications switch). Apart from NotificationsJobsTest:
 * each class gets a JVM of its own, and the apps of earlier tests keep polling in the background.
 */
@Config(shadows = [SystemAccountManager::class])
@RunWith(RobolectricTestRunner::class)
class NotificationMessagesJobsTest {

    /** The map is VTM's here: Google's needs Play services, which this host lacks. */
    @Before
    fun noGooglePlayServicesHere() {
        Features.isOwnGoogleServicesAvailable = false
    }

    /** One run of the program, closed at the end; a test method answers nothing. */
    private fun runApp(block: (AppRun) -> Any?) { AppRun().use(block) }

    @Test
    fun aRowWithoutAPlaceOpensTheMessageText() = runApp { app ->
        signIn(app)
        // place = false sends the message without a location, so its row opens
        // NotificationDetailsController rather than the map screen.
        push(app, "Depot entry", "Truck 02: Depot entry at 10:05", unit = 301, place = false)
        openRow(app, "Truck 02: Depot entry at 10:05")
        app.waitFor<NotificationDetailsController>()
        assertEquals("Truck 02: Depot entry at 10:05", app.find<TextView>(R.id.messageTextView).text.toString())
        assertEquals("Truck 02", app.find<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Depot entry", app.find<TextView>(R.id.notificationTypeTextView).text.toString())
    }

    @Test
    fun aRowWithAPlaceShowsTheEventOnTheMapAndALongPressCopiesIt() = runApp { app ->
        signIn(app)
        push(app, "Panic button", "Truck 01: Panic button at 10:00")
        openRow(app, "Truck 01: Panic button at 10:00")
        app.waitFor<NotificationDetailsMapController>()
        assertEquals("Truck 01: Panic button at 10:00", app.find<TextView>(R.id.messageTextView).text.toString())
        assertEquals("Truck 01", app.find<TextView>(R.id.titleTextView).text.toString())
        app.until("the event is marked at the push's place") {
            // runCatching answers null while the map view cannot be found yet, which keeps the
            // poll going until a marker lies within 1e-6 degrees of 52.52, 13.405.
            runCatching { app.find<TextureMapView>(R.id.mapView) }.getOrNull()?.map()?.layers()?.filterIsInstance<ItemizedLayer>()
                ?.flatMap { it.itemList }?.firstOrNull { abs(it.point.latitude - 52.52) < 1e-6 && abs(it.point.longitude - 13.405) < 1e-6 }
        }
        // a long press on the sheet copies the message, labelled with the notification's name
        app.find<View>(R.id.bottomSheet).performLongClick()
        app.idle()
        val clip = (app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Truck 01: Panic button at 10:00", clip.getItemAt(0).text.toString())
        // The clip's label is the notification's name, not the message title.
        assertEquals("Panic button", clip.description.label.toString())
        // The copied confirmation must appear among the texts on screen.
        assertTrue(app.activity.getString(R.string.copied) in app.texts())
    }

    /** A tap on the system notification opens the history filtered to its name, from the notifications tab, another tab and a cold start. */
    @Test
    fun aTapOnTheSystemNotificationOpensTheHistoryFilteredToItsName() = runApp { app ->
        signIn(app)
        val panic = "Truck 01: Panic button at 10:00"
        val depot = "Truck 02: Depot entry at 10:05"
        push(app, "Panic button", panic)
        // ago = 300 makes the depot message the older one, so the first notification tap names
        // Depot entry.
        push(app, "Depot entry", depot, unit = 301, ago = 300)
        // the tap names the oldest unread message's notification
        val first = tapFor(app, "Depot entry")
        app.openTab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.waitFor<NotificationHistoryController>()
        app.until("the history lists both") { app.listTexts(app.find(R.id.notificationHistory)).takeIf { it.containsAll(listOf(panic, depot)) } }
        // newIntent hands the tap to the running activity, as a tap while the app is open.
        app.activityController.newIntent(first)
        assertFiltered(app, "Depot entry", depot, panic)

        // from another tab
        app.openTab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        push(app, "Panic button", "Truck 01: Panic button at 10:10")
        app.activityController.newIntent(tapFor(app, "Panic button"))
        // The filter switches to Panic button, so the panic message shows and the depot message is
        // hidden.
        assertFiltered(app, "Panic button", panic, depot)
        // all are read now: the badge goes and with it the tray (RootController.hideNotificationsBadge), before the next push
        app.until("the notifications badge goes") { true.takeIf { !app.badgeShown(NavigationMenuItemModel.ID_NOTIFICATIONS) } }

        // and from a cold start (the history's filter is still the last name)
        app.openTab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        push(app, "Depot entry", "Truck 02: Depot entry at 10:15", unit = 301)
        val tap = tapFor(app, "Depot entry")
        // The activity is torn down fully, so the following launch with the tap is a cold start.
        app.activityController.pause().stop().destroy()
        app.launch(tap)
        assertFiltered(app, "Depot entry", depot, panic)
    }

    /** Select all, then one row unchecked: deleting removes the others, and the unchecked message stays, also after the next start. */
    @Test
    fun deletingAfterSelectAllKeepsARowUncheckedSince() = runApp { app ->
        signIn(app)
        val panic = "Truck 01: Panic button at 10:00"
        val depot = "Truck 02: Depot entry at 10:05"
        push(app, "Panic button", panic)
        push(app, "Depot entry", depot, unit = 301, ago = 300)
        openHistory(app, panic)
        // Enters selection mode, selects all, then unchecks the depot row, so only the panic
        // message is deleted.
        app.click(app.find(R.id.selectForDeletion))
        app.click(app.find<CompoundButton>(R.id.selectAll))
        app.click(app.rowIn(app.find(R.id.notificationHistory), depot)!!.findViewById<CompoundButton>(R.id.selectForDeletion)!!)
        app.click(app.find(R.id.deleteSelected))
        // Confirms the deletion dialog.
        app.answerDialog()
        // The restart shows that the deletion was stored, not just hidden in the list.
        app.restart()
        app.waitFor<MainContentController>()
        openHistory(app, depot)
        assertTrue(panic !in app.listTexts(app.find(R.id.notificationHistory)))
    }

    @Test
    fun theNotificationsSwitchRegistersThisDeviceForPushes() = runApp { app ->
        signIn(app)
        // Firebase is not configured on this host: the messaging service hands the app its token
        Robolectric.buildService(FirebasePushService::class.java).create().get().onNewToken("token-of-this-device")
        app.openTab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        val switch = app.find<CompoundButton>(R.id.notificationsSwitch)
        // The switch starts off, so one click turns registration on.
        assertTrue(!switch.isChecked)
        app.click(switch)
        // Polls the server's data until one of the user's app entries carries this device's token.
        val registered = app.until("the stand-in holds this device's registration") { mobileApps(app).firstOrNull { it["registrationId"].asString == "token-of-this-device" } }
        // The registration is named after the app, and its appSettings carry the package name as
        // appId.
        assertEquals(app.activity.getString(R.string.app_name), registered["name"].asString)
        assertEquals(app.activity.packageName, registered["appSettings"].asJsonObject["appId"].asString)
    }

    // ---- the way there ----

    /** Opens the history and clicks the row that shows [text]. */
    private fun openRow(app: AppRun, text: String) = app.click(openHistory(app, text))

    /** Opens the notifications tab and waits until its history lists [text]; answers that row. */
    private fun openHistory(app: AppRun, text: String): View {
        app.openTab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.waitFor<NotificationHistoryController>()
        // Returns the row view once rowIn finds the text; until keeps retrying while it answers
        // null.
        return app.until("the history lists $text") { app.rowIn(app.find(R.id.notificationHistory), text) }
    }

    /** The tap on the system notification, once it names [name]. */
    private fun tapFor(app: AppRun, name: String): Intent {
        val manager = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return app.until("a system notification for $name is posted") {
            // Each posted notification's content intent is rebuilt from its saved intent, and the
            // first one whose notification_name extra matches is returned.
            shadowOf(manager).allNotifications.map { Intent(shadowOf(it.contentIntent).savedIntent) }.firstOrNull { it.getStringExtra("notification_name") == name }
        }
    }

    /** Waits until the history is filtered to [name]: it lists [shown], not [hidden]. */
    private fun assertFiltered(app: AppRun, name: String, shown: String, hidden: String) {
        app.waitFor<NotificationHistoryController>()
        app.until("the history is filtered to $name") {
            // The filter label must read exactly the name.
            app.find<TextView>(R.id.filterNotificationHistoryByName).text.toString().takeIf { it == name }
        }
        app.until("only the messages of $name are listed") {
            // Both conditions are checked in one poll, so a list that still holds the hidden
            // message keeps it waiting.
            app.listTexts(app.find(R.id.notificationHistory)).takeIf { shown in it && hidden !in it }
        }
    }

    /** The signed-in user's mobile applications as the stand-in holds them. */
    @Suppress("UNCHECKED_CAST")
    private fun mobileApps(app: AppRun): List<JsonObject> {
        val user = app.server.data().users().first()
        // The first user's apps field is private, so it is read through reflection.
        val f = user.javaClass.getDeclaredField("apps").apply { isAccessible = true }
        // Copied while holding the data object's lock and deep-copied, so later changes made under
        // that lock do not reach the returned objects.
        return synchronized(app.server.data()) { (f.get(user) as Map<Long, JsonObject>).values.map { it.deepCopy() } }
    }
}
