/*
 * Two-way contract: the service hands itself to the presenter through setService, then forwards
 * new tokens and received messages. The presenter calls back showNotification with a notification
 * id.
 */
package com.jalberix.wialon.pushes

import android.app.Notification
import com.google.firebase.messaging.RemoteMessage

/** Firebase pushes: the service shows what the presenter makes of a received message. */
interface FPushesContract {

    interface Presenter {
        fun setService(service: Service)
        fun onNewToken(token: String)
        fun onMessageReceived(message: RemoteMessage)
    }

    interface Service {
        fun showNotification(notification: Notification, id: Int)
    }
}
