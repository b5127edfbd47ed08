/*
 * Loads a unit's messages for a time window and then requests camera playback for the same window.
 * params stores the unit id, the bounds in seconds and the camera id; run uses them in two
 * repository calls, one after the other.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class LoadPlayback @Inject constructor(private val commandRepository: CommandRepository,
                                       private val itemRepository: ItemRepository,
                                       private val sessionRepository: SessionRepository) : UseCase<Any>() {

    /**
     * All four stay null until params; run asserts each with !!, so skipping params throws
     * NullPointerException at the first use.
     */
    private var unitId: Long? = null
    private var timeFromInSec: Long? = null
    private var timeToInSec: Long? = null
    private var camId: Int? = null

    fun params(
        unitId: Long,
        timeFromInSec: Long,
        timeToInSec: Long,
        camId: Int
    ): LoadPlayback {
        this.unitId = unitId
        this.timeFromInSec = timeFromInSec
        this.timeToInSec = timeToInSec
        this.camId = camId
        return this
    }

    /**
     * Messages are loaded with the session sid before the playback command is sent, because run
     * suspends through each call in turn. The result of loadMessages is dropped.
     */
    override suspend fun run(): Either<Failure, Any> {
        itemRepository.loadMessages(
            sessionRepository.getSid(),
            unitId!!,
            timeFromInSec!!,
            timeToInSec!!
        )

        // Only the command repository's result, typed as Any, is returned as right.
        return right(
            commandRepository.loadPlayback(
                unitId!!,
                timeFromInSec!!,
                timeToInSec!!,
                camId!!
            )
        )
    }
}
