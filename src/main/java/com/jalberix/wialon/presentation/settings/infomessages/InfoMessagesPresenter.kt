/*
 * Every load runs two steps in order, fetching the cached messages and then the server time, and
 * only the second step touches the view. Three message events each trigger a full reload, and so
 * does a successful read mark.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

/**
 * The list of the user's info (CMS) messages from the local cache; it reloads when the messages
 * change, and opening a message marks it read (which updates the settings and root badges).
 */
class InfoMessagesPresenter @Inject constructor(
    private val getUserMessages: GetUserMessages,
    private val setMessageRead: SetMessageRead,
    private val getServerTimeWithZone: GetServerTimeWithZone,
    @Suppress("unused") private val appNavigator: AppNavigator,
    subscriber: EventSubscriber
) : BaseMvpPresenter<InfoMessagesContract.ContractView>(subscriber), InfoMessagesContract.Presenter {

    override fun attachView(view: InfoMessagesContract.ContractView) {
        super.attachView(view)
        // Subscribes before the first load, so a change that arrives during that load triggers
        // another reload.
        subscribe(Event.CMS_MESSAGES_UPDATED) { loadMessages() }
        subscribe(Event.CMS_MESSAGES_REMOVED) { loadMessages() }
        subscribe(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) { loadMessages() }
        loadMessages()
    }

    override fun loadMessages() {
        getUserMessages.params(false).execute {
            // A failed fetch is ignored and the view keeps its last list. The sort treats a null
            // creationTime as 0, so times 300, null and 100 come out as 300, 100, null.
            it.either({}) { messages -> showMessages(messages.sortedByDescending { m -> m.creationTime ?: 0L }) }
        }
    }

    private fun showMessages(messages: List<UserMessage>) {
        // The server time is fetched again on every load, and ifViewAttached drops the result if
        // the view has gone in the meantime.
        getServerTimeWithZone.execute {
            // Without the server time the dates are shown in the device's zone.
            it.either({ ifViewAttached { view -> view.showMessages(messages, null) } }) { serverTime: ServerTime ->
                ifViewAttached { view -> view.showMessages(messages, serverTime) }
            }
        }
    }

    override fun onMessageClicked(message: UserMessage) {
        // Details open even when messageId is null; only the read marking needs the id.
        ifViewAttached { view -> view.showMessageDetails(message) }
        val id = message.messageId ?: return
        // Messages already read skip the call. After a successful mark the list reloads, so the
        // row loses its bold.
        if (message.isRead != true) {
            setMessageRead.params(id).execute { it.either({}) { loadMessages() } }
        }
    }
}
