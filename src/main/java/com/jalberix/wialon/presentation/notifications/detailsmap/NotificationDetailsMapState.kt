/*
 * Re-applies the map details screen after the view is recreated by calling onRestored, whether or
 * not the presenter instance was retained.
 */
package com.jalberix.wialon.presentation.notifications.detailsmap

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/** The marker and texts come from the controller's args; applying tells the view it was restored. */
class NotificationDetailsMapState : ViewState<NotificationDetailsMapContract.ContractView> {
    override fun apply(view: NotificationDetailsMapContract.ContractView, retained: Boolean) {
        view.onRestored()
    }
}
