/*
 * Declares batched updates of a user's monitoring sets, each taking a monitoring settings Int and
 * a session id. It also declares post-login setup for a user and session.
 */
package com.jalberix.wialon.domain.repository

interface BatchRepository {
    fun updateMonitoringGroups(
        userId: Long, addUnits: List<Long>, removeUnits: List<Long>, addResources: List<Long>,
        removeResources: List<Long>, resourceUnits: Map<Long, List<Long>>, monitoringSettings: Int, sid: String
    )

    fun updateMonitoringUnits(
        userId: Long, addUnits: List<Long>, removeUnits: List<Long>, saveUnits: List<Long>,
        monitoringSettings: Int, sid: String
    )

    fun doPostLoginInitialization(userId: Long, sid: String)
}
