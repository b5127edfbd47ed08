/*
 * Returns the session's server time together with its zone, wrapped as a right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.entities.ServerTime
import javax.inject.Inject

class GetServerTimeWithZone @Inject constructor(
    private val session: SessionRepository
) : UseCase<ServerTime>() {

    override suspend fun run() = right(session.getServerTimeWithZone())
}
