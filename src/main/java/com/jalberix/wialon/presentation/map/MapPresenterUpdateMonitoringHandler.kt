/*
 * Turns a units-with-state result into a callback for MapPresenter: on success it hands the map to
 * showUnits, and on failure it does nothing.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState

class MapPresenterUpdateMonitoringHandler(private val presenter: MapPresenter) :
    (Either<Failure, Map<AppUnit, UnitState?>>) -> Unit {

    override fun invoke(result: Either<Failure, Map<AppUnit, UnitState?>>) {
        result.either({}, { units -> presenter.showUnits(units) })
    }
}
