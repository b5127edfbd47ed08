/*
 * Declares remote command calls, each taking the session id. The repository pairs each inner list
 * from getAvailableVideoCommands with the unit at the same index.
 */
package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.EnterpriseException

interface CommandRemote {
    @Throws(EnterpriseException::class)
    fun executeCommand(itemId: LongArray, commandName: String, params: String, sid: String)

    fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData>

    fun sendCommand(itemId: Long, commandName: String, commandType: String, params: String, sid: String)

    fun getAvailableVideoCommands(unitIds: LongArray, sid: String): List<List<String>>
}
