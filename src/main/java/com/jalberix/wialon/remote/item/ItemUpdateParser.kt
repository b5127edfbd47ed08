/*
 * Routes a batch of item events to per-type parsers and bundles what they produce into one result.
 * Each event's type comes from finding its item id in the session id sets, and events matching no
 * set are skipped. Group and unit events are passed whole, while resource and user events pass
 * only the id and object data. Each parser is created lazily once per instance and then reused.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.item.SortedItemEvents
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.model.ItemEvent

internal class ItemUpdateParser(
    private val sessionIds: Map<ItemType, Set<Long>>,
    var serverTime: Long,
    private val gson: Gson,
) {

    private val unitParser by lazy { UnitUpdate(gson) }

    private val userParser by lazy { UserUpdate(gson) }

    //groups
    //$.u - units
    private val groupParser by lazy { GroupUpdate(gson) }

    private val resourceParser by lazy { ResourceUpdate(gson) }

    fun parse(events: List<ItemEvent>, endpoint: String): SortedItemEvents {
        events.forEach { event ->
            when (getEventItemType(event)) {
                ItemType.AVL_UNIT_GROUP -> updateGroup(event)
                ItemType.AVL_UNIT -> updateUnit(event, endpoint)
                // Resource and user events are parsed only when they carry object data; a missing or
                // non-object payload is skipped.
                ItemType.AVL_RESOURCE -> (event.data as? JsonObject)?.let { updateResource(event.itemId, it) }
                ItemType.USER -> (event.data as? JsonObject)?.let { updateUser(event.itemId, it) }
                else -> return@forEach
            }
        }

        // Reading results here creates any lazy parser not yet used, so every field is filled even
        // when the batch held no events of that type.
        return SortedItemEvents(
            userParser.result,
            resourceParser.getResult(),
            unitParser.result,
            serverTime,
            unitParser.deletedUnits,
            groupParser.deletedGroups,
            groupParser.updatedGroups
        )
    }

    private fun updateGroup(event: ItemEvent) {
        groupParser.parse(event)
    }

    private fun updateUnit(event: ItemEvent, endpoint: String) {
        unitParser.parse(event, endpoint)

    }

    private fun updateUser(userId: Long, jo: JsonObject) {
        userParser.parse(userId, jo)
    }

    private fun updateResource(resourceId: Long, jo: JsonObject) {
       resourceParser.parse(resourceId, jo)
    }

    /**
     * Returns the key of the first entry, in map iteration order, whose id set contains the item
     * id, or null when none does.
     */
    private fun getEventItemType(event: ItemEvent): ItemType? {
        sessionIds.forEach {
            if (it.value.contains(event.itemId)) return it.key
        }
        return null
    }

}
