/*
 * Each parse call appends to lists that live as long as the instance, so one instance gathers a
 * whole batch; event types other than "d" and "u" are ignored.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.remote.model.ItemEvent

/**
 * Collects deleted groups and unit membership updates of groups from item events.
 */
internal class GroupUpdate(private val gson: Gson) {

    val updatedGroups = mutableListOf<GroupData>()
    val deletedGroups = mutableListOf<Long>()

    fun parse(event: ItemEvent) {
        val type = event.type
        val data = event.data
        when {
            type == "d" -> {
                deletedGroups.add(event.itemId)
            }
            // An update is recorded only when data holds a JSON array under "u".
            type == "u" && data?.isJsonObject == true
                    && data.asJsonObject.has("u")
                    && data.asJsonObject.get("u").isJsonArray -> {
                val id = event.itemId
                val units = data.asJsonObject.get("u").asJsonArray.map { it.asLong }
                // The two string fields are left empty.
                updatedGroups.add(GroupData(id, "", "", units))
            }
        }
    }
}
