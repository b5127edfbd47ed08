/*
 * Asks the item repository whether new monitoring items are available, either for units or for the
 * other kind selected by isUnit, and returns its answer.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class AreNewMonitoringItemsAvailable @Inject constructor(
        private val itemRepository: ItemRepository): UseCase<Boolean>() {

    /**
     * Defaults to true, so a run without params asks about units.
     */
    private var isUnit: Boolean = true

    fun params(isUnit: Boolean): AreNewMonitoringItemsAvailable {
        this.isUnit = isUnit
        return this
    }

    override suspend fun run(): Either<Failure, Boolean> {
        return right(itemRepository.areNewMonitoringItemsAvailable(isUnit))
    }

}
