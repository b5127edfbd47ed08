/*
 * Declares the MVP pair of the geofence editor: the presenter loads details, groups, the
 * resource's measure and an address, saves a new, edited or copied geofence and opens the
 * visibility editor, and each answer comes back as a separate view call. The isFromNotification
 * flag given to a save reappears on the matching success and failure callbacks.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.content.Context
import com.bluelinelabs.conductor.Controller
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * Pairs the geofence editor (create, edit, copy: name, shape, colour, visibility zoom range,
 * description, groups) with its presenter.
 */
class GeoFenceDetailsContract {
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)
        fun getGroups(geofenceResourceId: Long?)
        /**
         * Every edited value is nullable here, while the type is always given.
         */
        fun updateGeoFence(
            geoFence: GeoFenceDetails,
            currentName: String?,
            currentDescription: String?,
            minVisibility: Int?,
            maxVisibility: Int?,
            type: Int,
            icon: String?,
            currentColor: Int?,
            point: GeoFencePoint?,
            isFromNotification: Boolean,
            groups: List<GeoFencesGroup>?
        )
        fun getResourceMeasure(resourceId: Long?)
        /**
         * The listener must be both a Conductor Controller and a VisibilityListener; the generic
         * bound demands both of one object.
         */
        fun <T> editVisibility(minVisibility: Int, maxVisibility: Int, listener: T)
                where T : Controller, T : EditVisibilityController.VisibilityListener
        fun resolveAddress(latitude: Double, longitude: Double)
        /**
         * Unlike updateGeoFence, a new geofence needs name, description, visibility range and
         * point; only colour and groups stay optional.
         */
        fun createGeoFence(
            currentName: String,
            currentDescription: String,
            minVisibility: Int,
            maxVisibility: Int,
            currentColor: Int?,
            point: GeoFencePoint,
            isFromNotification: Boolean,
            groups: List<GeoFencesGroup>?
        )
        fun copyGeoFence(geoFence: GeoFenceDetails)
        fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState)
    }

    interface ContractView : BaseMvpView {
        fun detailsReady(geoFence: GeoFenceDetails)
        fun showGroups(grps: List<GeoFencesGroup>)
        fun onResourceMeasureLoaded(measure: Int)
        /** The address at the geofence's point, taken as its description. */
        fun updateDescription(address: String)
        /**
         * Both save callbacks hand back the saved geofence in list form together with the flag
         * from the call.
         */
        fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean)
        fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean)
        /** Saving (creating or updating) failed. */
        fun onFailure(isFromNotification: Boolean)
        fun onGeoFenceCopied(geoFence: GeoFenceWithVisibleState)
        fun onGeoFenceCopyingFailure()
        fun showError(failure: Failure)
    }
}
