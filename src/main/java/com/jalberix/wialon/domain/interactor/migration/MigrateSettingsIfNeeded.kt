/*
 * Copies legacy values from the migration repository into the current settings stores, then
 * migrates the database and clears the pending flag. All legacy values are read before any write,
 * and the flag is cleared last, so if an earlier step throws, isMigrationNeeded still reports
 * true. When nothing is pending it returns a left with UnknownFailure rather than success, so
 * callers can tell a performed migration from a no-op.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class MigrateSettingsIfNeeded @Inject constructor(
        private val migrationRepo: MigrationRepository,
        private val settingsRepo: SettingsRepository,
        private val appSettingsRepository: AppSettingsRepository) : UseCase<Unit>() {

    private var start: Boolean? = null

    fun params(start: Boolean): MigrateSettingsIfNeeded {
        this.start = start
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        return if (migrationRepo.isMigrationNeeded()) {
            val screen = migrationRepo.getActiveScreenMode()
            val ringtone = migrationRepo.getRingtoneValue()
            val button = migrationRepo.getZoomButtonSetting()
            val fcmToken = migrationRepo.getFcmToken()
            // A null legacy token is skipped, so setFcmToken is not called and the app setting is
            // left unchanged.
            fcmToken?.let { appSettingsRepository.setFcmToken(it) }
            settingsRepo.saveBlockScreenMode(screen)
            settingsRepo.saveRingtoneId(ringtone)
            settingsRepo.saveShowZoomButton(button)
            settingsRepo.saveSettings()
            // The database migration runs only after saveSettings has persisted the individually
            // saved values.
            migrationRepo.migrateBd()
            migrationRepo.setMigrationNeeded(false)
            right(Unit)
        } else {
            left(Failure.UnknownFailure)
        }
    }
}
