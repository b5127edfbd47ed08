/*
 * Handles Huawei push messages and token refreshes like the Firebase presenter, except that the
 * whole data string is parsed as JSON and must be an object with a msg field. The parsed message
 * goes through parsePushMessage, receiveNotification and getUnreadNotifications.
 * HPushParsedMessageListHandler then returns the unread list to handleNotification. setService has
 * to be called before a message reaches handleNotification, which posts through that service.
 */
package com.jalberix.wialon.pushes

import com.google.gson.JsonParser
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.ReceiveNotification
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken
import com.huawei.hms.push.RemoteMessage

import javax.inject.Inject

class HPushPresenter @Inject constructor(
        private val handleNotification: HandleNotification,
        private val updateHuaweiPushToken: UpdateHuaweiPushToken,
        private val eventObservable: EventObservable,
        private val receiveNotification: ReceiveNotification,
        @Suppress("MemberVisibilityCanBePrivate") val getUnreadNotifications: GetUnreadNotifications
) :
        HPushesContract.Presenter {

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var pushService: HPushesContract.Service

    override fun setService(service: HPushesContract.Service) {
        this.pushService = service
    }

    override fun onNewToken(token: String) {
        updateHuaweiPushToken.setToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (data.isNotEmpty()) {

            val parser = JsonParser()
            // The whole data string is parsed here, while the Firebase path parses only its msg
            // entry.
            val element = parser.parse(message.data)
            // Anything that is not a JSON object with a msg field is ignored.
            if (element.isJsonObject && element.asJsonObject != null && element.asJsonObject.has("msg")) {
                val parsedMessage = parsePushMessage(element)
                // If recording the message fails, the chain stops, so the unread list is fetched
                // only after a successful receive.
                receiveNotification.params(parsedMessage).execute(
                        onResult = {
                            it.either({}, {
                                getUnreadNotifications.execute(
                                        onResult = HPushParsedMessageListHandler(this, parsedMessage)
                                )
                            })
                        }
                )

            }
        }
    }

    internal fun handleNotification(it: List<NotificationMessage>, parsedMessage: NotificationMessage) {
        // When the handler returns null, nothing is posted or announced. The hash code serves as
        // the id, so an equal code replaces an earlier notification.
        handleNotification.handleNotification(parsedMessage, it)?.let { notification ->
            pushService.showNotification(notification, notification.hashCode())
            eventObservable.notify(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED)
        }
    }
}
