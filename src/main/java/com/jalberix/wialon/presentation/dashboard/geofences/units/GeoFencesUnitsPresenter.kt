/*
 * Shows the units that sit inside one geofence and keeps that list current while its screen is
 * active. The view first gets the unit list handed in by the caller; after that, unit-update
 * events, session restore and reactivation each refetch every dashboard geofence and keep only the
 * entry whose id matches the shown one. The unit-update subscription is dropped when the
 * controller becomes inactive and added again when it becomes active. Menu actions post an
 * analytics event where one is sent, then hand off to the app or intent navigator.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units

import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class GeoFencesUnitsPresenter @Inject constructor(
    private val getDashboardGeoFences: GetDashboardGeoFences,
    private val listenEvents: ListenEvents,
    private var isReportExecuting: IsReportExecuting,
    private val intentNavigator: IntentNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber,
) : BaseMvpPresenter<GeoFencesUnitsContract.ContractView>(subscriber), GeoFencesUnitsContract.Presenter {

    /**
     * The first render uses only the passed-in units and makes no fetch; a null or empty list
     * shows the no-data state instead of a list.
     */
    override fun onNewViewInstance(address: GeoFenceWithVisibleState, units: List<UnitModel>?) {
        setOnSessionRestored { getGeoFencesWithUnits(address) }
        ifViewAttached {
            if (!units.isNullOrEmpty()) {
                it.showList(units)
                it.showUnitsCount(units.size)
            } else {
                it.showNoData(true)
            }
            it.showTitle()
            listenEvents.params(true).execute()
            // Every update event reloads the same geofence captured here, so the list follows unit
            // changes without the caller passing units again.
            subscribe(Event.UNIT_UPDATE) { getGeoFencesWithUnits(address) }
        }
    }

    /**
     * Going inactive only unsubscribes; going active refetches first so changes missed while
     * inactive appear, then subscribes again.
     */
    override fun onControllerUpdate(isActive: Boolean, address: GeoFenceWithVisibleState) {
        if (!isActive) {
            unSubscribe(Event.UNIT_UPDATE)
        } else {
            getGeoFencesWithUnits(address)
            subscribe(Event.UNIT_UPDATE) { getGeoFencesWithUnits(address) }
        }
    }

    /**
     * Both coordinates must be non-null here, as they are force-unwrapped after the analytics
     * event is posted.
     */
    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
                .execute { }
            it.showNavigationApps(latitude!!, longitude!!)
        }
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    /**
     * The caller's string becomes the value of the "type" field in the analytics event.
     */
    override fun menuClickAnalytic(param: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", param))
            .execute { }
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    override fun navigateToReports(listIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
            .execute { }
        appNavigator.showReport(listIds)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
            .execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun isReportExecuting() = isReportExecuting.isReportExecuting()

    /**
     * Picks the matching geofence by id from the full dashboard map, e.g. with keys 5 and 7 and a
     * shown id of 7, only the units of 7 are mapped with their states; if no key matches, the
     * result is an empty list.
     */
    private fun getGeoFencesWithUnits(geoFence: GeoFenceWithVisibleState) {
        getDashboardGeoFences.execute {
            it.either(
                // Failures are ignored; the list already shown stays.
                { },
                { geoFences: Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState?>>> ->
                    val units = geoFences.entries
                        .firstOrNull { entry -> entry.key.id == geoFence.id }
                        ?.value
                        ?.map { (unit, state) -> unit.toPresentation(state) }
                        .orEmpty()
                    ifViewAttached { view ->
                        view.showList(units)
                        // The count is only set when units remain, so on an empty result the view
                        // keeps whatever count it showed before while switching to no-data.
                        if (units.isNotEmpty()) {
                            view.showUnitsCount(units.size)
                            view.showNoData(false)
                        } else {
                            view.showNoData(true)
                        }
                    }
                }
            )
        }
    }
}
