/*
 * Presents the geofence details screen. Each view action starts a domain use case through
 * params(...).execute, and the Either result goes to the attached view as either an error callback
 * or loaded data. Load, update, create and copy results return to the view as callbacks. Creation
 * first runs a visibility change through GeoFenceSaveHandler before the view is told. getGroups
 * keeps the latest group list in previousList, and analytics events and screen tracking are sent
 * fire-and-forget with empty result handlers.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.content.Context

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.wialon.domain.interactor.GetResourceMeasure
import com.jalberix.wialon.domain.interactor.ResolveAddress
import com.jalberix.wialon.domain.interactor.geofence.ChangeGeoFenceVisibility
import com.jalberix.wialon.domain.interactor.geofence.CopyGeoFence
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFence
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsForResource
import com.jalberix.wialon.domain.interactor.geofence.LoadGeoFenceDetails
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFence
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.toPresentation
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

import javax.inject.Inject

import kotlin.jvm.internal.Ref

class GeoFenceDetailsPresenter @Inject constructor(
    private val navigator: AppNavigator,
    private val loadGeoFenceDetails: LoadGeoFenceDetails,
    internal val getGeofenceGroupsForResource: GetGeoFencesGroupsForResource,
    private val updateGeoFence: UpdateGeoFence,
    private val createGeoFence: CreateGeoFence,
    private val resolveAddress: ResolveAddress,
    private val getResourceMeasure: GetResourceMeasure,
    private val getCurrentResourceMeasure: GetCurrentResourceMeasure,
    internal val changeGeoFenceVisibility: ChangeGeoFenceVisibility,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: AnalyticsTrackScreen,
    private val subscriber: EventSubscriber,
    private val copyGeoFence: CopyGeoFence
) : BaseMvpPresenter<GeoFenceDetailsContract.ContractView>(
    subscriber
),
    GeoFenceDetailsContract.Presenter {

    /**
     * Set only by a successful getGroups response; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var previousList: List<GeoFencesGroup>

    /** The attached view, null once it has detached. */
    private val viewState: GeoFenceDetailsContract.ContractView?
        get() = view


    override fun trackScreen() {
        super.trackScreen()
    }

    /**
     * Fire-and-forget: the result, success or failure, is discarded.
     */
    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name))
            .execute { }
    }

    override fun loadGeoFenceDetails(item: GeoFenceWithVisibleState) {
        // The third argument is passed as true. A failure goes to showError, while success starts
        // a groups request and then the details callback.
        loadGeoFenceDetails.params(item.resourceId, item.id, true)
            .execute {
                it.either(
                    { failure -> viewState?.showError(failure) ?: Unit },
                    { details ->
                        // filled in asynchronously by the groups request
                        val groups = Ref.ObjectRef<List<GeoFencesGroup>>()
                        groups.element = emptyList()
                        // detailsReady below is called without waiting for this request's result.
                        getGeofenceGroupsForResource.params(details.resourceId)
                            .execute(GroupsResultHandler(groups))
                        viewState?.detailsReady(details) ?: Unit
                    }
                )
            }
    }

    override fun getGroups(geofenceResourceId: Long?) {
        // Registers a handler that repeats this whole call, request and subscription included,
        // whenever Event.UNIT_UPDATE arrives, so the shown groups follow unit updates.
        this.subscribe(Event.UNIT_UPDATE) {
            getGroups(geofenceResourceId)
        }
        // A failure is dropped, so previousList and the view keep whatever they last had.
        getGeofenceGroupsForResource.params(geofenceResourceId)
            .execute { either ->
                either.either(
                    { },
                    { groups ->
                        previousList = groups
                        viewState?.showGroups(groups) ?: Unit
                    }
                )
            }
    }

    override fun updateGeoFence(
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
    ) {
        // Each nullable argument falls back to the geofence's current value; for example, a null
        // currentName keeps geoFence.name. groups is taken as given, so a null is passed on rather
        // than replaced, and two constructor slots are passed as null.
        val geoFenceR =
            GeoFenceDetails(
                geoFence.resourceId, geoFence.geoFenceId,
                currentName ?: geoFence.name,
                currentColor ?: geoFence.color,
                null, minVisibility
                    ?: geoFence.minVisibleZoom,
                maxVisibility ?: geoFence.maxVisibleZoom,
                null,
                currentDescription ?: geoFence.description,
                groups
            )
        // A supplied point replaces the whole shape with that single point; otherwise all existing
        // points are copied, so three stored points stay three.
        val list = mutableListOf<GeoFencePoint>()
        if (point != null) {
            list.add(point)
        } else {
            list.addAll(geoFence.points)

        }
        geoFenceR.points = list.toList()
        // wParam is carried over unchanged, type is always taken from the argument, and a null
        // icon becomes the empty string.
        geoFenceR.wParam = geoFence.wParam
        geoFenceR.type = type
        geoFenceR.icon=icon?:""
        updateGeoFence.params(geoFenceR)
            .execute {
                // isFromNotification is handed back in both outcomes so the view can tell which
                // flow started the save.
                it.either(
                    { viewState?.onFailure(isFromNotification) ?: Unit },
                    { updatedGeoFence -> viewState?.geoFenceUpdated(updatedGeoFence.toPresentation(), isFromNotification) ?: Unit }
                )
            }
    }

    override fun getResourceMeasure(resourceId: Long?) {
        // A known resource id reads that resource's measure, and the cast to Int throws
        // ClassCastException if the value is not an Int. A null id falls back to the current
        // resource's measure, and failures in either branch are ignored.
        if (resourceId != null) {
            getResourceMeasure.param(resourceId)
                .execute {
                    it.either(
                        { },
                        { measure -> viewState?.onResourceMeasureLoaded(measure as Int) ?: Unit }
                    )
                }
        } else {
            getCurrentResourceMeasure
                .execute {
                    it.either(
                        { },
                        { measure -> viewState?.onResourceMeasureLoaded(measure) ?: Unit }
                    )
                }
        }
    }

    override fun <T> editVisibility(minVisibility: Int, maxVisibility: Int, listener: T)
            where T : Controller, T : EditVisibilityController.VisibilityListener {

        // Opens the visibility editor for the listener, which must be both a Controller and a
        // VisibilityListener, then records the screen view.
        navigator.editGeoFenceVisibility(minVisibility, maxVisibility, listener)

        analyticsTrackScreen.params("path_geofences_visibility")
            .execute { }
    }

    override fun resolveAddress(latitude: Double, longitude: Double) {
        resolveAddress.params(latitude, longitude)
            .execute {
                // The resolved address becomes the view's description; a failed lookup leaves it
                // untouched.
                it.either(
                    { },
                    { address -> viewState?.updateDescription(address) ?: Unit }
                )
            }
    }

    override fun createGeoFence(
        currentName: String,
        currentDescription: String,
        minVisibility: Int,
        maxVisibility: Int,
        currentColor: Int?,
        point: GeoFencePoint,
        isFromNotification: Boolean,
        groups: List<GeoFencesGroup>?
    ) {
        // currentColor!! throws NullPointerException before any request is made if no color was
        // given.
        createGeoFence.params(
            currentName, currentDescription, minVisibility, maxVisibility, currentColor!!,
            point, groups
        ).execute {
            // On success, the visibility change and the final geoFenceCreated callback happen only
            // while a view is attached. If none is attached, the geofence stays created without
            // that step.
            it.either(
                { viewState?.onFailure(isFromNotification) ?: Unit },
                { geoFence ->
                    // a newly created geofence is made visible before reporting the result
                    viewState?.let { geoFenceDetailsView ->
                        changeGeoFenceVisibility.params(geoFence.resourceId, geoFence.id, true)
                            .execute(
                                GeoFenceSaveHandler(
                                    this, geoFenceDetailsView, isFromNotification,
                                    geoFence
                                )
                            )
                    } ?: Unit
                }
            )
        }
    }

    override fun copyGeoFence(geoFence: GeoFenceDetails) {
        // The analytics event is posted before, and independent of, the copy request.
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu",
            "type","COPY_GEOFENCE"))
            .execute { }
        copyGeoFence.params(geoFence).execute {
            it.either(
                { viewState?.onGeoFenceCopyingFailure() ?: Unit },
                { copiedGeoFence -> viewState?.onGeoFenceCopied(copiedGeoFence.toPresentation()) ?: Unit }
            )
        }
    }

    override fun createGeoFenceNotification(context: Context, geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.params(AnalyticsEvent("geofence_menu",
            "type" ,
            "CREATE_GEOFENCE_NOTIFICATION"))
            .execute { }

        // Builds the notification template for this geofence, with false as the third control
        // parameter, and opens notification creation with it; no use case result is awaited.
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
}
