/*
 * Sets whether a unit's icon is rotated by passing the unit id and flag to the repository; params
 * must be called first, and run returns Unit once the call completes.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class UpdateIconRotation @Inject constructor(private val repository: ItemRepository): UseCase<Unit>() {

    private var unitId: Long? = null
    private var isIconRotated: Boolean? = null

    fun params(unitId: Long, isIconRotated: Boolean): UpdateIconRotation {
        this.unitId = unitId
        this.isIconRotated = isIconRotated
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Throws NullPointerException if either value was never set.
        repository.updateIconRotation(unitId!!, isIconRotated!!)
        return right(Unit)
    }

}
