/*
 * Turns Firebase push messages into shown notifications and stores refreshed tokens. The JSON
 * under the msg data key is parsed, checked for a t field, passed to parsePushMessage and recorded
 * through receiveNotification. On success the unread notifications are fetched, and
 * FPushParsedMessageListHandler hands them back to handleNotification, which builds the
 * notification, posts it through the service and raises a new-message event. setService must run
 * before a message reaches handleNotification.
 */
package com.jalberix.wialon.pushes

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.ReceiveNotification
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken

import javax.inject.Inject

class FPushPresenter @Inject constructor(
        private val handleNotification: HandleNotification,
        private val updateFcmToken: UpdateFcmToken,
        private val eventObservable: EventObservable,
        private val receiveNotification: ReceiveNotification,
        @Suppress("MemberVisibilityCanBePrivate") val getUnreadNotifications: GetUnreadNotifications
) :
    FPushesContract.Presenter {

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var pushService: FPushesContract.Service

    override fun setService(service: FPushesContract.Service) {
        this.pushService = service
    }

    override fun onNewToken(token: String) {
        updateFcmToken.setToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (data.isNotEmpty()) {
            // A payload that has data must carry a msg entry, because without one the non-null
            // assertion throws.
            val notification = data["msg"]!!.toString()
            val parser = JsonParser()
            val element = parser.parse(notification)
            // Messages whose msg value is not a JSON object with a t field are dropped with no
            // further work.
            if (element.isJsonObject && element.asJsonObject != null && element.asJsonObject.has("t")) {
                val parsedMessage = parsePushMessage(element)
                // If recording the message fails, the chain stops, so the unread list is fetched
                // only after a successful receive.
                receiveNotification.params(parsedMessage).execute(
                        onResult = {
                            it.either({}, {
                                getUnreadNotifications.execute(
                                        onResult = FPushParsedMessageListHandler(this, parsedMessage)
                                )
                            })
                        }
                )

            }
        }
    }

    internal fun handleNotification(it: List<NotificationMessage>, parsedMessage: NotificationMessage) {
        // When the handler returns null, nothing is posted and no event is raised. The
        // notification's hash code serves as its id, so an equal code makes NotificationManager
        // replace the earlier notification.
        handleNotification.handleNotification(parsedMessage, it)?.let { notification ->
            pushService.showNotification(notification, notification.hashCode())
            eventObservable.notify(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED)
        }
    }

    private fun handleNotification() {

    }
}
