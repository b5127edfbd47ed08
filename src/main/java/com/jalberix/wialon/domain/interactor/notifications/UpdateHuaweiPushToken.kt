/*
 * Saves the given token through setHuaweiPushToken, converting a null token into an empty string
 * before it is stored.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class UpdateHuaweiPushToken @Inject constructor(private val appSettings: AppSettingsRepository) {

    fun setToken(token: String?) {
        appSettings.setHuaweiPushToken(token.orEmpty())
    }
}
