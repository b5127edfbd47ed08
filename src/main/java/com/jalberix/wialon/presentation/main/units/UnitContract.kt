/*
 * Pairs the unit card's view with its presenter. No presenter method returns a value, so whatever
 * they produce reaches the screen only through ContractView calls. trackScreen and
 * postAnalyticsEvent come in through AnalyticsPresenter.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the unit card: the unit's header over its map with the Info and History pages.
 */
interface UnitContract {

    interface ContractView : BaseMvpView {

        /** Opens page [tab] with the panel in state [openState] (SlidingUpLayout.State ordinal). */
        fun selectTab(tab: Int, openState: Int)

        /** All units with their states were reloaded (after a server update). */
        fun onUnitsLoaded(units: MutableList<UnitModel>)

        /** The shown unit was reloaded. */
        fun onUpdateUnit(unitmodel: UnitModel)

        /** Shows the unit's menu; the report item is left out while a report is executing. */
        fun showMenu(isReportExecuting: Boolean)

        fun showNavigationApps(latitude: Double, longitude: Double)
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        /**
         * Takes the same tab and openState pair that ContractView.selectTab receives.
         */
        fun setUnitInfoTab(tab: Int, openState: Int)

        fun getUnitInfoTab()

        fun getUnit(unitId: Long)

        fun showUnitEditScreen(unit: UnitModel)

        fun receiveUnitsUpdateNotification(id: Long)

        fun disableUnitsUpdateNotification()

        fun updateUnit(id: Long)

        fun mapCrashEvent(message: String?)

        fun checkReportAndShowMenu()

        fun openNavigateApp(latitude: Double?, longitude: Double?)

        /**
         * Takes one list of nullable ids, whereas GroupsContract passes a unit id and a group id
         * separately.
         */
        fun navigateToReports(itemIds: List<Long?>)

        /**
         * ShareLocationPresenter counts a one-element array as unit_menu and anything else as
         * group_menu.
         */
        fun shareLocation(unitsIds: LongArray)

        fun copyCoordinates(coordinates: String)

        fun openMenuAnalytic()
    }
}
