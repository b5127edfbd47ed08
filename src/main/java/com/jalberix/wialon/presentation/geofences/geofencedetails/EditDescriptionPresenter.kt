/*
 * Sends an edited description for either a single geofence or a geofence group to the matching use
 * case, then tells the attached view whether the update failed or succeeded. The two methods
 * differ only in the use case they call.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFenceDescription
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFencesGroupDescription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import javax.inject.Inject

class EditDescriptionPresenter
@Inject constructor(
    private val updateGeoFenceDescription: UpdateGeoFenceDescription,
    private val updateGeoFencesGroupDescription: UpdateGeoFencesGroupDescription
) : MvpBasePresenter<EditDescriptionContract.ContractView>(), EditDescriptionContract.Presenter {

    override fun updateGeoFenceDescription(resourceId: Long, geoFenceId: Long, currentDescription: String) {
        // Failure goes to onFailure and success to geoFenceUpdated; ifViewAttached drops the
        // callback if the view has detached before the update finishes.
        updateGeoFenceDescription.params(resourceId, geoFenceId, currentDescription).execute {
            it.either(
                { ifViewAttached { view -> view.onFailure() } },
                { ifViewAttached { view -> view.geoFenceUpdated() } }
            )
        }
    }

    override fun updateGeoFencesGroupDescription(resourceId: Long, geoFenceId: Long, currentDescription: String) {
        updateGeoFencesGroupDescription.params(resourceId, geoFenceId, currentDescription).execute {
            it.either(
                { ifViewAttached { view -> view.onFailure() } },
                { ifViewAttached { view -> view.geoFenceUpdated() } }
            )
        }
    }
}
