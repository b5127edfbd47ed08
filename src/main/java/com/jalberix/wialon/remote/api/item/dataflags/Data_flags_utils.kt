/*
 * Builds the JSON specs sent in item data-flag update requests and groups them into the arrays
 * that callers send. Each spec names a selection (by item type, or "col" with an array of ids), a
 * mode and a flag mask made from the constants below. Builders that get nothing to select return
 * an object without "type", and the array builders use that missing key (or an empty id list) to
 * leave the spec out. The list overload puts the remove spec first, then units, then groups. The
 * single-id overloads put add before remove.
 */
package com.jalberix.wialon.remote.api.item.dataflags

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.ItemType

/**
 * Mask for unit add specs and, with more bits OR-ed in, for the unit info add spec.
 */
internal val UNITS_UPDATE_DATA_FLAGS = (DataFlag.BASE.value
        or DataFlag.CUSTOM_PROPERTIES.value
        or DataFlag.IMAGE.value
        or UnitDataFlag.SENSORS.value
        or UnitDataFlag.CONNECTION_STATUS.value
        or UnitDataFlag.LAST_MESSAGE.value
        or UnitDataFlag.COMMANDS.value)

internal val USER_UPDATE_DATA_FLAGS = (DataFlag.BASE.value
        or UserDataFlag.NOTIFICATIONS.value)

internal val RESOURCE_UPDATE_DATA_FLAGS = (DataFlag.BASE.value
        or ResourcesFlag.NOTIFICATIONS.value
        or ResourcesFlag.REPORT_TEMPLATES.value
        or ResourcesFlag.DRIVERS.value)

internal val GROUPS_UPDATE_DATA_FLAGS = (DataFlag.BASE.value
        or DataFlag.IMAGE.value)

/**
 * A null list selects all AVL units by item type, capped at 100; a non-empty list selects exactly
 * those ids with no cap. For an empty list, only mode and flags are written. For example, [5, 7]
 * gives type "col", data [5, 7], max_items -1, mode 1 and the unit flags.
 */
fun getAddUnitsSpec(preloadIds: List<Long>?): JsonObject {
    return JsonObject().apply {
        // Without explicit ids, subscribe to units by item type
        if (preloadIds == null) {
            addProperty("type", "type")
            addProperty("data", ItemType.AVL_UNIT.value)
            addProperty("max_items", 100)
        } else if (preloadIds.isNotEmpty()) {
            addProperty("type", "col")
            addProperty("max_items", -1)
            val arr = JsonArray()
            preloadIds.forEach { arr.add(it) }
            add("data", arr)
        }
        // Mode and flags are written in every case, so a spec built from an empty list is not
        // empty; callers must test for "type" rather than size.
        addProperty("mode", 1)
        addProperty("flags", UNITS_UPDATE_DATA_FLAGS)
    }
}

/**
 * Always selects one id by "col" with mode 0, asking for the unit flags plus the restricted,
 * custom field, admin field, counter, message param and profile bits.
 */
fun getAddInfoUnitsSpec(unitId: Long) = JsonObject().apply {
    addProperty("type", "col")
    addProperty("max_items", -1)
    val arr = JsonArray()
    arr.add(unitId)
    add("data", arr)
    addProperty("mode", 0)
    addProperty("flags", UNITS_UPDATE_DATA_FLAGS or
            UnitDataFlag.RESTRICTED.value or
            DataFlag.CUSTOM_FIELDS.value or
            DataFlag.ADMIN_FIELDS.value or
            UnitDataFlag.COUNTERS.value or
            UnitDataFlag.MESSAGE_PARAMS.value or
            UnitDataFlag.PROFILE.value
    )
}

/**
 * Uses mode 2 with only the extra info bits and no base unit flags, so it pairs with the spec from
 * getAddInfoUnitsSpec.
 */
fun getRemoveInfoItemsSpec(id: Long) =  JsonObject().apply {
    addProperty("type", "col")
    addProperty("max_items", -1)
    val arr = JsonArray()
    arr.add(id)
    add("data", arr)
    addProperty("mode", 2)
    addProperty("flags", UnitDataFlag.RESTRICTED.value or
            DataFlag.CUSTOM_FIELDS.value or
            DataFlag.ADMIN_FIELDS.value or
            UnitDataFlag.COUNTERS.value or
            UnitDataFlag.MESSAGE_PARAMS.value or
            UnitDataFlag.PROFILE.value
    )
}

