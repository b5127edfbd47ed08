/*
 * The presenter loads the commands for the units with getCommands and delivers them as
 * CommandItemModel rows through updatedCommands. A row is either sent at once with startCommand or
 * opened as a form with showCommand, and each send ends in the success or error dialog.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the list of commands available to one unit or to the units of a group.
 */
interface CommandsListContract {

    interface ContractView : BaseMvpView {

        fun updatedCommands(commands: List<CommandItemModel>)

        fun showSuccessDialog()

        fun showErrorDialog()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun getCommands(unitIds: LongArray)

        /** Sends the command [commandName] with [commandParams] to the units [unitId]. */
        fun startCommand(unitId: LongArray, commandName: String, commandParams: String)

        /** Opens the form of the command [commandName] for the units [unitId]. */
        fun showCommand(unitId: LongArray, commandName: String)
    }
}
