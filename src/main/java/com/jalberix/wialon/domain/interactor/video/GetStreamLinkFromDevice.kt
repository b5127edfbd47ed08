/*
 * Requests a stream link for one camera channel of a unit, using the session video token. params
 * sets the start time, unit id and channel id on the instance and returns it for chaining; run
 * reads whatever values were last set.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.video.StreamLink
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import javax.inject.Inject

class GetStreamLinkFromDevice @Inject constructor(private val videoRepository: VideoRepository,
                                                  private val sessionRepository: SessionRepository) : UseCase<StreamLink>() {

    /**
     * Optional: it stays null unless params is given a start time, and it is passed to the
     * repository as is.
     */
    private var startTime: Long? = null
    /**
     * Unit id and channel id default to 0 rather than null, so run called before params sends 0
     * for both instead of throwing.
     */
    private var unitId: Long = 0
    private var channelId: Int = 0

    fun params(startTime: Long? = null,
               unitId: Long,
               channelId: Int): GetStreamLinkFromDevice {
        this.startTime = startTime
        this.unitId = unitId
        this.channelId = channelId
        return this
    }

    /**
     * Wraps the repository's link as right; the video token is fetched from the session on each
     * run.
     */
    override suspend fun run(): Either<Failure, StreamLink> {
        return right(videoRepository.getStreamLink(
            startTime,
            unitId,
            channelId,
            sessionRepository.getVideoToken()
        ))
    }
}
