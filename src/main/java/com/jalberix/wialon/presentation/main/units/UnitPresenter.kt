/*
 * Drives the unit details screen. It loads units, the saved tab and the report status through
 * domain interactors and pushes the results to the attached view. It also routes menu actions to
 * the navigators while posting analytics events. Each interactor callback does nothing on the
 * failure side of either and reaches the view only inside ifViewAttached, so results that arrive
 * with no view attached are dropped. Live refresh starts with receiveUnitsUpdateNotification and
 * stops with disableUnitsUpdateNotification or destroy, both of which drop the UNIT_UPDATE
 * subscription.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

@ActivityContext
class UnitPresenter @Inject constructor(
        private val getAllUnits: GetAllUnitsWithState,
        subscriber: EventSubscriber,
        private val getUnit: GetUnitWithState,
        private val intentNavigator: IntentNavigator,
        private val analyticsPostEvent: AnalyticsPostEvent,
        private val getUnitInfoTab: GetUnitInfoTab,
        private val setUnitInfoTab: SetUnitInfoTab,
        private val appNavigator: AppNavigator,
        private val isReportExecuting: IsReportExecuting,
        private val analyticsTrackScreen: AnalyticsTrackScreen
) : BaseMvpPresenter<UnitContract.ContractView>(subscriber), UnitContract.Presenter {

    override fun trackScreen() {
        analyticsTrackScreen.params("path_unit_details").execute { }
    }

    override fun setUnitInfoTab(tab: Int, openState: Int) {
        // Passes tab and openState as one pair, and the pair read back in getUnitInfoTab is split
        // into selectTab's two arguments.
        setUnitInfoTab.params(tab to openState).execute()
    }

    override fun getUnitInfoTab() {
        getUnitInfoTab.execute {
            it.either({ }, { index ->
                ifViewAttached {
                    it.selectTab(index.first, index.second)
                }
            })
        }
    }

    override fun getUnit(unitId: Long) {
        // The interactor yields a unit paired with its state, and the two are mapped together into
        // one UnitModel.
        getUnit.params(unitId).execute {
            it.either(
                    { },
                    { unit ->
                        ifViewAttached {
                            it.onUpdateUnit(unit.first.toPresentation(unit.second))
                        }
                    })
        }
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        // Loads once right away, then reloads on every UNIT_UPDATE event until the subscription is
        // dropped.
        updateUnit(id)
        subscribe(Event.UNIT_UPDATE) {
            updateUnit(id)
        }
    }

    override fun disableUnitsUpdateNotification() {
        unSubscribe(Event.UNIT_UPDATE)
    }

    /**
     * Loads every unit with its state, not only the one with this id, maps each pair to a
     * UnitModel, and hands the whole mutable list to onUnitsLoaded.
     */
    override fun updateUnit(id: Long) {
        getAllUnits.execute {
            it.either({ },
                    { units ->
                        ifViewAttached {
                            it.onUnitsLoaded(units.map { (unit, state) -> unit.toPresentation(state) }.toMutableList())
                        }
                    })
        }
    }

    override fun mapCrashEvent(message: String?) {
        // The message is cut to its first 99 characters, and a null message is sent as the text
        // null.
        analyticsPostEvent.params(AnalyticsEvent("map_crash", "map_crash", message?.take(99) ?: "null")).execute { }
    }

    override fun checkReportAndShowMenu() {
        ifViewAttached {
            // Reads the report-running flag at call time and passes it straight to the view's
            // showMenu.
            it.showMenu(isReportExecuting.isReportExecuting())
        }
    }

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
                    .execute { }
            // Both coordinates must be non-null; a null one throws a NullPointerException after
            // the analytics event has already been posted.
            it.showNavigationApps(latitude!!, longitude!!)
        }
    }

    override fun navigateToReports(itemIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")).execute { }
        // The ids are handed to the navigator as given, nulls included.
        appNavigator.showReport(itemIds)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun destroy() {
        // Runs the base cleanup, then also drops the UNIT_UPDATE subscription so that no refresh
        // runs after the presenter is destroyed.
        super.destroy()
        unSubscribe(Event.UNIT_UPDATE)
    }

    override fun openMenuAnalytic() {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", "button_unit_details"))
                .execute { }
    }
}
