package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class ShouldShowAppUpdateDialog @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) {

    /**
     * No stored skip version reads as 0; always answers false for white-labeled apps.
     */
    fun shouldShowAppUpdateDialog(availableVersion: Int): Boolean {
        return appSettingsRepository.getVersionCodeToSkip()!! < availableVersion && !appSettingsRepository.isAppWhiteLabeled()
    }
}
