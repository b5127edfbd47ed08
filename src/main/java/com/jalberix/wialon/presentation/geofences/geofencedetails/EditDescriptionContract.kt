/*
 * Declares the MVP pair for editing a description: the presenter saves new text for a geofence or
 * a group, both addressed by resource id and id, and the view hears success or failure.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView

/**
 * Pairs the description screen of a geofence or geofence group (read, or edit and save) with its
 * presenter.
 */
class EditDescriptionContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, currentDescription: String)
        fun updateGeoFencesGroupDescription(resourceId: Long, geoFenceId: Long, currentDescription: String)
    }

    interface ContractView : BaseMvpView {
        /** The description was saved. */
        fun geoFenceUpdated()
        /** Saving the description failed. */
        fun onFailure()
    }
}
