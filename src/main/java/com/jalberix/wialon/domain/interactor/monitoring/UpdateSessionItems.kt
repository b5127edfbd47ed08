/*
 * Refreshes the item repository's session items for the units tab or the other tab, unless the
 * caller asks to skip loading. Values set through params stay on the instance across runs until
 * params is called again.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateSessionItems @Inject constructor(private val itemRepository: ItemRepository, private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    private var isUnitsTab: Boolean? = null
    private var isWithoutLoad: Boolean? = null

    fun params(isUnitsTab: Boolean, isWithoutLoad: Boolean = false): UpdateSessionItems {
        this.isUnitsTab = isUnitsTab
        this.isWithoutLoad = isWithoutLoad
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // When isWithoutLoad is true, the repository is never touched and success is returned at
        // once. The default of false, or a params call that never happened, falls through to the
        // update.
        if (isWithoutLoad == true) {
            return right(Unit)
        }

        // If params was never called, the tab falls back to the session's current mode, which is
        // read again on every run.
        val unitsTab = isUnitsTab ?: sessionRepository.isUnitsMonitoringMode()

        itemRepository.updateSessionItems(unitsTab)

        return right(Unit)
    }
}
