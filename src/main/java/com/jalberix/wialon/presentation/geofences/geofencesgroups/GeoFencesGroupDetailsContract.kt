/*
 * Declares how the geofence group editor screen and its presenter talk: the view asks for
 * geofences, the resource's measure and saves, and the presenter answers through the ContractView
 * callbacks. The isFromNotification flag given to each save call is also a parameter of every save
 * result callback.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * Pairs the geofence group editor (name, description, member geofences, map preview) with its
 * presenter.
 */
class GeoFencesGroupDetailsContract {
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        /** The geofences of the resource (the session's one when null) to pick members from. */
        fun getGeoFences(resourceId: Long?)
        /**
         * Unlike createGeoFencesGroup, the name and description here may be null, and the existing
         * group is passed in with them.
         */
        fun updateGeoFencesGroup(
            geoFencesGroup: GeoFencesGroupModel,
            currentName: String?,
            currentDescription: String?,
            isFromNotification: Boolean,
            fences: List<Long>?
        )
        fun getResourceMeasure(resourceId: Long?)
        /**
         * Name and description are required here, but the member geofence list may still be null.
         */
        fun createGeoFencesGroup(
            currentName: String,
            currentDescription: String,
            isFromNotification: Boolean,
            geoFences: List<Long>?
        )
        fun createGeoFenceNotification(context: Context, geoFencesGroup: GeoFencesGroupModel)
    }

    interface ContractView : BaseMvpView {
        fun showGeoFences(fences: List<GeoFenceWithVisibleState>)
        fun onResourceMeasureLoaded(measure: Int)
        fun updateDescription(address: String)
        fun geoFencesGroupUpdated(geoFencesGroupModel: GeoFencesGroupModel, isFromNotification: Boolean)
        fun geoFencesGroupCreated(geoFence: GeoFencesGroupModel, isFromNotification: Boolean)
        /** Saving the group failed. */
        fun onFailure(isFromNotification: Boolean)
    }
}
