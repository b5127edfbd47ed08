/*
 * Gives the stored server URL when the server can be changed, else an empty string; a plain
 * synchronous call, not a UseCase.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class GetAccountBaseUrl @Inject constructor(
    private val settingsDataRepository: SettingsRepository
) {
    fun getAccountBaseUrl(): String =
        when (settingsDataRepository.canChangeServer()) {
            true -> settingsDataRepository.getServerUrl()
            else -> ""
        }
}
