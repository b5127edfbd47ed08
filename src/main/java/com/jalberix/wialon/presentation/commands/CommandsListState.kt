/*
 * A Mosby view state for the commands list that holds no data.
 */
package com.jalberix.wialon.presentation.commands

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the commands list. The list is filled by the presenter (updatedCommands) and the
 * controller restores nothing of its own (CommandsListController.onViewStateInstanceRestored), so
 * there is nothing to replay.
 */
class CommandsListState : ViewState<CommandsListContract.ContractView> {

    /**
     * Mosby calls this on restore, with retained telling whether the state lived on in memory;
     * either way the list waits for the presenter to call updatedCommands again.
     */
    override fun apply(view: CommandsListContract.ContractView, retained: Boolean) {
        // Nothing to replay: the adapter is refilled through updatedCommands.
    }
}
