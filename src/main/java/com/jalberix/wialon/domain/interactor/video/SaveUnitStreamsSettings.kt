/*
 * Passes a unit's stream settings straight to the settings repository. It is not a UseCase, so the
 * call runs on the caller's thread and has no Either result.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class SaveUnitStreamsSettings @Inject constructor(private val settingsDataRepository: SettingsRepository) {

    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings) {
        settingsDataRepository.saveUnitStreamsSettings(unitId, settings)
    }
}
