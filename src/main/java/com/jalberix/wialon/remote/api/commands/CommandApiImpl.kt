/*
 * Implements the command calls against unit/get_available_commands and unit/exec_cmd. Each direct
 * call posts paramsJson through postAjax inside withTry and parses the response body. Each batch
 * variant builds one JsonObject of params per unit id and adds it, with its own parser, to a fresh
 * BatchBuilder. The caller sends that builder later.
 */
package com.jalberix.wialon.remote.api.commands

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.commands.CommandTemplate
import com.jalberix.wialon.remote.events.parseAvailableCommands
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.toJsonTree

class CommandApiImpl(
    private val client: ApiClient
) : BaseApi(), CommandApi {

    override fun getAvailableCommandTypes(
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<CommandTemplate>> =
        withTry { parseAvailableCommands(client.postAjax(url, AVAILABLE_COMMANDS, paramsJson, sid)) }

    /**
     * Unit ids [5, 7] give two queued requests whose params differ only in unitId. An empty array
     * gives an empty builder.
     */
    override fun getAvailableCommandTypes(unitIds: LongArray): BatchBuilder {
        val builder = BatchBuilder()
        unitIds.forEach { unitId ->
            val params = JsonObject().apply {
                addProperty("deviceTypeId", 0L)
                addProperty("unitId", unitId)
            }
            // Each queued request gets its own parser instance, so every unit's answer is parsed
            // on its own.
            builder.add(AVAILABLE_COMMANDS, params, CommandTypesParser(Gson()))
        }
        return builder
    }

    override fun executeCommand(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { ErrorParser(Gson()).parse(client.postAjax(url, EXEC_COMMAND, paramsJson, sid).body?.toJsonTree()) }

    override fun executeCommands(unitIds: LongArray, commandName: String, params: String): BatchBuilder {
        val builder = BatchBuilder()
        // add changes the builder in place; its result is ignored and the same builder is
        // returned, holding one exec request per unit id.
        unitIds.forEach { builder.add(EXEC_COMMAND, buildParam(it, commandName, params), ErrorParser(Gson())) }
        return builder
    }

    /**
     * Uses the same service and parsing as executeCommand: both post unit/exec_cmd and keep only
     * the error status.
     */
    override fun sendCommand(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { ErrorParser(Gson()).parse(client.postAjax(url, EXEC_COMMAND, paramsJson, sid).body?.toJsonTree()) }

    /** Command types of a unit by link type, e.g. {"tcp":[…],"vrt":[…]}. */
    private class CommandTypesParser(gson: Gson) : ResponseParser<JsonObject>(gson) {
        /**
         * An error object from the server wins. Any other answer that is not a JSON object becomes
         * a bare Error().
         */
        override fun parse(je: JsonElement?): RemoteResponse<JsonObject> {
            parseError(je)?.let { return RemoteResponse(it) }
            return if (je!!.isJsonObject) RemoteResponse(je.asJsonObject) else RemoteResponse(Error())
        }
    }

    companion object {
        private const val AVAILABLE_COMMANDS = "unit/get_available_commands"
        private const val EXEC_COMMAND = "unit/exec_cmd"

        /** unit/exec_cmd params; the link type is left to the command's own properties. */
        fun buildParam(itemId: Long, commandName: String, params: String): JsonObject = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("commandName", commandName)
            addProperty("linkType", "")
            addProperty("param", params)
            addProperty("timeout", 0)
            addProperty("flags", 0)
        }

        /** unit/exec_cmd params that also name the command type. */
        fun buildCommandTypeParam(itemId: Long, commandName: String, commandType: String, params: String): JsonObject =
            buildParam(itemId, commandName, params).apply {
                // Added after the base fields, so the result is buildParam's object plus
                // "commandType".
                addProperty("commandType", commandType)
            }
    }
}
