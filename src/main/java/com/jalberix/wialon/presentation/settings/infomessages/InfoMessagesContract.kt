/*
 * The presenter loads the messages and reacts to a tap; the view shows the list and, after a tap,
 * the details of one message.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView

interface InfoMessagesContract {

    interface ContractView : BaseMvpView {
        /** The user's info messages, newest first, with the server time that dates them. */
        fun showMessages(messages: List<UserMessage>, serverTime: ServerTime?)

        /**
         * Opens the full message; the presenter calls it before any read marking.
         */
        fun showMessageDetails(message: UserMessage)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadMessages()

        /** Opens [message] and marks it read. */
        fun onMessageClicked(message: UserMessage)
    }
}
