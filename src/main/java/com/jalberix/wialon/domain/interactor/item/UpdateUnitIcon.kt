/*
 * Sets a unit's icon by handing the unit id and the given name to the repository. params stores
 * both values beforehand, and run returns Unit after the call.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class UpdateUnitIcon @Inject constructor(private val repository: ItemRepository): UseCase<Unit>() {

    private var unitId: Long? = null
    private var name: String? = null

    fun params(unitId: Long, name: String): UpdateUnitIcon {
        this.unitId = unitId
        this.name = name
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Without a prior params call this throws NullPointerException.
        repository.updateUnitIcon(unitId!!, name!!)
        return right(Unit)
    }

}
