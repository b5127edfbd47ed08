/*
 * Returns, as a success, the Long-to-Boolean map produced by the settings repository's
 * canCrudGeoFences. It takes no parameters and transforms nothing.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository

import javax.inject.Inject

class CanCrudGeoFences @Inject constructor(
        private val appSettingsRepository: SettingsRepository)
    : UseCase<Map<Long, Boolean>>() {

    override suspend fun run(): KFunctionResult<Map<Long, Boolean>> {
        return right(appSettingsRepository.canCrudGeoFences())
    }
}
