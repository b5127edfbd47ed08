/*
 * Use case that returns every unit held by the item repository, always as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class GetAllUnits @Inject constructor(private val itemRepository: ItemRepository) : UseCase<List<AppUnit>>() {
    override suspend fun run(): Either<Failure, List<AppUnit>> {
        // Exceptions from the repository are not turned into a Failure.
        return right(itemRepository.getAllUnits())
    }
}
