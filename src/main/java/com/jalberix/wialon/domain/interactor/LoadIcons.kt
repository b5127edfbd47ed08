/*
 * Loads unit icons from app settings using the current session id, and returns them as a Flow
 * through executeUseCase; there is no run override here.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UnitIconsModel
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class LoadIcons @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<UnitIconsModel>() {

    operator fun invoke(): Flow<Either<Failure, UnitIconsModel>> =
        executeUseCase { appSettingsRepository.loadUnitIcons(sessionRepository.getSid()) }
}
