/*
 * Drives the map screen. When the map is ready it loads every unit with its state and shows them.
 * If there are none, it reads the monitoring tab, updates the session's monitored items, then
 * reloads units through MapPresenterUpdateMonitoringHandler. Location tracking is switched on or
 * off through ListenLocation together with a LOCATION_UPDATE subscription, and each event fetches
 * the current location. Unit and zone-visibility events refresh units or geofences, results reach
 * the view only while it is attached, and failures are dropped silently.
 */
package com.jalberix.wialon.presentation.map

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.model.UnitModel

import javax.inject.Inject
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState

class MapPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private var navigator: AppNavigator,
    private var getAllUnits: GetAllUnitsWithState,
    private val listenLocation: ListenLocation,
    private val getLocation: GetLocation,
    private val intentNavigator: IntentNavigator,
    private var updateMonitoringUnits: UpdateSessionItems,
    private val getMonitoringTab: GetMonitoringTab,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val analyticsTrackScreen: AnalyticsTrackScreen
) : BaseMvpPresenter<MapContract.ContractView>(subscriber), MapContract.Presenter {

    override fun trackScreen() {
        // Records a view of the "path_map" screen; the result is ignored.
        analyticsTrackScreen.params("path_map").execute { }
    }

    /**
     * A failure is ignored, so the view receives nothing.
     */
    override fun onMapReady() = getAllUnits.execute {
        it.either({}, { units ->
            // No units on the map: decide which monitoring list to load instead
            if (units.isEmpty()) {
                handleEmptyUnitsList()
            } else {
                showUnits(units)
            }
        })
    }

    internal fun handleEmptyUnitsList() = getMonitoringTab.execute {
        // A failure reading the tab falls back to unit monitoring; otherwise only tab 0 means
        // units, so tab 1 passes false.
        it.either({ updateMonitoring(true) }, { tab -> updateMonitoring(tab == 0) })
    }

    internal fun updateMonitoring(isUnit: Boolean) =
        updateMonitoringUnits.params(isUnit).execute {
            // The handler only shows what comes back, so a still-empty result is shown as an empty
            // list and does not loop back into handleEmptyUnitsList.
            it.either({}, { getAllUnits.execute(MapPresenterUpdateMonitoringHandler(this)) })
        }

    internal fun showUnits(units: Map<AppUnit, UnitState?>) =
        ifViewAttached { view -> view.onUnitsLoaded(units.map { (unit, state) -> unit.toPresentation(state) }) }

    override fun startLocationUpdate() {
        listenLocation.params(true).execute { }
        // Each LOCATION_UPDATE event triggers a fresh getLocation call rather than carrying the
        // location itself.
        subscribe(Event.LOCATION_UPDATE) { updateMyLocation() }
    }

    override fun stopLocationUpdate() {
        listenLocation.params(false).execute { }
        // Mirrors startLocationUpdate; after unsubscribing, no further location fetches are
        // triggered by events.
        unSubscribe(Event.LOCATION_UPDATE)
    }

    override fun updateMyLocation() = getLocation.execute {
        it.either({}, { location -> ifViewAttached { view -> view.onLocationLoaded(location) } })
    }

    override fun subscriberUnitUpdate() {
        // No unit or geofence refreshes arrive until this has been called.
        subscribe(Event.UNIT_UPDATE) { updateUnits() }
        subscribe(Event.ZONE_VISIBILITY_UPDATE) {
            ifViewAttached {
                it.reloadGeoFences()
            }
        }
    }

    override fun updateUnits() = getAllUnits.execute {
        // Unlike onMapReady, an empty result goes straight to the view through onUpdateUnits, with
        // no monitoring fallback.
        it.either({}, { units -> ifViewAttached { view -> view.onUpdateUnits(units.map { (unit, state) -> unit.toPresentation(state) }) } })
    }

    override fun goToInfoMap(unitId: Long, unitName: String, unit: UnitModel?) {
        // The unit model may be null and is passed on unchanged.
        navigator.showUnitInfo(unitId, unitName, unit = unit)
    }
}
