/*
 * Drives the app through sign-in and then delivers a push the way the messaging service does, for
 * the notification tests to share. Both helpers wait on the same AppRun: signIn must come first,
 * so that a later push is not lost when the start-up badge refresh clears the tray.
 */
package com.jalberix.wialon.presentation.notifications

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.pushes.FirebasePushService
import com.jalberix.wialon.testing.AppRun
import org.junit.Assert.assertNull
import org.robolectric.Robolectric

/** Steps that the notification job tests share. */

fun signIn(app: AppRun) {
    app.start()
    // A non-null result from app.signIn fails the test here, before any badge is awaited.
    assertNull(app.signIn())
    // waits out the start-up badge refreshes, since one without unread notifications clears the tray
    // (RootController.hideNotificationsBadge) and a push must come after them; the last marks the info messages on settings
    app.until("the start-up badges are set") { true.takeIf { app.badgeShown(NavigationMenuItemModel.ID_SETTINGS) } }
    app.idle(500)
}

/** A push as the messaging service hands it to the app: the notification JSON in the "msg" data field. */
fun push(app: AppRun, name: String, text: String, unit: Long = 300, ago: Long = 0, place: Boolean = true) {
    val user = app.server.data().users().first()
    val msg = JsonObject().apply {
        addProperty("t", text)
        add("cp", JsonObject().apply { addProperty("un", user.name()); addProperty("ui", user.id()); addProperty("uh", 0) })
        add("p", JsonObject().apply {
            // The event time is in seconds, moved back by ago; ago = 300 dates the event five
            // minutes before now.
            addProperty("nf", name); addProperty("uid", unit); addProperty("tm", System.currentTimeMillis() / 1000 - ago)
            // With place = false the event carries no coordinates at all.
            if (place) { addProperty("x", 13.405); addProperty("y", 52.52) }
        })
    }
    // A fresh service instance is built and created for every push, so no state carries over from
    // an earlier one.
    val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
    service.onMessageReceived(RemoteMessage.Builder("stub@fcm.googleapis.com").addData("msg", msg.toString()).build())
    app.idle(500)
}
