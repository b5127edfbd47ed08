/*
 * A Mosby view state with an empty apply, so neither a retained nor a new presenter gets anything
 * replayed onto the view from here.
 */
package com.jalberix.wialon.presentation.main.groups

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the groups tab. The groups are loaded again from the presenter when the view is
 * restored (GroupsController.onViewStateInstanceRestored), so the state carries nothing of its own.
 */
class GroupsState : ViewState<GroupsContract.ContractView> {

    override fun apply(view: GroupsContract.ContractView, retained: Boolean) {
        // Nothing to replay: the controller reloads the groups on restore.
    }
}
