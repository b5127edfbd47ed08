/*
 * Loads commands for unit ids, sends commands and forwards navigation, reporting results to the
 * view only while one is attached. The loaded domain commands are kept so that startCommand can
 * look up a command's type by name for analytics. A failed load is ignored.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class CommandsListPresenter @Inject constructor(private val getCommands: GetCommandsList,
                                                private val executeCommand: ExecuteCommand,
                                                private val analyticsPostEvent: AnalyticsPostEvent,
                                                private val navigator: AppNavigator)
  : MvpBasePresenter<CommandsListContract.ContractView>(), CommandsListContract.Presenter {

  /**
   * Holds the last loaded list; it stays empty until a load succeeds, so an earlier startCommand
   * posts no command-type event.
   */
  private var commands = emptyList<Command>()

  override fun getCommands(unitIds: LongArray) {
    // A failed load does nothing, so the view keeps whatever list it already shows.
    getCommands.params(unitIds).execute { result ->
      result.either({}, { loaded ->
        commands = loaded
        ifViewAttached { view -> view.updatedCommands(loaded.map { it.toCommandItemModel(unitIds) }) }
      })
    }
    // Posted on every call, without waiting for the load to finish. One id counts as "unit_menu",
    // several as "group_menu", and none posts nothing.
    if (unitIds.isNotEmpty()) {
      val type = if (unitIds.size == 1) "unit_menu" else "group_menu"
      analyticsPostEvent.params(AnalyticsEvent(type, "type", "SEND_COMMAND"))
          .execute {}
    }
  }

  override fun startCommand(unitId: LongArray, commandName: String, commandParams: String) {
    executeCommand.params(unitId, commandName, commandParams).execute {
      it.either({ ifViewAttached { view -> view.showErrorDialog() } },
          { ifViewAttached { view -> view.showSuccessDialog() } })
    }
    // Every command with a matching name posts an event, so duplicate names post several.
    for (command in commands) {
      if (command.name == commandName) {
        analyticsPostEvent.params(AnalyticsEvent("command_type", "type", command.commandType))
            .execute {}
      }
    }
  }

  override fun showCommand(unitId: LongArray, commandName: String) {
    navigator.showCommand(unitId, commandName)
  }
}
