/*
 * Deletes one unit's video files using the session's video token. params stores the file names and
 * unit id on the instance and returns it for chaining; run must follow on the same instance.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import javax.inject.Inject

class DeleteVideoFile @Inject constructor(private val videoRepository: VideoRepository,
                                          private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    /**
     * lateinit and evaluated first in run, so calling run before params throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileNames: List<String>
    private var unitId: Long? = null

    fun params(fileNames: List<String>, unitId: Long): DeleteVideoFile {
        this.fileNames = fileNames
        this.unitId = unitId
        return this
    }

    /**
     * Returns right(Unit) once deleteVideoFiles returns. The token is fetched from the session on
     * each run.
     */
    override suspend fun run(): Either<Failure, Unit> {
        videoRepository.deleteVideoFiles(fileNames, unitId!!, sessionRepository.getVideoToken())
        return right(Unit)
    }
}
