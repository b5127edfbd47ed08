/*
 * Reports whether settings migration is still pending by wrapping the migration repository's flag
 * in a right result, with no failure branch.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.MigrationRepository
import javax.inject.Inject

class IsMigrationNeeded @Inject constructor(private val migrationRepo: MigrationRepository) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        // The flag is read on every run, so repeated runs reflect any change made by
        // MigrateSettingsIfNeeded.
        return right(migrationRepo.isMigrationNeeded())
    }
}
