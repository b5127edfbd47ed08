/*
 * Returns the measure system of a resource. The caller must set the resource id with param before
 * run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetResourceMeasure @Inject constructor(
    private val session: SessionRepository
) : UseCase<Any>() {

    /**
     * This stays null until param is called, and run dereferences it with !!, so skipping param
     * throws.
     */
    var resourceId: Long? = null

    fun param(resourceId: Long): GetResourceMeasure {
        this.resourceId = resourceId
        return this
    }

    override suspend fun run() = right(session.getResourceMeasureSystem(resourceId!!))
}
