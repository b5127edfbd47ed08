/*
 * Starts or stops event listening in the item state repository. params sets the direction, the
 * polling interval and an optional unit id, and must be called before run. These values stay on
 * the instance for later runs.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemStateRepository

import javax.inject.Inject

class ListenEvents @Inject constructor(
    private val itemStateRepository: ItemStateRepository
) : UseCase<Unit>() {

    private val enable: Boolean = true

    private var start: Boolean? = null
    /**
     * Reset to 2000 on each params call that omits it, so an earlier custom interval is not
     * carried over.
     */
    private var intervalMs: Long = 2000L
    private var unitId: Long? = null

    fun params(
        start: Boolean,
        intervalMs: Long = 2000L,
        unitId: Long? = null,
    ): ListenEvents {
        this.start = start
        this.intervalMs = intervalMs
        this.unitId = unitId
        return this
    }

    public override suspend fun run(): Either<Failure, Unit> {
        if (!enable) {
            return right(Unit)
        }
        // Throws if params was never called, since start stays null until then.
        if (start!!) {
            itemStateRepository.startListenEvents(intervalMs, unitId)
        } else {
            itemStateRepository.stopListenEvents()
        }
        return right(Unit)
    }
}
