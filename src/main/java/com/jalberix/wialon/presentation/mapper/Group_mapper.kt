/*
 * Converts group entities to presentation models and visibility items, and back. Recycler items
 * are built by converting each group and filling its child list with its units, each converted
 * with its possibly null state. Visibility items are turned back into groups and keyed to their
 * visibility flag.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.GroupModel

fun Group.toPresentation(): GroupModel {
    return GroupModel(
        id,
        name,
        iconUrl,
        unitIds.toMutableList(),
        hasCommands,
        hasReportTemplates
    )
}

fun List<Group>.toPresentation(): List<GroupModel> =
    map { it.toPresentation() }

/**
 * Output order follows the map's iteration order. Units are added to the child list after the
 * model is stored, which works because the list holds that same object.
 */
fun convertToGroupsRecyclerItems(map: Map<Group, Map<AppUnit, UnitState?>>): List<GroupModel> {
    val groupRecyclerItems = mutableListOf<GroupModel>()
    map.forEach {
        val group = it.key.toPresentation()
        groupRecyclerItems.add(group)
        it.value.forEach { mutableEntry ->
            group.child.add(mutableEntry.key.toPresentation(mutableEntry.value))
        }
    }
    return groupRecyclerItems
}

fun convertToGroups(items: Map<ContentVisibilityItem, Boolean>): Map<Group, Boolean> {
    val result: MutableMap<Group, Boolean> = mutableMapOf()
    // If two items convert to equal Group keys, the later item's visibility overwrites the earlier
    // one.
    items.forEach { (item, visibility) ->
        result[item.toGroup()] = visibility
    }
    return result
}

fun ContentVisibilityItem.toGroup(): Group {
    // Throws if the item has no unit ids; the last argument is always false.
    return Group(
        id,
        name,
        iconUrl,
        unitIds!!,
        false
    )
}

fun convertToContentVisibilityItems(groups: List<Group>): List<ContentVisibilityItem> {
    return groups.map { ContentVisibilityItem(it.toPresentation()) }
}
