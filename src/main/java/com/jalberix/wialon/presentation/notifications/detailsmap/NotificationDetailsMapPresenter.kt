package com.jalberix.wialon.presentation.notifications.detailsmap

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

/** The map details screen draws its arguments only; no use case is involved. */
class NotificationDetailsMapPresenter :
    MvpBasePresenter<NotificationDetailsMapContract.ContractView>(),
    NotificationDetailsMapContract.Presenter
