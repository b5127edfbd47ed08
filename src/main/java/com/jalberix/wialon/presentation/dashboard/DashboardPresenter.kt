/*
 * Shows the dashboard: it loads geofences and unit statuses, each paired with their units mapped
 * for display, and reloads both whenever a unit update event arrives. Loading starts in
 * onNewViewStateCreated, which shows the loader, starts the zone and status loads separately and
 * subscribes to updates. Each click posts an analytics event and then navigates with the clicked
 * group. The first lambda given to every either is empty, so that outcome leaves the loader and
 * shimmers unchanged.
 */
package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.toPresentation
import javax.inject.Inject

class DashboardPresenter @Inject constructor(
    private val getDashboardGeoFences: GetDashboardGeoFences,
    private val getDashboardConnectionStates: GetDashboardConnectionStates,
    private val getDashboardMotionTypes: GetDashboardMotionTypes,
    private val appNavigator: AppNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val subscriber: EventSubscriber,
    private var analyticsTrackScreen: AnalyticsTrackScreen) :
    BaseMvpPresenter<DashboardContract.ContractView>(subscriber), DashboardContract.Presenter {

    override fun trackScreen() {
        // Both outcomes of the screen tracking are ignored; nothing in the view depends on it.
        analyticsTrackScreen.params("path_statuses")
            .execute {
                it.either({}, {})
            }
    }

    override fun onGeoFenceSeeAllClicked(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        analyticsPostEvent.params(AnalyticsEvent("Dashboard_Status", "status", "geofences_all")).execute {
            it.either({},{}) }
        // Navigation follows right after the event is posted, whatever the event's outcome.
        appNavigator.goToDashboardGeoFences(items)
    }

    override fun onGeoFenceClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        analyticsPostEvent.params(AnalyticsEvent("Dashboard_Status", "status", "geofence")).execute {
            it.either({},{}) }
        appNavigator.goToDashboardGeoFenceUnits(item.first, item.second)
    }

    override fun onStateItemClicked(item: Pair<UnitStatus?, List<UnitModel>>) {
        // Turns the status into an analytics label, for example STATIONARY_IGNITION_ON gives
        // "stationary_ign". A null status falls to else and yields a single space, and the null is
        // still passed on to the navigator.
        val status = when(item.first){
            UnitStatus.ONLINE -> "online"
            UnitStatus.OFFLINE -> "offline"
            UnitStatus.MOVING -> "moving"
            UnitStatus.STATIONARY -> "stationary"
            UnitStatus.STATIONARY_IGNITION_ON -> "stationary_ign"
            UnitStatus.NO_CURRENT_DATA -> "no_actual_state"
            UnitStatus.DATA_DETERMINED_BY_LBS -> "lbs_data"
            UnitStatus.NO_MESSAGES -> "no_data"
            else -> " "
        }
        analyticsPostEvent.params(AnalyticsEvent("Dashboard_Status", "status", "$status")).execute{it.either({},{})}
        appNavigator.goToDashboardMotionStateUnits(item.first, item.second)
    }


    override fun onNewViewStateCreated() {
        // Nothing is loaded or subscribed if no view is attached at this moment.
        ifViewAttached { view ->
            view.toggleLoader(true)
            getZones()
            getTypesWithUnits()
            subscribeToUpdate()
        }
    }

    private fun getZones() {
        // A new list is made on each call, so a reload replaces the previous zones instead of
        // appending to them.
        val geFencesWithUnits: MutableList<Pair<GeoFenceWithVisibleState, List<UnitModel>>> = arrayListOf()
        getDashboardGeoFences.execute {
            it.either({}, { geoFences ->
                geoFences.forEach { (geoFence, units) ->
                    geFencesWithUnits.add(Pair(geoFence.toPresentation(), units.map { (unit, state) -> unit.toPresentation(state) }))
                }
                // Both loads hide the loader, so whichever finishes first turns it off while the
                // other may still be running.
                ifViewAttached { view ->
                    view.toggleLoader(false)
                    view.hideZonesShimmer()
                    // An empty result shows the no-zones state instead of an empty list.
                    if (geFencesWithUnits.isEmpty()) view.showNoZones() else view.showZonesWithUnits(geFencesWithUnits)
                }
            })
        }
    }

    private fun getTypesWithUnits() {
        // One list collects both results, connection states first, then motion types, which is the
        // order the view receives them in.
        val statusesWithUnits: MutableList<Pair<UnitStatus, List<UnitModel>>> = arrayListOf()
        getDashboardConnectionStates.execute { either ->
            either.either({}, { connectionStates ->
                connectionStates.forEach { (status, units) ->
                    statusesWithUnits.add(Pair(status, units.map { (unit, state) -> unit.toPresentation(state) }))
                }
                // Motion states are collected into the same list after the connection states
                getDashboardMotionTypes.execute { either ->
                    either.either({}, { motionTypes ->
                        motionTypes.forEach { (status, units) ->
                            statusesWithUnits.add(Pair(status, units.map { (unit, state) -> unit.toPresentation(state) }))
                        }
                        ifViewAttached { view ->
                            view.toggleLoader(false)
                            view.hideStatusShimmer()
                            view.showUnitsStatuses(statusesWithUnits)
                        }
                    })
                }
            })
        }
    }

    private fun subscribeToUpdate() {
        // Every unit update reloads statuses and zones, each with its own fresh list.
        subscribe(Event.UNIT_UPDATE) {
            getTypesWithUnits()
            getZones()
        }
    }

    override fun onControllerUpdate(isActive: Boolean) {
        // When inactive, only the update subscription is dropped and the shown data stays. When
        // active again, both loads run at once and the subscription is restored.
        if (!isActive) unSubscribe(Event.UNIT_UPDATE) else {
            getTypesWithUnits()
            getZones()
            subscribeToUpdate()
        }
    }

    override fun detachView() {
        // Only delegates to the base presenter.
        super.detachView()
    }

    override fun attachView(view: DashboardContract.ContractView) {
        super.attachView(view)
    }
}
