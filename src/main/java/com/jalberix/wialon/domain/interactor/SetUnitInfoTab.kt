/*
 * Writes a pair of ints, given through params, into the session repository's unitInfoTab property
 * and reports success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetUnitInfoTab @Inject constructor(
        private val sessionRepository: SessionRepository
): UseCase<Unit>() {

    private var index: Pair<Int, Int>? = null

    fun params(index: Pair<Int, Int>) = apply { this.index = index }

    /**
     * params must be called before run, or index!! throws NullPointerException; the pair stays
     * set, so later runs reuse it.
     */
    public override suspend fun run() = sessionRepository.run { unitInfoTab = index!! }.right()
}
