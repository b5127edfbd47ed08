package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class ShouldShowAppUpdateDialog @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    /**
     * Fails with a null-pointer exception if no skip version is stored, and always answers false
     * for white-labeled apps.
     */
    fun shouldShowAppUpdateDialog(availableVersion: Int): Boolean {
        return appSettingsRepository.getVersionCodeToSkip()!! < availableVersion && !appSettingsRepository.isAppWhiteLabeled()
    }
}
