package com.jalberix.wialon.domain.interactor.menu

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

/**
 * Represents a use case for saving navigation menu items.
 *
 * By convention the [Either] type should be used with [Left] = [Failure] (on error case) and [Right] = [Unit] (on success case).
 *
 * @see Either
 * @see Failure
 * @see NavigationMenuItem
 */
class SetNavigationMenuItems @Inject constructor(private val sessionRepository: SessionRepository) :
    UseCase<Unit>() {

    /**
     * Null until params is called; the list set last is the one saved.
     */
    private var bottomMenuItems: List<NavigationMenuItem>? = null

    /**
     * Returns this instance so the call can be chained before run.
     */
    fun params(bottomMenuItems: List<NavigationMenuItem>): SetNavigationMenuItems {
        this.bottomMenuItems = bottomMenuItems
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Fails with a null pointer exception if params was never called.
        sessionRepository.setNavigationMenuItems(bottomMenuItems!!)
        return right(Unit)
    }
}
