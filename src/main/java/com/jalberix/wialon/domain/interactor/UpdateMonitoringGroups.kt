/*
 * Passes a map from group to wanted monitoring flag, together with the session's current
 * monitoring mode, to the item state repository. states is lateinit, so params must be called
 * before run or reading it throws UninitializedPropertyAccessException.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateMonitoringGroups @Inject constructor(
    private val itemStateRepository: ItemStateRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private lateinit var states: Map<Group, Boolean>
    private var isHosting: Boolean? = null

    fun params(
        states: Map<Group, Boolean>, isHosting: Boolean
    ) = apply {
        this.states = states
        this.isHosting = isHosting
    }

    public override suspend fun run(): Either<Failure, Unit> {
        // The mode comes from the session at run time, not from params.
        val monitoringMode = sessionRepository.getMonitoringMode()

        itemStateRepository.updateMonitoringGroups(monitoringMode, states)
        return Unit.right()
    }

}
