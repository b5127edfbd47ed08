/*
 * Formats a message's creation time for the details view. It uses the server time with its zone
 * when GetServerTimeWithZone succeeds and formats with null in its place when it fails.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.presentation.settings.infomessages.formatMessageTime
import javax.inject.Inject

class InfoMessageDetailsPresenter @Inject constructor(
    private val getServerTimeWithZone: GetServerTimeWithZone
) : MvpBasePresenter<InfoMessageDetailsContract.ContractView>(), InfoMessageDetailsContract.Presenter {

    override fun formatTime(creationTime: Long) {
        getServerTimeWithZone.execute {
            // Both branches check that a view is attached, since the callback may run after the
            // view has gone, and in that case the result is dropped.
            it.either({ ifViewAttached { view -> view.showTime(formatMessageTime(creationTime, null)) } }) { serverTime ->
                ifViewAttached { view -> view.showTime(formatMessageTime(creationTime, serverTime)) }
            }
        }
    }
}
