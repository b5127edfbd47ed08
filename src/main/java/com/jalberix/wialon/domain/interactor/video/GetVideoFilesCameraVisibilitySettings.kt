/*
 * Fetches the camera visibility settings for a unit at a given file timestamp from the settings
 * repository and returns the result, possibly null, without further processing.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class GetVideoFilesCameraVisibilitySettings @Inject constructor(private val settingsDataRepository: SettingsRepository) {

    fun getSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettings? {
        val settings = settingsDataRepository.getVideoFilesCameraVisibilitySettings(unitId, fileTimestamp)
        return settings
    }
}
