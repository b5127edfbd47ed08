/*
 * Declares the MVP pair for the info message details screen, where the presenter turns a creation
 * time into text and the view receives only the finished string.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface InfoMessageDetailsContract {

    interface ContractView : MvpView {
        fun showTime(formattedTime: String)
    }

    interface Presenter : MvpPresenter<ContractView> {
        /** Dates the message (creation time in server seconds) in the server's zone. */
        fun formatTime(creationTime: Long)
    }
}
