/*
 * Saves camera visibility settings for one unit's video file, keyed by unit id and the file
 * timestamp string, by delegating to the settings repository with no UseCase wrapper or result.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class SaveVideoFilesVisibilitySettings @Inject constructor(private val settingsDataRepository: SettingsRepository) {

    fun saveSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        settingsDataRepository.saveVideoFilesCameraVisibilitySettings(unitId, fileTimestamp, settings)
    }
}
