/*
 * Mosby MVP contract for the all-units map. Presenter lists the actions the map screen triggers,
 * and ContractView lists the callbacks through which the presenter pushes units, the user's
 * location and geofence reloads back to the view.
 */
package com.jalberix.wialon.presentation.map

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * The map of all units: markers, search among them, my location and the geofence overlay.
 */
class MapContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun trackScreen()

        fun onMapReady()

        fun startLocationUpdate()

        fun stopLocationUpdate()

        fun updateMyLocation()

        fun subscriberUnitUpdate()

        fun updateUnits()

        /**
         * unit may be null, but the id and the name are always passed.
         */
        fun goToInfoMap(unitId: Long, unitName: String, unit: UnitModel?)
    }

    interface ContractView : BaseMvpView {
        fun onUnitsLoaded(units: List<UnitModel>)

        fun onUpdateUnits(units: List<UnitModel>)

        fun showUserList(users: List<UnitModel>)

        fun onLocationLoaded(location: Location)

        fun reloadGeoFences()
    }
}
