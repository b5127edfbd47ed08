/*
 * Holds no fields, and apply ignores both the view and the retained flag, so this object carries
 * nothing about the picker across recreation.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the report object picker. The objects are loaded again from the presenter when the
 * view is restored (ItemsController.onViewStateInstanceRestored), so there is nothing to replay.
 */
class ItemsState : ViewState<ItemsContract.ContractView> {

    override fun apply(view: ItemsContract.ContractView, retained: Boolean) {
        // Nothing to replay: the controller reloads the objects on restore.
    }
}
