/*
 * Fetches the message positions of one unit over a time span from the events repository, with
 * params storing the inputs that run later reads.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

// loads track for selected unit
class LoadTrack @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<Position>>() {

    private var unitId: Long? = null
    private var timeInSecFrom: Long? = null
    private var timeInSecTo: Long? = null

    /**
     * Must be called before run; it returns this so calls can be chained, and the stored values
     * stay in place for later runs.
     */
    fun params(unitId: Long, timeInSecFrom: Long?, timeInSecTo: Long?) = this.apply {
        this.unitId = unitId
        this.timeInSecFrom = timeInSecFrom
        this.timeInSecTo = timeInSecTo
    }

    override suspend fun run() =
        try {
            eventsRepository.getUnitMessages(
                unitId!!,
                timeInSecFrom!!,
                timeInSecTo!!
            ).toMutableList().right()
        } catch (e: Exception) {
            // Any exception, including a null parameter reaching !!, ends as an empty list in a
            // Right, so callers never get a Left from this use case.
            emptyList<Nothing>().right()
        }
}
