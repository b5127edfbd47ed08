package com.jalberix.wialon.presentation.notifications.details

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator

/**
 * The details screen shows its arguments only; the presenter takes part in the event subscriptions
 * (session restore) of every screen.
 */
class NotificationDetailsPresenter(
    eventSubscriber: EventSubscriber,
    val appNavigator: AppNavigator,
    val intentNavigator: IntentNavigator
) : BaseMvpPresenter<NotificationDetailsContract.ContractView>(eventSubscriber),
    NotificationDetailsContract.Presenter
