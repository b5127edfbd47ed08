/*
 * Runs the repository's permission check as a use case; run always returns right(Unit), so the
 * outcome of the check never reaches the caller through the returned Either.
 */
package com.jalberix.wialon.domain.interactor.permission

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.PermissionRepository
import javax.inject.Inject

internal class CheckPermission @Inject constructor(private val permissionRepository: PermissionRepository) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        permissionRepository.checkPermission()
        return right(Unit)
    }
}
