/*
 * Restores the details screen by asking the view to redraw; update(true) is called whether or not
 * the presenter was retained.
 */
package com.jalberix.wialon.presentation.notifications.details

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/** The details come from the controller's args, so nothing is kept here; applying only refreshes the view. */
class NotificationDetailsState : ViewState<NotificationDetailsContract.ContractView> {
    override fun apply(view: NotificationDetailsContract.ContractView, retained: Boolean) {
        view.update(true)
    }
}
