/*
 * Implements the presenter's result callbacks as named function types instead of lambdas. Branch
 * handlers come in pairs: (Failure) -> Unit for Left and (T) -> Unit for Right. Handlers of a
 * whole result take Either<Failure, Unit>. Handlers that touch nothing are singleton objects. The
 * others hold the presenter p and use its nullable view, its syncWithWeb property,
 * subscribeToUpdate and handleLoadedUnits, so those members must be visible from this package.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState

/*
 * The branches of UnitsListPresenter's use-case results: each Left gets the failure, each Right
 * the value. The view is reached through the presenter's attached view (null once detached). The objects stand for results the list does not act on (fire-and-forget writes and
 * analytics); the list then follows the server's update events instead.
 */

// ---- new units ----

/** The check is made again on the next UNIT_CREATED event. */
object CheckNewUnitsFailureHandler : (Failure) -> Unit {
    /**
     * Returning Unit drops the failure, so nothing is shown.
     */
    override fun invoke(failure: Failure) = Unit
}

/**
 * Holds the presenter only to reach its view when the check returns.
 */
class CheckNewUnitsSuccessHandler(private val p: UnitsListPresenter) : (Boolean) -> Unit {
    override fun invoke(available: Boolean) {
        // A false result leaves the view untouched, and so does a detached view.
        if (available) p.view?.newUnitsAvailable()
    }
}

/** The added units reach the list with the next UNIT_UPDATE event. */
object AddNewUnitsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

/**
 * The outcome of clearing is dropped in the same way as the outcome of adding.
 */
object ClearNewUnitsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

// ---- loading ----

/** The session items could not be updated: the units stored locally are shown and kept updated. */
class LoadUnitsFailureHandler(private val p: UnitsListPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Progress is hidden first. Then, as on success, the presenter subscribes to updates, so
        // the subscription is made whichever way the load ends.
        p.view?.showProgressBar(false)
        p.subscribeToUpdate()
    }
}

class LoadUnitsSuccessHandler(private val p: UnitsListPresenter) : (Unit) -> Unit {
    /**
     * The Unit result carries nothing, so success only starts the update subscription.
     */
    override fun invoke(result: Unit) = p.subscribeToUpdate()
}

class GetUnitsFailureHandler(private val p: UnitsListPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        // Unlike the load failure, this neither subscribes nor changes the list.
        p.view?.showProgressBar(false)
    }
}

/**
 * UnitState here is the domain entity, because the explicit import wins over the view-state class
 * of the same name in this package.
 */
class GetUnitsSuccessHandler(private val p: UnitsListPresenter) : (Map<AppUnit, UnitState?>) -> Unit {
    override fun invoke(units: Map<AppUnit, UnitState?>) = p.handleLoadedUnits(units)
}

/** Filling an empty work list shows up with the next update of the units. */
object HandleLoadedUnitsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

/** A failed monitoring update leaves the list as it was. */
object UnitsFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

/** After the monitoring update the units loaded for it are shown. */
class UnitsSuccessHandler(
    private val units: Map<AppUnit, UnitState>,
    private val p: UnitsListPresenter
) : (Boolean) -> Unit {
    /**
     * The Boolean result is ignored. The units captured at construction go to handleLoadedUnits
     * whether it is true or false.
     */
    override fun invoke(result: Boolean) = p.handleLoadedUnits(units)
}

// ---- promos and sync mode ----

/** Without the flag the promo is not shown. */
object DriverNamesFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class DriverNamesSuccessHandler(private val p: UnitsListPresenter) : (Boolean) -> Unit {
    override fun invoke(required: Boolean) {
        if (required) p.view?.showPromoForEditIcons()
    }
}

object HidePromoForIconsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

/** The mode stays as last known. */
object SyncWithWebFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class SyncWithWebSuccessHandler(private val p: UnitsListPresenter) : (Boolean) -> Unit {
    override fun invoke(syncWithWeb: Boolean) {
        // The flag is stored on the presenter before the view is told, so it is kept even when no
        // view is attached.
        p.syncWithWeb = syncWithWeb
        p.view?.isSyncWithWeb(syncWithWeb)
    }
}

object SwipePromoFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class SwipePromoSuccessHandler(private val p: UnitsListPresenter) : (Boolean) -> Unit {
    override fun invoke(required: Boolean) {
        if (required) p.view?.showPromoForMonitoringListSwipe()
    }
}

object HidePromoForMonitoringListSwipeHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

// ---- list changes and analytics ----

/** The removed unit leaves the list with the next UNIT_UPDATE event. */
object UpdateMonitoringUnitsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

object UpdateMonitoringUnitsAnalyticsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

object CopyCoordinatesHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

object OpenNavigateAppHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

object NavigateToReportsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}

object PostSearchAnalyticsHandler : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) = Unit
}
