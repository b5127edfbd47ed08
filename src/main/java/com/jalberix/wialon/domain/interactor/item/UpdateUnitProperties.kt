/*
 * Updates several unit properties in one repository call, exposed as a Flow built by
 * executeUseCase.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class UpdateUnitProperties @Inject constructor(
    private val repository: ItemRepository
) : UseCase<Unit>() {

    /**
     * Each nullable argument is passed through unchanged; unlike the other item use cases, no
     * params call is needed first.
     */
    operator fun invoke(unitId: Long, unitName: String?, unitIcon: String?, isIconRotated: Boolean?): Flow<Either<Failure, Unit>> = executeUseCase {
        repository.updateUnitProperties(unitId, unitName, unitIcon, isIconRotated)
    }

}
