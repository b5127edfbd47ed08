/*
 * Declares the MVP pair for the full dashboard geofence list: the presenter gets the entries
 * handed over, lifecycle signals and clicks; the view gets the loaded entries, an empty-state
 * toggle and a loader toggle.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * Pairs the dashboard list of geofences (each with the units inside it) with its presenter.
 */
class DashboardGeoFencesContract {
    interface Presenter : MvpPresenter<ContractView> {
        /** The geofences passed from the dashboard, shown until the next reload. */
        fun onNewViewStateCreated(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?)
        fun onControllerUpdate(isActive: Boolean)
        fun onItemClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)
    }

    interface ContractView : BaseMvpView {
        fun onZonesLoaded(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)
        /**
         * Takes a flag, so the same call both shows and hides the empty state.
         */
        fun showNoData(show: Boolean)
        fun toggleLoader(show: Boolean)
    }
}
