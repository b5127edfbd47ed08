/*
 * Presenter for the geofence list screen: each user action posts an analytics event and then
 * either navigates through AppNavigator or runs a geofence use case. Use case results are routed
 * to the attached view through the either-callback fields near the bottom, which use view?. so a
 * result is dropped whenever the view is null. reInit reloads the list, the CRUD rights and the
 * notification permission, and it runs whenever the event subscriptions enabled by
 * isEnableSubscription fire. The size of the last loaded list is kept so postSearchAnalytics can
 * report it.
 */
package com.jalberix.wialon.presentation.geofences.geofences

import android.content.Context

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibilityState
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.toPresentationModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support.getItemRangeForSearchAnalytics

import javax.inject.Inject

/**
 * Holds no view state of its own besides geoFenceCount; everything shown comes from use case
 * callbacks or from navigator screens.
 */
class GeoFencesPresenter @Inject constructor(
    private val navigator: AppNavigator,
    private val getGeoFences: GetGeoFencesWithVisibilityState,
    private val changeGeoFenceVisibility: ChangeGeoFenceVisibility,
    private val deleteGeoFence: DeleteGeoFence,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    private val loadGeoFenceDetails: LoadGeoFenceDetails,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: AnalyticsTrackScreen,
    private val sessionRepository: SessionRepository,
    subscriber: EventSubscriber
) : BaseMvpPresenter<GeoFencesContract.ContractView>(subscriber), GeoFencesContract.Presenter {

    /**
     * Size of the last successfully loaded list. It stays 0 until the first load succeeds, and 0
     * makes postSearchAnalytics do nothing.
     */
    private var geoFenceCount: Int = 0

    override fun trackScreen() {
        // The result of tracking is ignored, as with every analytics call here.
        analyticsTrackScreen.params("path_geofences").execute { }
    }


    override fun showDescription(
        name: String,
        description: String?,
        resourceId: Long,
        geoFenceId: Long,
        isCanCrud: Boolean
    ) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                ANALYTICS_TYPE_GEOFENCE_MENU,
                ANALYTICS_KEY_TYPE,
                ANALYTICS_VALUE_TYPE_DESCRIPTION
            )
        ).execute { }
        // The third argument is derived from the description, so null and "" both count as having
        // no description.
        navigator.showDescription(
            name, description, description.isNullOrEmpty(), resourceId, geoFenceId, isCanCrud
        )
    }

    /**
     * With showOnMap true, no menu analytics event is posted, and on success the view is asked to
     * show the item on the map; with false, only the analytics event and the visibility change
     * happen.
     */
    override fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, showOnMap: Boolean, isVisible: Boolean) {
        if (!showOnMap) {
            analyticsPostEvent.params(
                AnalyticsEvent(
                    ANALYTICS_TYPE_GEOFENCE_MENU,
                    ANALYTICS_KEY_TYPE,
                    if (isVisible) ANALYTICS_VALUE_TYPE_MAKE_GEOFENCE_VISIBLE else ANALYTICS_VALUE_TYPE_MAKE_GEOFENCE_INVISIBLE
                )
            ).execute { }
        }

        changeGeoFenceVisibility
            .params(item.resourceId, item.id, isVisible)
            .execute {
                // The success callback is built per call, so it captures this call's showOnMap and
                // item rather than shared state.
                it.either(makeGeoFenceVisibleFailure, makeGeoFenceVisibleSuccess(showOnMap, item))
            }
    }

    override fun deleteGeoFence(item: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                ANALYTICS_TYPE_GEOFENCE_MENU,
                ANALYTICS_KEY_TYPE,
                ANALYTICS_VALUE_TYPE_DELETE_GEOFENCE
            )
        ).execute { }
        // The view is only told after the use case succeeds, and itemDeleted gets the same item
        // that was passed in, not a reloaded one.
        deleteGeoFence
            .params(item.resourceId, item.id)
            .execute {
                it.either(deleteGeoFenceFailure, deleteGeoFenceSuccess(item))
            }
    }

    override fun loadGeoFenceDetails(item: GeoFenceWithVisibleState) {
        // No analytics event is posted for loading details, unlike the menu actions.
        loadGeoFenceDetails
            .params(item.resourceId, item.id)
            .execute {
                it.either(loadGeoFenceDetailsFailure, loadGeoFenceDetailsSuccess)
            }
    }

    override fun editGeoFence(
        listener: BaseGeoFencesController<*, *,*>,
        item: GeoFenceWithVisibleState,
        canCrudNotification: Boolean,
        copy: Boolean
    ) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                ANALYTICS_TYPE_GEOFENCE_MENU,
                ANALYTICS_KEY_TYPE,
                ANALYTICS_VALUE_TYPE_EDIT_GEOFENCE
            )
        ).execute { }
        // Passes null as the third argument, and the copy flag is forwarded unchanged.
        navigator.editGeoFence(listener, item, null, canCrudNotification, copy = copy)
    }

    override fun isEnableSubscription(isEnable: Boolean) {
        if (isEnable) {
            // ifNoSubscription runs before subscribe registers the GEOFENCES_UPDATED handler, so
            // its check sees the state from before this call.
            ifNoSubscription(Event.GEOFENCES_UPDATED) { reInit() }
            subscribe(Event.GEOFENCES_UPDATED) { reInit() }
            // The rows show each geofence's visibility, so a shown or hidden geofence reloads them too.
            subscribe(Event.ZONE_VISIBILITY_UPDATE) { reInit() }
        } else {
            // Removing both handlers means no reload happens while disabled, even if geofences
            // change meanwhile.
            unSubscribe(Event.GEOFENCES_UPDATED)
            unSubscribe(Event.ZONE_VISIBILITY_UPDATE)
        }
    }

    override fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                ANALYTICS_TYPE_GEOFENCE_MENU,
                ANALYTICS_KEY_TYPE,
                ANALYTICS_VALUE_TYPE_CREATE_GEOFENCE_NOTIFICATION
            )
        ).execute { }
        // The template is built from the geofence's resource id and id only; other fields of the
        // item are not used.
        val model = NotificationTemplateModel.geofenceNotificationTemplate(
            context,
            GeoFenceControlParameters.GeoFence(geoFence.resourceId, geoFence.id, false)
        )
        navigator.createNotification(model)
    }

    override fun createGeoFence(listener: BaseGeoFencesController<*, *,*>, canCrudNotification: Boolean) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                ANALYTICS_TYPE_GEOFENCE_MENU,
                ANALYTICS_KEY_TYPE,
                ANALYTICS_VALUE_TYPE_CREATE_GEOFENCE
            )
        ).execute { }
        // Uses the same navigator call as editGeoFence but with null where that method passes the
        // item, and without a copy argument.
        navigator.editGeoFence(listener, null, null, canCrudNotification)
    }

    /**
     * The three use cases are not chained, so one failing does not stop the others. Each failure
     * reaches showError separately, so a full failure can show up to three errors.
     */
    private fun reInit() {
        getGeoFences.execute {
            it.either(reInitGeoFencesFailure, reInitGeoFencesSuccess)
        }
        canCrudGeoFences.execute {
            it.either(reInitCrudFailure, reInitCrudSuccess)
        }
        canCreateGeoFencesNotification.execute {
            it.either(reInitNotificationFailure, reInitNotificationSuccess)
        }
    }

    override fun postSearchAnalytics() {
        // The session flag is cleared before posting, so the search event is posted once until
        // something sets the flag again. An empty list skips the post and leaves the flag set. For
        // example, if the first load returns 0 items and a later load returns 12, the event is
        // sent after the second load with a range for 12.
        if (geoFenceCount != 0 && sessionRepository.postGeoFenceSearchAnalytics) {
            sessionRepository.postGeoFenceSearchAnalytics = false
            analyticsPostEvent.params(
                AnalyticsEvent(
                    ANALYTICS_TYPE_SEARCH,
                    ANALYTICS_TYPE_GEOFENCE,
                    getItemRangeForSearchAnalytics(geoFenceCount)
                )
            ).execute { }
        }
    }

    private val makeGeoFenceVisibleFailure: (Failure) -> Unit = { view?.showError(it) }

    /**
     * When showOnMap is false, success does nothing here.
     */
    private fun makeGeoFenceVisibleSuccess(showOnMap: Boolean, item: GeoFenceWithVisibleState): (Unit) -> Unit = {
        if (showOnMap) view?.showOnMap(item)
    }

    private val deleteGeoFenceFailure: (Failure) -> Unit = { view?.showError(it) }

    private fun deleteGeoFenceSuccess(item: GeoFenceWithVisibleState): (Unit) -> Unit = {
        view?.itemDeleted(item)
    }

    // Failures while loading details are ignored
    private val loadGeoFenceDetailsFailure: (Failure) -> Unit = { }

    private val loadGeoFenceDetailsSuccess: (GeoFenceDetails) -> Unit = { view?.detailsReady(it) }

    private val reInitGeoFencesFailure: (Failure) -> Unit = { view?.showError(it) }

    /**
     * The count is taken from the domain list before conversion and is set before the view
     * receives the rows, so a search analytics call made from onGeoFencesLoaded already sees the
     * new size.
     */
    private val reInitGeoFencesSuccess: (List<GeoFenceDomainEntity>) -> Unit = {
        geoFenceCount = it.size
        view?.onGeoFencesLoaded(it.toPresentationModel())
    }

    private val reInitCrudFailure: (Failure) -> Unit = { view?.showError(it) }

    /**
     * The rights map is passed to the view unchanged.
     */
    private val reInitCrudSuccess: (Map<Long, Boolean>) -> Unit = { view?.hasAccess(it) }

    private val reInitNotificationFailure: (Failure) -> Unit = { view?.showError(it) }

    /**
     * A true result grants notification access; false denies it. Failing to fetch the permission
     * calls neither of these.
     */
    private val reInitNotificationSuccess: (Boolean) -> Unit = { if (it) view?.hasNotificationAccess() else view?.notificationAccessDenied() }

    /**
     * Menu events are sent as (geofence_menu, "type", action value). The search event puts
     * "search" first and "geofences" in the key position, followed by the count range.
     */
    companion object {
        private const val ANALYTICS_TYPE_GEOFENCE_MENU = "geofence_menu"
        private const val ANALYTICS_VALUE_TYPE_CREATE_GEOFENCE_NOTIFICATION = "CREATE_GEOFENCE_NOTIFICATION"
        private const val ANALYTICS_VALUE_TYPE_CREATE_GEOFENCE = "CREATE_GEOFENCE"
        private const val ANALYTICS_VALUE_TYPE_EDIT_GEOFENCE = "EDIT_GEOFENCE"
        private const val ANALYTICS_VALUE_TYPE_DESCRIPTION = "DESCRIPTION"
        private const val ANALYTICS_VALUE_TYPE_MAKE_GEOFENCE_VISIBLE = "MAKE_GEOFENCE_VISIBLE"
        private const val ANALYTICS_VALUE_TYPE_MAKE_GEOFENCE_INVISIBLE = "MAKE_GEOFENCE_INVISIBLE"
        private const val ANALYTICS_VALUE_TYPE_DELETE_GEOFENCE = "DELETE_GEOFENCE"
        private const val ANALYTICS_KEY_TYPE = "type"
        private const val ANALYTICS_TYPE_GEOFENCE = "geofences"
        private const val ANALYTICS_TYPE_SEARCH = "search"
    }
}
