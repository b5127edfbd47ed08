package com.jalberix.wialon.domain.interactor.menu

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

/**
 * Represents a use case for getting navigation menu items.
 *
 * By convention the [Either] type should be used with [Left] = [Failure] (on error case) and [Right] = ([NavigationMenuItem]) (on success case).
 *
 * @see Either
 * @see Failure
 * @see NavigationMenuItem
 */
class GetNavigationMenuItems @Inject constructor(private val sessionRepository: SessionRepository) :
    UseCase<List<NavigationMenuItem>>() {

    /**
     * Items come back in ascending position order regardless of how the repository stores them.
     */
    override suspend fun run(): Either<Failure, List<NavigationMenuItem>> {
        return right(sessionRepository.getNavigationMenuItems()
            .sortedBy {
                it.position
            })
    }
}
