/*
 * Holds no fields, and apply ignores both the view and the retained flag, so this state object
 * contributes nothing when the template picker is recreated.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the template picker. The templates are loaded again from the presenter when the
 * view is restored (TemplatesController.onViewStateInstanceRestored), so there is nothing to replay.
 */
class TemplatesState : ViewState<TemplatesContract.ContractView> {

    override fun apply(view: TemplatesContract.ContractView, retained: Boolean) {
        // Nothing to replay: the controller reloads the templates on restore.
    }
}
