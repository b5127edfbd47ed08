/*
 * Fetches one unit's current event list from the events repository and returns it as a success; an
 * exception from getUnitEvents is not caught here.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class UpdateSensorsInfo @Inject constructor(
    private val eventsRepository: EventsRepository
) : UseCase<List<UnitEvent>>() {

    private var unitId: Long? = null

    fun params(unitId: Long): UpdateSensorsInfo {
        this.unitId = unitId
        return this
    }

    public override suspend fun run(): Either<Failure, List<UnitEvent>> {
        // unitId!! throws NullPointerException unless params was called first.
        return eventsRepository.getUnitEvents(unitId!!).right()
    }
}
