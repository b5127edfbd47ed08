/*
 * Synchronous check, outside the UseCase flow, returning whatever the settings repository reports
 * about changing the server.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class CanChangeServer @Inject constructor(
	private val settingsDataRepository: SettingsRepository
) {

	fun isChangeServerAvailable(): Boolean = settingsDataRepository.canChangeServer()
}
