/*
 * Declares the dashboard's MVP pair: the presenter takes lifecycle signals and card clicks, and
 * the view gets loader and shimmer toggles and two card lists, each entry pairing a geofence or a
 * unit status with the units under it.
 */
package com.jalberix.wialon.presentation.dashboard

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * Pairs the dashboard (connection and motion state cards, geofence cards with their units) with its
 * presenter.
 */
class DashboardContract {
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun onNewViewStateCreated()
        fun onControllerUpdate(isActive: Boolean)
        fun onGeoFenceSeeAllClicked(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)
        fun onGeoFenceClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)
        /**
         * The status is nullable, so one group of units can carry no status at all.
         */
        fun onStateItemClicked(item: Pair<UnitStatus?, List<UnitModel>>)
    }

    interface ContractView : BaseMvpView {
        fun toggleLoader(show: Boolean)
        /**
         * The zone and status cards have separate shimmers, so each list can finish loading on its
         * own.
         */
        fun hideZonesShimmer()
        fun hideStatusShimmer()
        fun showZonesWithUnits(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)
        fun showUnitsStatuses(states: List<Pair<UnitStatus?, List<UnitModel>>>)
        fun showNoZones()
    }
}
