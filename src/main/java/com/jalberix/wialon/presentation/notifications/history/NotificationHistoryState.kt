/*
 * Holds a single loading flag for the notification history view, which the two setters set and
 * clear, and replays it when the view is restored.
 */
package com.jalberix.wialon.presentation.notifications.history

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Remembers whether the history was loading, so a recreated view shows the progress again; the
 * messages themselves are reloaded by the presenter (onViewStateInstanceRestored).
 */
class NotificationHistoryState : ViewState<NotificationHistoryContract.ContractView> {

    private var loading = false

    fun setStateLoading() {
        loading = true
    }

    fun setStateNothing() {
        loading = false
    }

    override fun apply(view: NotificationHistoryContract.ContractView, retained: Boolean) {
        // Both branches run on restore: a restored view also gets the bar hidden, so a bar from a
        // finished load does not linger.
        if (loading) view.showProgressBar() else view.hideProgressBar()
    }
}
