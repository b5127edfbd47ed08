/*
 * Loads history events for one unit through the history repository. params fills the request
 * fields and returns the same instance for chaining. run then passes all of them to the repository
 * in one call and wraps the result with right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.HistoryEvents
import com.jalberix.wialon.domain.repository.HistoryRepository

import javax.inject.Inject

class LoadHistoryEvents @Inject constructor(
    private val historyRepository: HistoryRepository
) : UseCase<HistoryEvents>() {

    private var unitId: Long? = null
    private var offsetFromNow: Int? = null
    private var speedingMode: Int? = null
    private var speedLimit: Int? = null
    private var speedingMinDuration: Int? = null
    /**
     * Each params call resets this to false unless true is passed. A value of true then stays for
     * every run until the next params call.
     */
    private var clearCache: Boolean = false

    fun params(
        unitId: Long,
        offsetFromNow: Int,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
        clearCache: Boolean = false
    ): LoadHistoryEvents {
        this.unitId = unitId
        this.offsetFromNow = offsetFromNow
        this.speedingMode = speedingMode
        this.speedLimit = speedLimit
        this.speedingMinDuration = speedingMinDuration
        this.clearCache = clearCache
        return this
    }

    /**
     * unitId and offsetFromNow are required and throw if params was not called first; the three
     * speeding values may be null and are passed on as they are.
     */
    public override suspend fun run(): Either<Failure, HistoryEvents>  = right(
        historyRepository.loadHistoryEvents(
            unitId!!,
            offsetFromNow!!,
            speedingMode,
            speedLimit,
            speedingMinDuration,
            clearCache
        )
    )
}
