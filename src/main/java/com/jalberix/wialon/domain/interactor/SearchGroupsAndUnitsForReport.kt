/*
 * Loads groups and then units from the item repository in two sequential calls and returns both
 * lists together in one Right as a Pair, with groups first.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class SearchGroupsAndUnitsForReport @Inject constructor(
    private val repository: ItemRepository
) : UseCase<Pair<List<Group>, List<SimpleUnit>>>() {

    override suspend fun run() = Pair(repository.searchGroups(), repository.searchUnits()).right()
}
