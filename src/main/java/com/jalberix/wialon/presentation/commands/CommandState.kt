/*
 * An empty Mosby view state for the command form.
 */
package com.jalberix.wialon.presentation.commands

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the command form. The form is built from the command the presenter loads for a new
 * view state, and the field views keep their input themselves, so nothing is replayed.
 */
class CommandState : ViewState<CommandContract.ContractView> {

    /**
     * Mosby calls this when a view is restored, with retained true if the state lived on in
     * memory; both cases are ignored here.
     */
    override fun apply(view: CommandContract.ContractView, retained: Boolean) {
        // Nothing to replay: the form's views hold the user's input.
    }
}
