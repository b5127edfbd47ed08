/*
 * Returns the session's measure system setting as an Int wrapped with right; the return type of
 * run is inferred from that expression.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUserMeasureSystem @Inject constructor(
    private val sessionRepository: SessionRepository,
) : UseCase<Int>() {

    public override suspend fun run() = right(sessionRepository.measureSystem)
}
