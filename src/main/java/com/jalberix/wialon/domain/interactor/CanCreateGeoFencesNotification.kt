/*
 * Use case that asks the settings repository whether geofence notifications may be created and
 * returns that flag wrapped in right; this code never builds a left value.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanCreateGeoFencesNotification @Inject constructor(
	private val appSettingsRepository: SettingsRepository
) : UseCase<Boolean>() {

	override suspend fun run(): Either<Failure, Boolean> {
		return right(appSettingsRepository.canCreateGeoFencesNotification())
	}
}