/**
 * Returns an empty object for a null or empty list, with no "type", mode or flags. Otherwise it
 * writes mode 2 and flags -1 over the given ids.
 */
fun getRemoveItemsSpec(itemsToRemove: List<Long>?): JsonObject {
    return JsonObject().apply {
        if (itemsToRemove != null && itemsToRemove.isNotEmpty()) {
            addProperty("mode", 2)
            addProperty("type", "col")
            addProperty("flags", -1)
            val arr = JsonArray()
            itemsToRemove.forEach { arr.add(it) }
            add("data", arr)
        }
    }
}

/**
 * Unlike units, a null list adds nothing: groups are only ever selected by explicit ids, with mode
 * 1 and the base and image flags.
 */
fun getAddGroupsSpec(preloadIds: List<Long>?): JsonObject {
    return JsonObject().apply {
        if (preloadIds != null && preloadIds.isNotEmpty()) {
            addProperty("type", "col")
            addProperty("max_items", -1)
            val arr = JsonArray()
            preloadIds.forEach { arr.add(it) }
            add("data", arr)
            addProperty("mode", 1)
            addProperty("flags", GROUPS_UPDATE_DATA_FLAGS)
        }
    }
}

/**
 * Unit and group removals are merged into one remove spec. For example, items [3] and groups [9]
 * give a single "col" spec with data [3, 9].
 */
fun getUpdateDataFlagsSpec(
    preloadIds: List<Long>?,
    itemsToRemove: List<Long>?,
    groupsToPreload: List<Long>? = null,
    groupsToRemove: List<Long>? = null
): JsonArray {
    val addSpec = getAddUnitsSpec(preloadIds)
    val groupsAddSpec = getAddGroupsSpec(groupsToPreload)
    val listToRemove = mutableListOf<Long>().apply {
        addAll(itemsToRemove ?: arrayListOf())
        addAll(groupsToRemove ?: arrayListOf())
    }
    val removeSpec = getRemoveItemsSpec(listToRemove)

    return JsonArray().also { arr ->
        if (listToRemove.isNotEmpty()) {
            arr.add(removeSpec)
        }
        // Unit add is skipped only when an empty list was passed; null still adds the by-type
        // spec.
        if (addSpec.has("type")) {
            arr.add(addSpec)
        }
        if (groupsToPreload != null && groupsToPreload.isNotEmpty()) {
            arr.add(groupsAddSpec)
        }
    }
}

/**
 * Neither spec here can lack "type", because each is built from a one-element list. A null
 * argument simply omits that spec, and both null gives an empty array.
 */
fun getUpdateDataFlagsSpec(itemToAdd: Long?, itemToRemove: Long?): JsonArray {
    val addSpec = if (itemToAdd != null) {
        getAddUnitsSpec(listOf(itemToAdd))
    } else {
        null
    }

    val removeSpec = if (itemToRemove != null) {
        getRemoveItemsSpec(listOf(itemToRemove))
    } else {
        null
    }

    return JsonArray().also { arr ->
        if (addSpec != null && addSpec.has("type")) {
            arr.add(addSpec)
        }
        if (removeSpec != null && removeSpec.has("type")) {
            arr.add(removeSpec)
        }
    }
}

/**
 * Same shape as the overload above, but it uses the info specs, so the add and the remove of one
 * id differ in mode and flag mask.
 */
fun getUpdateInfoDataFlagsSpec(itemToAdd: Long?, itemToRemove: Long?): JsonArray {
    val addSpec = if (itemToAdd != null) {
        getAddInfoUnitsSpec(itemToAdd)
    } else {
        null
    }

    val removeSpec = if (itemToRemove != null) {
        getRemoveInfoItemsSpec(itemToRemove)
    } else {
        null
    }

    return JsonArray().also { arr ->
        if (addSpec != null && addSpec.has("type")) {
            arr.add(addSpec)
        }
        if (removeSpec != null && removeSpec.has("type")) {
            arr.add(removeSpec)
        }
    }
}
