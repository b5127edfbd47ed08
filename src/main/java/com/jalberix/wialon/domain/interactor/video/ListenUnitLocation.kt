/*
 * Switches position data flags on or off for one unit and records which unit the video map
 * follows. params sets the unit id and the listen flag, and run then makes the two repository
 * calls for that choice.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class ListenUnitLocation @Inject constructor(private val itemRepository: ItemRepository) : UseCase<List<List<Parameter>?>>() {

    private var unitId: Long? = null
    /**
     * Defaults to true; params always overwrites it.
     */
    private var listen: Boolean = true

    fun params(unitId: Long, listen: Boolean): ListenUnitLocation {
        this.unitId = unitId
        this.listen = listen
        return this
    }

    override suspend fun run(): Either<Failure, List<List<Parameter>?>> {
        val data: List<List<Parameter>?>
        // When listening, saves the unit id as the video map unit and passes true. Otherwise it
        // clears the saved id with null and passes false. Both branches send a one-element list
        // holding the unit id and return the repository's per-item parameter lists as right.
        if (listen) {
            itemRepository.saveVideoMapUnitID(unitId)
            data = itemRepository.updateDataFlagsPositionData(listOf(unitId!!), true)
        } else {
            itemRepository.saveVideoMapUnitID(null)
            data = itemRepository.updateDataFlagsPositionData(listOf(unitId!!), false)
        }
        return right(data)
    }
}
