/*
 * Loads the groups from the item repository and returns them as a Right; it takes no parameters,
 * and an empty list is passed through unchanged.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

/**
 * Interactor that gets list of groups
 */
class SearchGroups @Inject constructor(
    private val repository: ItemRepository
) : UseCase<List<Group>>() {

    override suspend fun run() = repository.searchGroups().right()
}
