/*
 * Declares the MVP pair of the map details screen. The view adds only onRestored, which
 * NotificationDetailsMapState calls when the state is applied again.
 */
package com.jalberix.wialon.presentation.notifications.detailsmap

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView

interface NotificationDetailsMapContract {

    interface Presenter : MvpPresenter<ContractView>

    interface ContractView : BaseMvpView {
        /** The view state was restored after the view was recreated. */
        fun onRestored()
    }
}
