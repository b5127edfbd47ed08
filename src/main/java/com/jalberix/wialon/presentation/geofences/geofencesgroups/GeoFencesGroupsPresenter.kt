/*
 * Presenter for the geofence groups list: it turns the view's menu actions into use-case calls and
 * screen navigation, and posts an analytics event before most of them. Every use-case result is an
 * either of failure or value, and each branch reports to the nullable view, doing nothing once the
 * view is gone. The group list is fetched only by reInit, which runs when GEOFENCES_UPDATED or
 * ZONE_VISIBILITY_UPDATE fire after isEnableSubscription(true). reInit also stores the group
 * count, which postSearchAnalytics later reads.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.content.Context
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFencesGroupVisibility
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFence
import com.jalberix.wialon.domain.interactor.geofence.DeleteGeoFencesGroup
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support.getItemRangeForSearchAnalytics
import javax.inject.Inject

/**
 * Receives its use cases, navigator and session repository by injection; the subscriber goes to
 * the base presenter, which owns the event subscriptions.
 */
class GeoFencesGroupsPresenter @Inject constructor(
    private val navigator: AppNavigator,
    private val getGeoFencesGroups: GetGeoFencesGroupsWithVisibility,
    private val changeGeoFencesGroupVisibility: ChangeGeoFencesGroupVisibility,
    private val deleteGeoFence: DeleteGeoFence,
    private val deleteGeoFencesGroup: DeleteGeoFencesGroup,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    private val loadGeoFenceDetails: LoadGeoFenceDetails,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: AnalyticsTrackScreen,
    subscriber: EventSubscriber,
    private val sessionRepository: SessionRepository
) : BaseMvpPresenter<GeoFencesGroupsContract.ContractView>(subscriber),
    GeoFencesGroupsContract.Presenter {

    // Number of loaded groups, used for the search analytics range
    private var geoFenceGroupCount: Int = 0

    override fun trackScreen() {
        // The result callback is empty, so tracking failures never reach the view.
        analyticsTrackScreen.params("path_geofences").execute({})
    }

    /**
     * Fetches only the permission state, not the groups; the two checks start one after the other
     * and each reports to the view separately.
     */
    override fun loadGeoFences() {
        canCrudGeoFences.run {
            execute {
                // The `?: Unit` keeps the lambda's type Unit when view is null, so a detached view
                // is simply skipped.
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { permissions: Map<Long, Boolean> -> view?.hasAccess(permissions) ?: Unit })
            }
        }
        canCreateGeoFencesNotification.run {
            execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { canCreate: Boolean -> (if (canCreate) view?.hasNotificationAccess() else view?.notificationAccessDenied()) ?: Unit })
            }
        }
    }

    override fun showDescription(
        name: String,
        description: String?,
        resourceId: Long,
        geoFenceId: Long,
        isCanCrud: Boolean,
        isGroup: Boolean
    ) {
        analyticsPostEvent.params(AnalyticsEvent("geofences_group_menu", "type", "DESCRIPTION")).execute({})
        // The third argument is true for null or empty text: null gives true, "" gives true, "abc"
        // gives false.
        navigator.showDescription(
                name,
                description,
                description?.isEmpty() ?: true,
                resourceId,
                geoFenceId,
                isCanCrud,
                isGroup)
    }

    override fun makeGeoFenceVisible(
        item: GeoFenceWithVisibleState,
        showOnMap: Boolean,
        isVisible: Boolean
    ) {
        // A show-on-map request uses the same visibility call but posts no menu event.
        if (!showOnMap) {
            analyticsPostEvent.params(AnalyticsEvent("geofence_menu",
                    "type",
                    if (isVisible) "MAKE_GEOFENCE_VISIBLE" else "MAKE_GEOFENCE_INVISIBLE")).execute({})
        }

        // Sends a one-element id list for the item's resource; isVisible is the state to set, not
        // a toggle.
        changeGeoFencesGroupVisibility
                .params(item.resourceId, listOf(item.id), isVisible)
                .execute {
                    // On success the view is called only when showOnMap is true; otherwise success
                    // is silent.
                    it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                            { if (showOnMap) view?.showOnMap(item); Unit })
                }
    }

    /**
     * Flips the group's current visibility, unlike makeGeoFenceVisible, which takes the target
     * state as an argument.
     */
    override fun makeGeoFencesGroupVisible(item: GeoFencesGroupModel, showOnMap: Boolean) {
        if (!showOnMap) {
            analyticsPostEvent.params(AnalyticsEvent("geofences_group_menu",
                    "type",
                    if (item.isVisible) "MAKE_VISIBLE" else "MAKE_INVISIBLE")).execute({})
        }

        // Every child id gets the inverse of item.isVisible, so a visible group with children 4
        // and 7 sends [4, 7] with false.
        changeGeoFencesGroupVisibility
            .params(item.resourceId, item.child.map { it.id }, !item.isVisible)
            .execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { if (showOnMap) view?.showOnMap(item); Unit })
            }
    }

    override fun deleteGeoFence(item: GeoFenceWithVisibleState) {
        // The event is posted before the delete starts, so it is logged even if the delete fails.
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "DELETE_GEOFENCE")).execute({})

        deleteGeoFence
            .params(item.resourceId, item.id)
            .execute {
                // On success the view receives the same item object that was passed in.
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { view?.itemDeleted(item) ?: Unit })
            }
    }

    override fun loadGeoFenceDetails(item: GeoFenceWithVisibleState) {
        // Posts no analytics; failures go to showError and details go to detailsReady.
        loadGeoFenceDetails
                .params(item.resourceId, item.id)
                .execute {
                    it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                            { details: GeoFenceDetails -> view?.detailsReady(details) ?: Unit })
                }
    }

    override fun deleteGeoFencesGroup(item: GeoFencesGroupModel) {
        analyticsPostEvent.params(AnalyticsEvent("geofences_group_menu", "type", "DELETE")).execute({})

        deleteGeoFencesGroup
            .params(item.resourceId, item.id, item.child.map { it.id })
            .execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { view?.itemDeleted(item) ?: Unit })
            }
    }

    override fun editGeoFence(
        listener: BaseGeoFencesController<*, *, *>,
        item: GeoFenceWithVisibleState,
        canCrudNotification: Boolean,
        copy: Boolean
    ) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu", "type", "EDIT_GEOFENCE")).execute({})
        // Passes null as the third argument and forwards copy by name to the shared geofence
        // editor.
        navigator.editGeoFence(listener, item, null, canCrudNotification, copy = copy)
    }

    override fun editGeoFencesGroup(
        listener: BaseGeoFencesController<*, *, *>,
        item: GeoFencesGroupModel,
        canCrudNotification: Boolean
    ) {
        analyticsPostEvent.params(AnalyticsEvent("geofences_group_menu", "type", "EDIT")).execute({})
        // Opens the group editor on an existing group; createGeoFencesGroup uses the same
        // navigator call with a null group.
        navigator.editGeoFencesGroup(listener, item, null, canCrudNotification)
    }

    override fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu",
                "type",
                "CREATE_GEOFENCE_NOTIFICATION")).execute({})
        // Builds the template for one geofence; the only difference from the group overload is the
        // third parameter, false here.
        val model = NotificationTemplateModel.geofenceNotificationTemplate(
                context,
                GeoFenceControlParameters.GeoFence(
                        geoFence.resourceId,
                        geoFence.id,
                        false
                )
        )
        navigator.createNotification(model)
    }

    override fun createGeoFenceNotification(context: Context, geoFencesGroup: GeoFencesGroupModel) {
        analyticsPostEvent.params(AnalyticsEvent("geofences_group_menu",
                "type",
                "CREATE_NOTIFICATION")).execute({})

        // Same template builder as the single-geofence overload, with the group id and true as the
        // third parameter.
        val model = NotificationTemplateModel.geofenceNotificationTemplate(
                context,
                GeoFenceControlParameters.GeoFence(
                        geoFencesGroup.resourceId,
                        geoFencesGroup.id,
                        true
                )
        )
        navigator.createNotification(model)
    }

    override fun createGeoFencesGroup(listener: BaseGeoFencesController<*, *, *>, canCrudNotification: Boolean) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu",
            "type",
            "CREATE_GEOFENCES_GROUP")).execute({})

        // A null group makes the group editor open without an existing group to edit.
        navigator.editGeoFencesGroup(listener, null,null, canCrudNotification)
    }

    /**
     * Turning the subscription off removes both event handlers; turning it on registers both, and
     * each fired event runs a full reInit.
     */
    override fun isEnableSubscription(isEnable: Boolean) {
        if (isEnable) {
            // This check runs before subscribe, so it sees whether GEOFENCES_UPDATED was already
            // registered before this call adds it.
            ifNoSubscription(Event.GEOFENCES_UPDATED) { reInit() }
            subscribe(Event.GEOFENCES_UPDATED) { reInit() }
            // The rows show each group's visibility, so a shown or hidden geofence reloads them too.
            subscribe(Event.ZONE_VISIBILITY_UPDATE) { reInit() }
        } else {
            // Both events are dropped together; each one was registered only in the enable branch.
            unSubscribe(Event.GEOFENCES_UPDATED)
            unSubscribe(Event.ZONE_VISIBILITY_UPDATE)
        }
    }

    /**
     * Reloads the groups, then repeats the two permission checks from loadGeoFences, so one event
     * refreshes the list and the access state together.
     */
    internal fun reInit() {
        getGeoFencesGroups.run {
            execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { groups: List<GeoFencesGroup> ->
                            geoFenceGroupCount = groups.size
                            // The count is stored before the view call, so it is updated even when
                            // no view is attached.
                            view?.onGeoFencesGroupsLoaded(groups.toPresentation()) ?: Unit
                        })
            }
        }
        canCrudGeoFences.run {
            execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { permissions: Map<Long, Boolean> -> view?.hasAccess(permissions) ?: Unit })
            }
        }
        canCreateGeoFencesNotification.run {
            execute {
                it.either({ failure: Failure -> view?.showError(failure) ?: Unit },
                        { canCreate: Boolean -> (if (canCreate) view?.hasNotificationAccess() else view?.notificationAccessDenied()) ?: Unit })
            }
        }
    }

    /**
     * Posts at most once for each time the session flag is set to true; with zero loaded groups
     * nothing is posted and the flag stays set, so a later call after groups load can still post.
     */
    override fun postSearchAnalytics() {
        if (geoFenceGroupCount != 0 && sessionRepository.postGeoFenceGroupSearchAnalytics) {
            // The flag is cleared before the event is sent, so a second call right away finds it
            // false and posts nothing.
            sessionRepository.postGeoFenceGroupSearchAnalytics = false
            analyticsPostEvent.params(
                    AnalyticsEvent(
                            "search",
                            "geofencegroups",
                            getItemRangeForSearchAnalytics(geoFenceGroupCount)
                    )
            ).execute({})
        }
    }
}
