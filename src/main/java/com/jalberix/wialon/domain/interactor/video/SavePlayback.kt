/*
 * Stores the six playback arguments on the instance through params, and run forwards them to the
 * video repository together with the session's video token. Because the values live in mutable
 * fields, params must be called before run. Any field still null makes run throw a
 * NullPointerException through !!. The values stay until the next params call.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import javax.inject.Inject

class SavePlayback @Inject constructor(
    private val videoRepository: VideoRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var unitId: Long? = null
    private var tag: String? = null
    private var cameraNumber: Int? = null
    private var eventTime: Double? = null
    private var startTime: Double? = null
    private var duration: Int? = null

    fun params(
        unitId: Long,
        tag: String,
        cameraNumber: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int
    ): SavePlayback {
        this.unitId = unitId
        this.tag = tag
        this.cameraNumber = cameraNumber
        this.eventTime = eventTime
        this.startTime = startTime
        this.duration = duration
        // Returning the instance lets the caller chain configuration straight into invoking the
        // use case.
        return this
    }

    /**
     * The video token is read at run time, not stored by params. The result is right(Unit)
     * whenever savePlayback returns normally. A thrown exception is not turned into a Failure
     * here.
     */
    override suspend fun run(): Either<Failure, Unit> {
        videoRepository.savePlayback(
            unitId = unitId!!,
            tag = tag!!,
            cameraNum = cameraNumber!!,
            eventTime = eventTime!!,
            startTime = startTime!!,
            duration = duration!!,
            videoToken = sessionRepository.getVideoToken()
        )
        return right(Unit)
    }
}
