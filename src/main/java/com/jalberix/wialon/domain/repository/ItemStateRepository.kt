/*
 * Declares starting event listening, with a default interval of 10000 ms and optionally for one
 * unit, plus stopping it and monitoring group updates.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Group

interface ItemStateRepository {
    fun startListenEvents(intervalMs: Long = 10000L, unitId: Long? = null)
    fun stopListenEvents()
    fun updateMonitoringGroups(monitoringMode: Int, groups: Map<Group, Boolean>)
}
