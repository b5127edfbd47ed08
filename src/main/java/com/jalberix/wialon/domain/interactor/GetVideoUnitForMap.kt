/*
 * Reads the session's video unit for the map directly, without the UseCase base class or Either
 * wrapping.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetVideoUnitForMap @Inject constructor(
    private val sessionRepository: SessionRepository,
) {

    fun getVideoUnitForMap() = sessionRepository.videoUnitForMap
}
