/*
 * Turns an Either result into list updates: the failure side goes to UnitsFailureHandler and the
 * success side goes to a UnitsSuccessHandler built from the stored units map and presenter.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState

internal class MonitoringUnitsResultHandler(
    private val units: Map<AppUnit, UnitState>,
    private val presenter: UnitsListPresenter
) : (Either<Failure, Boolean>) -> Unit {
    override operator fun invoke(resource: Either<Failure, Boolean>) {
        resource.either(UnitsFailureHandler, UnitsSuccessHandler(units, presenter))
    }
}
