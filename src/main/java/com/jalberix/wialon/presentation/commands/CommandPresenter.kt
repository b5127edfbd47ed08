/*
 * Loads a command for the given units and name, then sends it with the form's parameters,
 * reporting each outcome to the attached view. The loaded command is cached so that startCommand
 * can post its commandType to analytics.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommand
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class CommandPresenter @Inject constructor(private val getCommand: GetCommand,
                                           private val executeCommand: ExecuteCommand,
                                           private val analyticsPostEvent: AnalyticsPostEvent)
    : MvpBasePresenter<CommandContract.ContractView>(), CommandContract.Presenter {

    /**
     * Set only after a successful load and stays null if loading failed.
     */
    private var command: com.jalberix.wialon.domain.interactor.commands.Command? = null

    override fun getCommand(unitId: LongArray, commandName: String) {
        getCommand.params(unitId, commandName).execute {
            // A failed load shows the common error and closes the screen.
            it.either({ ifViewAttached { view -> view.showErrorDialog() } }, { result ->
                command = result
                ifViewAttached { view -> view.buildUi(result) }
            })
        }
    }

    override fun startCommand(unitId: LongArray, commandName: String, commandParams: String) {
        executeCommand.params(unitId,
                              commandName,
                              commandParams).execute {
            // Results that arrive while no view is attached are dropped.
            it.either({ ifViewAttached { view -> view.showErrorDialog() } },
                      { ifViewAttached { view -> view.showSuccessDialog() } })
        }

        // The event is posted right after the send is started rather than on its result, so it
        // goes out whether the command succeeds or fails, and is skipped when no command was
        // loaded.
        command?.let {
            analyticsPostEvent.params(AnalyticsEvent("command_type", "type", it.commandType)).execute {}
        }
    }
}
