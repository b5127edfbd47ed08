/*
 * Holds a unit id and its video settings set through params. On run it writes them through the
 * item repository and returns right(Unit) when that write returns normally.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class UpdateUnitVideoSettings @Inject constructor(
    private val itemRepository: ItemRepository
) : UseCase<Unit>() {

    private var unitId: Long? = null
    /**
     * The repository accepts Triple<Int?, Int, String>. A list of non-null Triples passes because
     * List is covariant.
     */
    private var settings: List<Triple<Int, Int, String>>? = null

    fun params(unitId: Long, settings: List<Triple<Int, Int, String>>): UpdateUnitVideoSettings {
        this.unitId = unitId
        this.settings = settings
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Both !! throw a NullPointerException if params was not called first.
        itemRepository.updateVideoSettings(unitId!!, settings!!)
        return right(Unit)
    }
}
