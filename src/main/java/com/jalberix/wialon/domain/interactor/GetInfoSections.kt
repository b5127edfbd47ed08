/*
 * Returns the session's info section items wrapped as a right, with no failure path.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetInfoSections @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Any>() {

    override suspend fun run() = right(sessionRepository.getInfoSectionItems())
}
