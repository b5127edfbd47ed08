package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

/**
 * Interactor that sets dont show update notification version code
 */
class SaveVersionCodeToSkip @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    /**
     * Stores the given version code so its update notification can be skipped.
     */
    fun setVersionCodeToSkip(availableVersion: Int) = appSettingsRepository.setVersionCodeToSkip(availableVersion)
}
