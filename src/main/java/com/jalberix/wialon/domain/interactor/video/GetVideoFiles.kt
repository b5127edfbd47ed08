/*
 * Lists the video files for one unit between two times, using the session's video token. params
 * stores the unit id and time bounds on the instance and returns it for chaining; run reads them,
 * so both calls must go to the same instance, in that order.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.video.VideoFile
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import javax.inject.Inject

class GetVideoFiles @Inject constructor(private val videoRepository: VideoRepository,
                                        private val itemRepository: ItemRepository,
                                        private val sessionRepository: SessionRepository) : UseCase<List<VideoFile>>() {

    /**
     * All three stay null until params; run asserts each with !!, which throws
     * NullPointerException if params was skipped.
     */
    private var unitId: Long? = null
    private var startTime: Long? = null
    private var endTime: Long? = null

    fun params(unitId: Long,
               startTime: Long,
               endTime: Long) : GetVideoFiles {
        this.unitId = unitId
        this.startTime = startTime
        this.endTime = endTime
        return this
    }

    /**
     * The arguments are passed by name, so timeFrom and timeTo bind to the right parameters
     * whatever their declared order. The returned list is wrapped as right without filtering.
     */
    override suspend fun run(): Either<Failure, List<VideoFile>> {
        return right(videoRepository
                .getVideoFiles(
                        unitId = unitId!!,
                        timeFrom = startTime!!,
                        timeTo = endTime!!,
                        token = sessionRepository.getVideoToken()))

    }
}
