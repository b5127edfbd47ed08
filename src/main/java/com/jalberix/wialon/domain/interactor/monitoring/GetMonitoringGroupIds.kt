/*
 * Returns the monitoring group ids held by the session, chosen by a hosting flag that callers may
 * pass through params before running.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringGroupIds @Inject constructor(private val session: SessionRepository) : UseCase<List<Long>>() {

    private var isHosting: Boolean? = null

    fun params(isHosting: Boolean?): GetMonitoringGroupIds {
        this.isHosting = isHosting
        return this
    }

    override suspend fun run(): Either<Failure, List<Long>> {
        // A null flag falls back to the session's isHostingMonitoringMode value, whether it was
        // passed as null or params was never called.
        isHosting = isHosting ?: session.isHostingMonitoringMode
        return right(session.getMonitoringGroupsIds(isHosting!!))
    }
}
