/*
 * Serves unit commands and templates to the domain layer, reading command lists locally and
 * calling the remote with the current session id. Fetched templates go into a one-unit cache that
 * getCommandTemplate only reads, so getCommandTemplates must run for a unit first.
 */
package com.jalberix.wialon.data.repository.command

import com.google.gson.JsonObject
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainCommand
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.UnitAccessFlag
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate
import com.jalberix.wialon.domain.interactor.commands.isCommandSupported
import com.jalberix.wialon.domain.repository.CommandRepository

class CommandDataRepository(private val remote: CommandRemote, private val local: CommandLocal, private val sessionLocal: SessionLocal) : CommandRepository {

    // Commands whose names start with "__app__" are reserved for the app and are not listed
    override fun getCommands(unitId: Long, accessLevel: Long): List<Command> {
        // A command passes only when the access level holds every bit of its access mask plus the
        // execute-commands flag; for example mask 0b0101 passes under level 0b0111, mask 0b1000
        // fails.
        return local.getCommands(unitId)
                .toDomainCommand()
                .filter { hasAccessToCommand(it.access, accessLevel) && canExecuteCommands(accessLevel) && isCommandSupported(it.commandType) && !it.name.startsWith("__app__")}
    }

    /**
     * The name must exist for the unit: if no command matches, the !! throws a
     * NullPointerException.
     */
    override fun getCommand(unitId: Long, commandName: String): Command {
        return local.getCommands(unitId).firstOrNull { commandData ->
            commandData.name == commandName
        }!!.toDomain()
    }

    /**
     * Holds the templates of a single unit id; fetching another unit with a non-empty result
     * replaces it.
     */
    private var commandTemplates: Pair<Long, Set<CommandTemplate>>? = null

    override fun getCommandTemplates(unitId: Long): Set<CommandTemplate> {
        if(commandTemplates != null && unitId == commandTemplates!!.first){
            return commandTemplates!!.second
        } else {
            return remote.getCommandTemplates(unitId, sessionLocal.getSid())
                    .map { it.toDomain() }.toSet().also{
                        // Empty results are not cached, so the next call queries the remote again
                        // and any earlier unit's cache stays in place.
                        if(it.isNotEmpty()){
                            commandTemplates = Pair(unitId, it)
                        }
                    }
        }
    }

    override fun getCommandTemplate(unitId: Long, commandType: String): CommandTemplate? {
        if(commandTemplates != null && unitId == commandTemplates!!.first) {
            // Returns null if the cached set has no template of this type.
            return commandTemplates!!.second.firstOrNull { commandTemplate -> commandTemplate.type == commandType }
        } else {
            // Never falls back to the remote; a unit that is not cached gives null.
            return null
        }
    }

    @Throws(EnterpriseException::class)
    override fun executeCommand(unitId: LongArray, commandName: String, params: String) {
        remote.executeCommand(unitId, commandName, params, sessionLocal.getSid())
    }

    override fun getAvailableVideoCommands(unitIds: LongArray): Map<Long, List<String>> {
        return remote.getAvailableVideoCommands(unitIds, sessionLocal.getSid()).let {
            val commands: MutableMap<Long, List<String>> = mutableMapOf()
            var i = 0
            for (unitId in unitIds) {
                // Pairs results by position: unitIds [5, 9] with remote lists [[a], [b]] give {5:
                // [a], 9: [b]}; a shorter remote list makes it[i] throw.
                commands[unitId] = it[i]
                i++
            }
            return commands
        }
    }

    override fun loadPlayback(unitId: Long, timeFromInSec: Long, timeToInSec: Long, camId: Int) {
        val params = JsonObject().apply {
            addProperty("start_time", timeFromInSec)
            addProperty("end_time", timeToInSec)
            addProperty("cha_ns", camId)
        }.toString()

        // The times and camera id go out unchanged as JSON under command name _vt with type
        // _video_timeline.
        remote.sendCommand(
                unitId,
                "_vt",
                "_video_timeline",
                params,
                sessionLocal.getSid())
    }

    private fun canExecuteCommands(userAccessLevel: Long) =
            userAccessLevel and UnitAccessFlag.EXECUTE_COMMANDS.value == UnitAccessFlag.EXECUTE_COMMANDS.value

    private fun hasAccessToCommand(commandAccess: Long, userAccessLevel: Long) =
            userAccessLevel and commandAccess == commandAccess

}
