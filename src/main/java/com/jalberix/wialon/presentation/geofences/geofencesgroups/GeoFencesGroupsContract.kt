/*
 * Declares the two sides of the geofence-groups screen: ContractView lists the callbacks the
 * presenter uses to report access checks, loaded groups, details, deletions, visibility changes
 * and failures, and Presenter lists the user actions the view forwards. The presenter attaches to
 * the view through Mosby's MvpPresenter and also takes analytics posting from AnalyticsPresenter.
 * Several members are overloaded for a single geofence and for a group.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import com.jalberix.wialon.domain.core.failure.Failure
import android.content.Context
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GeoFencesGroupsContract {
    interface ContractView : BaseMvpView {
        fun accessDenied()
        fun notificationAccessDenied()
        fun hasAccess(resourcesWithAccess: Map<Long, Boolean>)
        fun hasNotificationAccess()
        fun onGeoFencesGroupsLoaded(geoFences: List<GeoFencesGroupModel>)
        fun detailsReady(geoFence: GeoFenceDetails)
        fun itemDeleted(item: GeoFenceWithVisibleState)
        fun itemDeleted(item: GeoFencesGroupModel)
        fun onFailureDelete()
        fun showError(failure: Failure)
        fun showOnMap(item: GeoFenceWithVisibleState)
        fun showOnMap(item: GeoFencesGroupModel)
        fun onFailureChangeVisibility()
        fun onRestored(position: Int)
        fun onFailureLoadGeoFences()
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun loadGeoFences()
        fun loadGeoFenceDetails(item: GeoFenceWithVisibleState)
        /**
         * copy defaults to false; defaults declared in an interface apply to callers, and
         * implementations may not redeclare them.
         */
        fun editGeoFence(
            listener: BaseGeoFencesController<*, *, *>,
            item: GeoFenceWithVisibleState,
            canCrudNotification: Boolean,
            copy: Boolean = false
        )

        fun editGeoFencesGroup(
            listener: BaseGeoFencesController<*, *, *>,
            item: GeoFencesGroupModel,
            canCrudNotification: Boolean
        )

        fun deleteGeoFence(item: GeoFenceWithVisibleState)
        fun deleteGeoFencesGroup(item: GeoFencesGroupModel)
        fun showDescription(
            name: String,
            description: String?,
            resourceId: Long,
            geoFenceId: Long,
            isCanCrud: Boolean,
            isGroup: Boolean
        )

        /**
         * Both flags default to true, so a call with only the item passes true for each.
         */
        fun makeGeoFenceVisible(
            item: GeoFenceWithVisibleState,
            showOnMap: Boolean = true,
            isVisible: Boolean = true
        )

        /**
         * showOnMap defaults to true, as for a single geofence.
         */
        fun makeGeoFencesGroupVisible(item: GeoFencesGroupModel, showOnMap: Boolean = true)

        fun postSearchAnalytics()
        fun createGeoFenceNotification(context: Context, geoFencesGroup: GeoFencesGroupModel)
        /**
         * Overload of the group version for a single geofence; which one runs is chosen at compile
         * time by the static type of the argument.
         */
        fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState)
        fun createGeoFencesGroup(
            listener: BaseGeoFencesController<*, *, *>,
            canCrudNotification: Boolean
        )
        fun isEnableSubscription(isEnable: Boolean)
    }
}
