/*
 * The view builds the form from a loaded Command and reports the outcome of sending in a dialog.
 * The presenter first loads the command for the units with getCommand, then sends the form's
 * parameter string with startCommand.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the form of one command's parameters.
 */
interface CommandContract {

    interface ContractView : BaseMvpView {

        /** Builds the form from the fields of the command's template. */
        fun buildUi(command: Command)

        fun showSuccessDialog()

        fun showErrorDialog()
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun getCommand(unitId: LongArray, commandName: String)

        /** Sends the command [commandName] with the form's [commandParams] to the units [unitId]. */
        fun startCommand(unitId: LongArray, commandName: String, commandParams: String)
    }
}
