/*
 * Loads the units from the item repository and returns them as a Right; it takes no parameters,
 * and whatever list comes back is passed through unchanged.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * Interactor that gets list of units
 */
class SearchUnits @Inject constructor(
    private val repository: ItemRepository
) : UseCase<List<SimpleUnit>>() {

    override suspend fun run() = repository.searchUnits().right()
}
