/*
 * Pairs the dialog with its presenter. ShareLocationPresenter answers each createLink with either
 * shareLink or showLinkError, and with neither if the view has detached before the server replies.
 */
package com.jalberix.wialon.presentation.main

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * MVP contract of the "share location" dialog: pick how long the link works, then share it.
 */
interface ShareLocationContract {

    interface ContractView : MvpView {

        /** Hands the created locator link to the system's share sheet. */
        fun shareLink(url: String)

        /** The link could not be created. */
        fun showLinkError()
    }

    interface Presenter : MvpPresenter<ContractView> {

        /** Creates a locator link of the units [unitsIds] that works for [durationSeconds]. */
        fun createLink(durationSeconds: Long, unitsIds: LongArray)
    }
}
