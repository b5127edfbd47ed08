/*
 * Shared base for the geofence and group list controllers on Mosby view state: it makes each list
 * implement selecting a freshly saved geofence, forwards a saved group to the target controller
 * when that controller implements GeoFencesListener and drops it otherwise, and maps request
 * failures to one of two alert texts.
 */
package com.jalberix.wialon.presentation.geofences

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * Base of the two geofence lists (geofences, geofence groups). The geofence and group editors
 * (GeoFenceDetailsController, GeoFencesGroupDetailsController) report what they saved back to it,
 * so the list can select the new item once it shows it.
 */
abstract class BaseGeoFencesController<V : MvpView, P : MvpPresenter<V>, VS : ViewState<V>> :
    BaseViewStateController<V, P, VS> {

    /**
     * Two constructors, without and with an arguments Bundle, each passed straight to
     * BaseViewStateController.
     */
    constructor() : super()

    constructor(args: Bundle) : super(args)

    /** Selects the geofence just created, edited or copied once the list has loaded it. */
    abstract fun selectNewItem(item: GeoFenceWithVisibleState)

    /** A group just created or edited becomes the selected item of the screen (the map shows it). */
    open fun selectNewGroupItem(item: GeoFencesGroupModel) {
        (targetController as? GeoFencesListener)?.itemSelected(item)
    }

    /** A failed request of the list: access denied has its own text. */
    fun showError(failure: Failure) {
        // Any failure other than AccessDeniedFailure gets the general request-error text.
        showErrorAlert(
            getString(
                if (failure is Failure.AccessDeniedFailure) R.string.access_denied
                else R.string.geofences_request_error
            )
        )
    }
}
