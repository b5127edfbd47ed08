/*
 * Reads the settings of the user held by the session repository and returns them as a Right; it
 * takes no parameters, and nothing here produces a Left.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Interactor that loads settings
 */
class LoadSettings @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Settings>() {

    override suspend fun run() = sessionRepository.getUser().settings.right()
}
