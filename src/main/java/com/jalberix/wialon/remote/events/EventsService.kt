/*
 * Serves the remote event calls by building JSON params, calling EventsApi or a one-call batch
 * through BatchApi with the API url and session id, and passing each response through checkError
 * before parsing. Packet messages and events are parsed by MessagesParser and EventsParser. The
 * data-flag update adds one unit, may remove another, and maps the returned items by type into app
 * models.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.UnitEventModel
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import java.util.Locale

class EventsService(
    private val eventsApi: EventsApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), EventsRemote {

    /**
     * Sends itemId and the timeFrom to timeTo range as a JSON params string and parses the reply
     * into Points.
     */
    override fun getPacketMessages(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point> {
        val json = JsonObject()
        json.addProperty("itemId", itemId)
        json.addProperty("timeFrom", timeFrom)
        json.addProperty("timeTo", timeTo)

        val response = checkError(
            eventsApi.getPacketMessages(
                urlHelper.getApiUrl(),
                json.toString(),
                sid
            )
        )
        return MessagesParser.parse(response)
    }

    override fun getEvents(unitId: Long, sid: String, userMeasure: Int, diffOnly: Boolean): List<UnitEventModel> {
        val params = JsonObject()
        params.addProperty("itemId", unitId)
        // Asks for ignition, sensor and lls events with every interval field set to 0. The
        // language follows the device locale, and diffOnly is sent as 1 or 0.
        params.addProperty("eventType", "ignition,sensors,lls")
        params.addProperty("ivalType", 0)
        params.addProperty("ivalFrom", 0)
        params.addProperty("ivalTo", 0)
        params.addProperty("lang", Locale.getDefault().language)
        params.addProperty("detalization", 39)
        params.addProperty("measure", userMeasure)
        params.addProperty("diffOnly", if (diffOnly) 1 else 0)

        val response = checkError(
            eventsApi.getEvents(
                urlHelper.getApiUrl(),
                params.toString(),
                sid
            )
        )
        return EventsParser.parse(response)
    }

    override fun updateUnitDataFlagsEvents(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>> {
        val gson = Gson()
        val spec = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val params = hashMapOf<String, JsonElement>(
            "spec" to spec
        )
        // The batch holds a single core/update_data_flags call whose parser is given addUnit; its
        // result is then looked up by that same service name.
        val builder = BatchBuilder()
        builder.add(
            "core/update_data_flags",
            params,
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl(), addUnit)
        )
        val batch = checkError(
            batchApi.batch(urlHelper.getApiUrl(), builder, sid)
        )
        val response = checkError(
            batch.getResponseBySVC("core/update_data_flags")!!
        )
        // The parser's output is cast without checks. A null response makes the !! throw, and a
        // value that is not a map throws on the cast.
        @Suppress("UNCHECKED_CAST")
        val itemsByType = response!! as Map<ItemType, Collection<Item>>
        // Only units and unit groups are expected in the update response
        return itemsByType.mapValues { (type, items) ->
            when (type) {
                // Unit items become app unit data and group items become group data; any other
                // type throws, which fails the whole call.
                ItemType.AVL_UNIT -> items.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> items.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = $type")
            }
        }
    }

}
