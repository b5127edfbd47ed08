/*
 * Loads a unit's messages between two times into the item repository using the session sid, and
 * reports only success. params stores the unit id and bounds on the instance; run reads them from
 * the same instance.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class LoadUnitLocations @Inject constructor(
        private val itemRepository: ItemRepository,
        private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    /**
     * Null until params is called; run asserts each with !!, which throws if params was skipped.
     */
    private var unitId: Long? = null
    private var startTime: Long? = null
    private var endTime: Long? = null

    fun params(unitId: Long, startTime: Long, endTime: Long): LoadUnitLocations {
        this.unitId = unitId
        this.startTime = startTime
        this.endTime = endTime
        return this
    }

    /**
     * Any value loadMessages returns is dropped. Callers get right(Unit) once it finishes, and an
     * exception from it leaves run as an exception.
     */
    override suspend fun run(): Either<Failure, Unit> {
        itemRepository.loadMessages(
                sessionRepository.getSid(),
                unitId!!,
                startTime!!,
                endTime!!
        )
        return right(Unit)
    }

}
