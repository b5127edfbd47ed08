/*
 * Declares the MVP pair for the units in one connection or motion state: the presenter gets the
 * status with its units, lifecycle signals and each unit action; the view gets the list, count,
 * title, empty and loader toggles and the navigation-app chooser.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * Pairs the list of units in one connection or motion state of the dashboard, with the unit
 * actions (card, edit, share location, navigation apps, command, report), with its presenter.
 */
class MotionStateUnitsContract {
    interface Presenter : MvpPresenter<ContractView> {
        /**
         * The units are nullable, while the status is always given.
         */
        fun onNewViewStateInstance(type: UnitStatus, units: List<UnitModel>?)
        fun onControllerUpdate(isActive: Boolean, type: UnitStatus)
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun showUnitEditScreen(unit: UnitModel)
        fun menuClickAnalytic(param: String)
        fun shareLocation(id: LongArray)
        /** Index 0 a unit id, index 1 a unit group id, as the reports tab takes them. */
        fun navigateToReports(listIds: List<Long?>)
        fun copyCoordinates(coordinates: String)
        /**
         * The unit is required here; the geofence counterpart accepts null.
         */
        fun goToUnitInfo(id: Long, name: String, unit: UnitModel)
        /** True while a report is being made: no second one is offered meanwhile. */
        fun isReportExecuting(): Boolean
    }

    interface ContractView : BaseMvpView {
        fun showList(units: List<UnitModel>)
        /**
         * No matching call hides the count, unlike the geofence units view.
         */
        fun showUnitsCount(count: Int)
        fun showTitle()
        fun showNoData(show: Boolean)
        fun toggleLoader(show: Boolean)
        fun showNavigationApps(latitude: Double, longitude: Double)
    }
}
