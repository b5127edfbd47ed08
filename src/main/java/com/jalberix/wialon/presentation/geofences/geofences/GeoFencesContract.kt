/*
 * Declares the Mosby MVP pair for the geofence list screen. The presenter side holds the actions
 * the screen asks for: loading details, creating, editing or copying, deleting, changing
 * visibility, building notifications, showing a description and posting analytics. The view side
 * holds the callbacks the presenter uses to hand back loaded data, access results and each kind of
 * failure.
 */
package com.jalberix.wialon.presentation.geofences.geofences

import com.jalberix.wialon.domain.core.failure.Failure
import android.content.Context
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GeoFencesContract {

    interface Presenter: MvpPresenter<ContractView>, AnalyticsPresenter {

        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)

        /**
         * copy defaults to false, so callers that only edit may leave it out. canCrudNotification
         * goes along with the listener that receives the result.
         */
        fun editGeoFence(listener: BaseGeoFencesController<*, *, *>,
                         item: GeoFenceWithVisibleState,
                         canCrudNotification: Boolean, copy: Boolean = false)

        fun createGeoFence(listener: BaseGeoFencesController<*, *, *>, canCrudNotification: Boolean)

        fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState)

        fun deleteGeoFence(item: GeoFenceWithVisibleState)

        /**
         * Both flags default to true, so a call with only the item means showOnMap = true and
         * isVisible = true.
         */
        fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, showOnMap: Boolean = true, isVisible: Boolean = true)

        fun showDescription(name: String, description: String?, resourceId: Long, geoFenceId: Long, isCanCrud: Boolean)

        fun isEnableSubscription(isEnable: Boolean)

        fun postSearchAnalytics()
    }

    interface ContractView : BaseMvpView {

        fun detailsReady(geoFence: GeoFenceDetails)

        /**
         * Gets a map with Long keys and Boolean values. Keys missing from it carry no answer, so
         * whoever reads it must pick a default.
         */
        fun hasAccess(resourcesWithAccess: Map<Long, Boolean>)

        fun hasNotificationAccess()

        fun accessDenied()

        fun notificationAccessDenied()

        fun onFailureDelete()
        fun showError(failure: Failure)

        fun onFailureLoadGeoFences()

        fun onFailureChangeVisibility()

        fun onRestored(position: Int)

        fun showOnMap(item: GeoFenceWithVisibleState)

        fun itemDeleted(item: GeoFenceWithVisibleState)

        fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>)
    }
}
