/*
 * Declares the MVP pair of the geofences screen: the presenter loads either tab's data and reads
 * or stores the visible tab, and the view gets the tab index, access per resource, reload and hide
 * requests and failures.
 */
package com.jalberix.wialon.presentation.geofences

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView

/**
 * Pairs the geofences screen (map, sliding panel with the geofence and group tabs) with its
 * presenter: the remembered tab and the rights to create, edit and delete geofences.
 */
class GeoFencesContentContract {
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun loadGeoFences(isGroup: Boolean)
        /**
         * Returns nothing; the answer reaches the view through selectTab.
         */
        fun getVisibleTab()
        fun changeVisibleTab(isGroup: Boolean)
    }

    interface ContractView : BaseMvpView {
        /** The tab to show: 0 geofences, 1 groups. */
        fun selectTab(tab: Int)
        fun reloadGeoFences()
        /** Resource id to whether its geofences may be created, edited and deleted. */
        fun hasAccess(resourcesWithAccess: Map<Long, Boolean>)
        fun accessDenied()
        fun onFailureLoadGeoFences()
        fun hideDetails()
        fun showError(failure: Failure)
    }
}
