/*
 * Returns the settings repository's version comparison directly from invoke, with no UseCase
 * wrapping, so callers get a plain Boolean.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.SettingsRepository

import javax.inject.Inject

class IsLocalVersionLowerThan2204 @Inject constructor(
    private val settingsRepository: SettingsRepository
) {
    operator fun invoke(): Boolean = settingsRepository.isLocalVersionLowerThan2204()
}
