/*
 * Turns unit id lists, group-to-units maps and GroupData lookups into MonitoringEntity rows. A
 * group with no units becomes one placeholder row with unitId -1, so the group is still stored,
 * and a null receiver yields an empty list.
 */
package com.jalberix.wialon.local.session

import com.jalberix.wialon.data.model.GroupData

fun List<Long>?.convertToMonitoringEntities(
    isHosting: Boolean,
    groupId: Long? = null,
    isUnitUpdate: Boolean = false
): List<MonitoringEntity> {
    val ids: MutableList<MonitoringEntity> = mutableListOf()
    this?.forEach { ids.add(MonitoringEntity(it, isHosting, groupId, isUnitUpdate)) }

    return ids
}

fun Map<Long, List<Long>?>?.convertToMonitoringEntities(isHosting: Boolean): List<MonitoringEntity> {
    val ids: MutableList<MonitoringEntity> = mutableListOf()

    this?.forEach {
        val group = it.key
        // Null and empty unit lists both take the placeholder path: an entry 5 -> null gives one
        // row (-1, group 5).
        if (it.value.isNullOrEmpty()) {
            ids.add(MonitoringEntity(-1, isHosting, group))
        } else {
            ids.addAll(it.value.convertToMonitoringEntities(isHosting, group))
        }
    }

    return ids
}

fun List<Long>?.convertToMonitoringEntities(
    groups: List<GroupData>,
    isHosting: Boolean
): List<MonitoringEntity> {
    val ids: MutableList<MonitoringEntity> = mutableListOf()

    this?.forEach {
        val groupId = it
        // Group ids with no match in groups produce no rows; if group ids repeat, the first match
        // is used.
        val group = groups.firstOrNull { it.id == groupId }
        group?.let {
            if (group.unitIds.isNotEmpty()) {
                ids.addAll(group.unitIds.convertToMonitoringEntities(isHosting, groupId))
            } else {
                ids.add(MonitoringEntity(-1, isHosting, groupId))
            }
        }
    }

    return ids
}
