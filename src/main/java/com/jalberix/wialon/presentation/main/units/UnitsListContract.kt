/*
 * An MVP contract pairs a view with a presenter. The view receives loaded units, progress state,
 * promos and navigation-app choices. The presenter loads units, runs per-unit actions and deletes
 * units from the monitoring list. The adapter calls isReportExecuting and deleteFromMonitoringList
 * directly.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitsListContract {

    interface ContractView : BaseMvpView {
        fun showProgressBar(show: Boolean)

        fun onUnitsLoaded(units: List<UnitModel>)

        fun newUnitsAvailable()

        fun showPromoForEditIcons()

        fun showPromoForMonitoringListSwipe()

        fun showNavigationApps(latitude: Double, longitude: Double)

        fun isSyncWithWeb(syncWithWeb: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {

        /**
         * Showing progress is the default, so callers pass false for quiet refreshes.
         */
        fun loadUnits(showProgress: Boolean = true)

        fun clearNewUnits()

        /** Stops refreshing the list on the server's updates. */
        fun stopUpdate()

        fun addNewUnits()

        fun shareLocation(id: LongArray)

        fun showUnitEditScreen(unit: UnitModel)

        fun goToUnitInfo(id: Long, name: String, unit: UnitModel?)

        /**
         * Entries may be null.
         */
        fun navigateToReports(listIds: List<Long?>)

        fun postSearchAnalytics()

        fun isReportExecuting(): Boolean

        fun hidePromoForIcons()

        fun hidePromoForMonitoringListSwipe()

        fun deleteFromMonitoringList(unitId: Long)

        fun openNavigateApp(latitude: Double?, longitude: Double?)

        fun copyCoordinates(coordinates: String)

        /**
         * Returns nothing; the view has a matching isSyncWithWeb(Boolean) callback.
         */
        fun isSyncWithWeb()
    }
}
