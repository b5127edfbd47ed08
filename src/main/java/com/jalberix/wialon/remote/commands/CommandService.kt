/*
 * Sends unit command requests to the remote API and turns the replies into plain Kotlin values.
 * Each method builds its request parameters (a JSON string, or a batch built by commandApi), sends
 * it with commandApi or batchApi to the address from urlHelper along with the session id, and
 * passes the reply through checkError inherited from BaseService. The video-command lookup sends
 * one batch for many units and reduces each sub-reply to a list of video command names.
 * executeCommand picks a direct call or a batch depending on how many ids it gets.
 */
package com.jalberix.wialon.remote.commands

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.commands.CommandApi
import com.jalberix.wialon.remote.api.commands.CommandApiImpl
import com.google.gson.JsonObject
import java.util.Locale

class CommandService(private val commandApi: CommandApi,
                     private val urlHelper: UrlHelper,
                     private val batchApi: BatchApi) : BaseService(), CommandRemote {
    /**
     * Asks for one unit's command templates. The JSON parameters are sent as a string with
     * deviceTypeId fixed at 0, template at 1 and lang set to the default locale's language code
     * (for example "en"), and the checked result goes to CommandTemplatesParser.
     */
    override fun getCommandTemplates(unitId: Long, sid: String): List<CommandTemplateData> {
        val params = JsonObject().apply {
            addProperty("deviceTypeId", 0L)
            addProperty("unitId", unitId)
            addProperty("template", 1)
            addProperty("lang", Locale.getDefault().language)
        }
        val response = commandApi.getAvailableCommandTypes(urlHelper.getApiUrl(), params.toString(), sid)
        val result = checkError(response)
        return CommandTemplatesParser.parse(result)
    }

    /**
     * Adds one inner list per entry of allResponse, in the order the batch returns them, so a
     * caller can match lists to unitIds by position only if the batch keeps that order; a null
     * allResponse gives an empty list.
     */
    override fun getAvailableVideoCommands(unitIds: LongArray, sid: String): List<List<String>> {
        val batch = commandApi.getAvailableCommandTypes(unitIds)
        val batchResponse = batchApi.batch(urlHelper.getApiUrl(), batch, sid)
        val response = checkError(batchResponse)
        val availableCommands = mutableListOf<List<String>>()

        response.allResponse?.forEach {
            val typesForSingleId = mutableListOf<String>()
            // Any exception while reading one entry (checkError on it, the cast, or a non-array
            // value) is printed and swallowed, so that entry keeps whatever names were added
            // before the failure, often none, and the outer list still gets an element for it.
            try {
                // response example: {"tcp":["_video_live","_video_playback","_video_timeline","_video_download"],"vrt":["_video_live"]}
                val json = checkError(it) as JsonObject

                // tcp commands have higher priority than vrt commands so with vrt commands only we'll print additionly if there is no tcp similar commands
                var isLiveAvailable = false
                // These flags are set only by the tcp loop and read by the vrt loop. Example: tcp
                // ["_video_live"] and vrt ["_video_live","_video_playback"] give
                // ["_video_live","_video_playback"].
                var isPlaybackAvailable = false
                var isTimelineAvailable = false
                var isDownloadAvailable = false

                // Only the four video names are kept; any other command type in the array is
                // skipped.
                if (json.has("tcp")) {
                    val tcp = json["tcp"].asJsonArray

                    for (el in tcp) {
                        if (el.asJsonPrimitive.asString == "_video_live") {
                            typesForSingleId.add("_video_live")
                            isLiveAvailable = true
                        }
                        if (el.asJsonPrimitive.asString == "_video_playback") {
                            typesForSingleId.add("_video_playback")
                            isPlaybackAvailable = true
                        }
                        if (el.asJsonPrimitive.asString == "_video_timeline") {
                            typesForSingleId.add("_video_timeline")
                            isTimelineAvailable = true
                        }
                        if (el.asJsonPrimitive.asString == "_video_download") {
                            typesForSingleId.add("_video_download")
                            isDownloadAvailable = true
                        }
                    }
                }

                // vrt names are appended after all tcp names, and only when tcp did not already
                // supply the same name.
                if (json.has("vrt")) {
                    val vrt = json["vrt"].asJsonArray
                    for (el in vrt) {
                        if (el.asJsonPrimitive.asString == "_video_live" && !isLiveAvailable)
                            typesForSingleId.add("_video_live")
                        if (el.asJsonPrimitive.asString == "_video_playback" && !isPlaybackAvailable)
                            typesForSingleId.add("_video_playback")
                        if (el.asJsonPrimitive.asString == "_video_timeline" && !isTimelineAvailable)
                            typesForSingleId.add("_video_timeline")
                        if (el.asJsonPrimitive.asString == "_video_download" && !isDownloadAvailable)
                            typesForSingleId.add("_video_download")
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            availableCommands.add(typesForSingleId)
        }
        return availableCommands
    }

    @Throws(EnterpriseException::class)
    override fun executeCommand(itemId: LongArray, commandName: String, params: String, sid: String) {
        // An empty id array is rejected with code 4 before any request is sent.
        if (itemId.isEmpty()) throw EnterpriseException(4, "Invalid input")

        // One id is sent directly with parameters from CommandApiImpl.buildParam; two or more go
        // as a single batch built by executeCommands. In both cases the reply is only checked and
        // nothing is returned.
        if (itemId.size == 1) {
            val response = commandApi.executeCommand(urlHelper.getApiUrl(), CommandApiImpl.buildParam(itemId.first(), commandName, params).toString(), sid)
            checkError(response)
        } else {
            val batch = commandApi.executeCommands(itemId, commandName, params)
            val response = batchApi.batch(urlHelper.getApiUrl(), batch, sid)
            checkError(response)
        }
    }

    /**
     * Always targets a single item; commandType is passed through to
     * CommandApiImpl.buildCommandTypeParam along with the name and params.
     */
    override fun sendCommand(itemId: Long, commandName: String, commandType: String, params: String, sid: String) {
        val response = commandApi.sendCommand(urlHelper.getApiUrl(), CommandApiImpl.buildCommandTypeParam(itemId, commandName, commandType, params).toString(), sid)
        checkError(response)
    }


}
