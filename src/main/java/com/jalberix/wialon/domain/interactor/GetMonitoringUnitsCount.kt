/*
 * Returns the item repository's monitoring units count as a right, with no failure path.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetMonitoringUnitsCount @Inject constructor(
    private val itemRepository: ItemRepository
) : UseCase<Any>() {

    override suspend fun run() = right(itemRepository.getMonitoringUnitsCount())
}
