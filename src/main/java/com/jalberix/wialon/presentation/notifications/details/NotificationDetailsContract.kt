/*
 * Declares the MVP pair of the notification details screen; neither side adds methods to its base.
 */
package com.jalberix.wialon.presentation.notifications.details

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView

interface NotificationDetailsContract {

    interface Presenter : MvpPresenter<ContractView>

    interface ContractView : BaseMvpView
}
