/*
 * Presents the list of units that share one status on the dashboard. On a new view state it shows
 * any units it is given and registers a reload for when the session is restored. It then
 * subscribes to UNIT_UPDATE, and each update fetches a status-keyed map, from connection states
 * for ONLINE and OFFLINE or from motion types for any other status, and shows the entry for this
 * status. Menu actions post an analytics event where coded, then hand off to the app or intent
 * navigator. onControllerUpdate drops or restores the update subscription as the controller's
 * active state changes.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

internal class MotionStateUnitsPresenter @Inject constructor(
    private val getDashboardMotionTypes: GetDashboardMotionTypes,
    private val getDashboardConnectionStates: GetDashboardConnectionStates,
    private var isReportExecuting: IsReportExecuting,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ListenEvents,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber
) : BaseMvpPresenter<MotionStateUnitsContract.ContractView>(subscriber),
    MotionStateUnitsContract.Presenter {

    // Online/offline statuses come from connection states, the rest from motion types
    private fun getTypesWithUnits(type: UnitStatus) {
        if (UnitStatus.OFFLINE == type || UnitStatus.ONLINE == type) {
            // The failure branch is empty, so after an error the view keeps whatever list it
            // already shows.
            getDashboardConnectionStates.execute { either ->
                either.either(
                    { },
                    { connectionState ->
                        showListOrNoData(type, connectionState)
                    }
                )
            }
        } else {
            getDashboardMotionTypes.execute { either ->
                either.either(
                    { },
                    { motionState ->
                        showListOrNoData(type, motionState)
                    }
                )
            }
        }
    }

    /**
     * A status missing from the map is treated like an empty list. Example: the map holds ONLINE
     * with 3 entries. For ONLINE the view gets three models, a count of 3 and no-data hidden. For
     * OFFLINE it gets an empty list and the no-data state.
     */
    private fun showListOrNoData(
        type: UnitStatus,
        units: Map<UnitStatus, List<Map.Entry<AppUnit, UnitState?>>>
    ) {
        ifViewAttached { view ->
            val list = units[type]

            if (list.isNullOrEmpty()) {
                // The list is cleared before no-data is shown, so rows from an earlier load don't
                // remain.
                view.showList(emptyList())
                view.showNoData(true)
            } else {
                // Each entry's key is the unit and its value the unit's state, which may be null.
                // Both go to the mapper.
                view.showList(list.map { it.key.toPresentation(it.value) })
                view.showUnitsCount(list.size)
                view.showNoData(false)
            }
        }
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached { view ->
            analyticsPostEvent
                .params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
                .execute { }
            view.showNavigationApps(latitude!!, longitude!!)
        }
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    override fun navigateToReports(listIds: List<Long?>) {
        analyticsPostEvent
            .params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
            .execute { }
        appNavigator.showReport(listIds)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent
            .params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
            .execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun isReportExecuting(): Boolean {
        return isReportExecuting.isReportExecuting()
    }

    override fun onNewViewStateInstance(type: UnitStatus, units: List<UnitModel>?) {
        // The reload here fetches fresh data for this status; the units argument only seeds the
        // view.
        setOnSessionRestored {
            getTypesWithUnits(type)
        }
        ifViewAttached { view ->
            if (!units.isNullOrEmpty()) {
                view.showList(units)
                view.showUnitsCount(units.size)
            } else {
                view.showNoData(true)
            }

            view.showTitle()
            // Enables event listening before subscribing; each UNIT_UPDATE then refetches this
            // status.
            listenEvents.params(true).execute()
            subscribe(Event.UNIT_UPDATE) { getTypesWithUnits(type) }
        }
    }

    override fun onControllerUpdate(isActive: Boolean, type: UnitStatus) {
        // While inactive, no reloads run. On reactivation it reloads at once, because updates made
        // while unsubscribed were not handled, and then subscribes again.
        if (!isActive) {
            unSubscribe(Event.UNIT_UPDATE)
        } else {
            getTypesWithUnits(type)
            subscribe(Event.UNIT_UPDATE) { getTypesWithUnits(type) }
        }
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    /**
     * The caller's string becomes the type value under unit_menu_open, apart from the unit_menu
     * events of the other actions.
     */
    override fun menuClickAnalytic(param: String) {
        analyticsPostEvent
            .params(AnalyticsEvent("unit_menu_open", "type", param))
            .execute { }
    }
}
