/*
 * Turns a batch of session-update answers into items grouped by type. parse returns any server
 * error first, then builds an Item via parseItem for each answer with a non-null "d" object and
 * files it by its class. Items of unit-group class go under AVL_UNIT_GROUP, and every other class,
 * unit or not, goes under AVL_UNIT.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Item

class UpdateSessionItemsParser(
    gson: Gson,
    val endpoint: String,
    val unitId: Long? = null
) : ResponseParser<Map<ItemType, List<Item>>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<Map<ItemType, List<Item>>> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        val updatedItems = mutableMapOf<ItemType, MutableList<Item>>()

        // Answers whose "d" is JSON null are skipped, so a batch of only null answers gives an
        // empty map rather than an error.
        je!!.asJsonArray.map { it.asJsonObject }.forEach { answer ->
            val d = answer["d"]
            if (!d.isJsonNull) {
                // Each item keeps the id the server answers it with: a spec that also takes flags
                // off another unit answers that unit too.
                val item = parseItem(gson, d.asJsonObject, endpoint, unitId = answer["i"]?.asLong ?: unitId)
                when (item.cls) {
                    ItemType.AVL_UNIT.cls -> updatedItems.put(ItemType.AVL_UNIT, item)
                    ItemType.AVL_UNIT_GROUP.cls -> updatedItems.put(ItemType.AVL_UNIT_GROUP, item)
                    else -> updatedItems.put(ItemType.AVL_UNIT, item)
                }
            }
        }
        return RemoteResponse(updatedItems)
    }

    /**
     * Creates the list for a type on first use, so a type appears in the result only when at least
     * one item was filed under it.
     */
    private fun MutableMap<ItemType, MutableList<Item>>.put(type: ItemType, item: Item) {
        if (!containsKey(type)) {
            this[type] = mutableListOf()
        }
        this[type]?.add(item)
    }
}
