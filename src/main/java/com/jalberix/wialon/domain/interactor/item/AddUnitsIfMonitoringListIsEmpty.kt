/*
 * Fills an empty monitoring list with the user's units once, and records which case was met as an
 * analytics event. run acts only while the session's one-time flag is set and hosting monitoring
 * mode is off. It then clears the flag and does one of two things: it reports the list as filled
 * when it holds anything, or it searches units and autofills when 1 to 100 are found. The autofill
 * writes the ids through batchRepository first and then into the session.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class AddUnitsIfMonitoringListIsEmpty @Inject constructor(
        private val itemRepository: ItemRepository,
        private val sessionRepository: SessionRepository,
        private val batchRepository: BatchRepository,
        private var analyticsPostEvent: AnalyticsPostEvent): UseCase<Unit>() {

    companion object {
        private const val ANALYTICS_EVENT_MONITORING_LIST_OPEN = "monitoring_list_open"
        private const val ANALYTICS_PARAMETER_LIST_AUTOFILL = "list_autofill"
        private const val ANALYTICS_PARAMETER_LIST_NONE = "list_none"
        private const val ANALYTICS_PARAMETER_LIST_FILLED = "list_filled"
        private const val ANALYTICS_PARAMETER_LIST_OVER_100 = "list_over100"
        const val ANALYTICS_PARAMETER_LIST_GROUPS = "list_groups"

        /**
         * Sends an event named monitoring_list_open whose type key holds the given parameter; the
         * empty callback means the outcome of the post is ignored.
         */
        fun postAnalyticsEvent(analyticsPostEvent: AnalyticsPostEvent, parameter: String) {
            analyticsPostEvent
                    .params(AnalyticsEvent(ANALYTICS_EVENT_MONITORING_LIST_OPEN, "type", parameter))
                    .execute { }
        }
    }

    /**
     * Null until params is called; run reads it only after the guard below passes.
     */
    private var monitoringListEmpty: Boolean? = null

    fun params(monitoringListEmpty: Boolean): AddUnitsIfMonitoringListIsEmpty {
        this.monitoringListEmpty = monitoringListEmpty
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        if (sessionRepository.addUnitsIfMonitoringListIsEmpty && !sessionRepository.isHostingMonitoringMode) {
            // The flag is cleared before the parameter check, so even a run that then throws does
            // not attempt the autofill again.
            sessionRepository.addUnitsIfMonitoringListIsEmpty = false
            val monitoringListEmpty = this.monitoringListEmpty ?: throw IllegalStateException("Parameter is not specified")
            // No units loaded is not enough: the list's first load can read them before sign-in's
            // load has stored them, so a work list that still holds ids is not empty.
            if (!monitoringListEmpty || sessionRepository.getMonitoringUnitIds(false, true).isNotEmpty()) {
                postAnalyticsEvent(analyticsPostEvent, ANALYTICS_PARAMETER_LIST_FILLED)
                return right(Unit)
            }
            val units = itemRepository.searchUnits()
            when {
                // Empty is tested first; a count of exactly 100 falls through to the autofill, and
                // only 101 or more is skipped.
                units.isEmpty() -> postAnalyticsEvent(analyticsPostEvent, ANALYTICS_PARAMETER_LIST_NONE)
                units.size > 100 -> postAnalyticsEvent(analyticsPostEvent, ANALYTICS_PARAMETER_LIST_OVER_100)
                else -> {
                    val oldCachedUnits = itemRepository.getAllUnits()
                    val insertedOldCachedUnitsToDb = mutableListOf<Long>()
                    val updatedCurrentUnitsToDb = mutableListOf<Long>()
                    // Units missing from the cache are inserted; every found unit becomes monitored
                    for (unit in units) {
                        val existing = oldCachedUnits.firstOrNull { it.id == unit.id }
                        if (existing == null) {
                            insertedOldCachedUnitsToDb.add(unit.id)
                        }
                        updatedCurrentUnitsToDb.add(unit.id)
                    }

                    // For example, found units 1, 2 and 3 with only 2 cached give inserted ids [1,
                    // 3] and updated ids [1, 2, 3]; the third argument is always an empty list.
                    batchRepository.updateMonitoringUnits(sessionRepository.getUserId(),
                            insertedOldCachedUnitsToDb, emptyList(),
                            updatedCurrentUnitsToDb, sessionRepository.getMonitoringMode(), sessionRepository.getSid())
                    // The session's ids are set after the batch write, from the same list of every
                    // found unit id.
                    sessionRepository.updateMonitoringIds(updatedCurrentUnitsToDb, sessionRepository.isHostingMonitoringMode)
                    postAnalyticsEvent(analyticsPostEvent, ANALYTICS_PARAMETER_LIST_AUTOFILL)
                }
            }
        }
        return right(Unit)
    }

}
