/*
 * Loads map layers from a field-injected repository and returns them as a right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.MapLayersRepository
import javax.inject.Inject

class GetMapLayers @Inject constructor() : UseCase<Any>() {

    /**
     * The field is injected rather than passed to the constructor, so calling run before injection
     * throws.
     */
    @Inject
    lateinit var repository: MapLayersRepository

    override suspend fun run() = right(repository.loadLayers())
}
