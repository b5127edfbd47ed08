/*
 * Renames a unit: params stores the id and new name, and run passes both to the repository and
 * returns Unit once it completes.
 */
package com.jalberix.wialon.domain.interactor.item

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class UpdateUnitName @Inject constructor(private val repository: ItemRepository): UseCase<Unit>() {

    private var unitId: Long? = null
    private var name: String? = null

    fun params(unitId: Long, name: String): UpdateUnitName {
        this.unitId = unitId
        this.name = name
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Both !! throw NullPointerException if params was not called before run.
        repository.updateUnitName(unitId!!, name!!)
        return right(Unit)
    }

}
