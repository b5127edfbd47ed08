/*
 * Loads the messages of one unit within a time range. The caller sets the range through params
 * before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class GetUnitTrack @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<Any>() {

    private var unitId: Long? = null
    private var timeFrom: Long? = null
    private var timeTo: Long? = null

    /**
     * All three values must be set here before run, because run dereferences each of them with !!.
     */
    fun params(unitId: Long, timeFrom: Long, timeTo: Long): GetUnitTrack {
        this.unitId = unitId
        this.timeFrom = timeFrom
        this.timeTo = timeTo
        return this
    }


    override suspend fun run(): Either<Nothing, Any> {
        // timeFrom and timeTo are passed to the repository unchanged. No ordering check is made
        // between them here.
        return right(eventsRepository.getUnitMessages(unitId!!, timeFrom!!, timeTo!!))
    }
}
