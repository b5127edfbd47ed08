/*
 * Drives the geofence-group editor: loads the resource's geofences, saves or creates a group,
 * fetches the measure and opens notification creation. Each action runs a use case through execute
 * and unwraps the result with either, whose first lambda handles failure and second handles
 * success. Results reach the view only while one is attached; otherwise the elvis returns Unit.
 * previousList is the only state kept between calls.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.content.Context
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.wialon.domain.interactor.GetResourceMeasure
import com.jalberix.wialon.domain.interactor.geofence.CreateGeoFencesGroup
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesForResource
import com.jalberix.wialon.domain.interactor.geofence.UpdateGeoFencesGroup
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.toPresentationModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject

class GeoFencesGroupDetailsPresenter @Inject constructor(
    private val navigator: AppNavigator,
    private val getGeoFencesForResource: GetGeoFencesForResource,
    private val updateGeoFencesGroup: UpdateGeoFencesGroup,
    private val createGeoFencesGroup: CreateGeoFencesGroup,
    private val getResourceMeasure: GetResourceMeasure,
    private val getCurrentResourceMeasure: GetCurrentResourceMeasure,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val subscriber: EventSubscriber
) : BaseMvpPresenter<GeoFencesGroupDetailsContract.ContractView>(subscriber),
    GeoFencesGroupDetailsContract.Presenter {
    // Last loaded list; the view is only updated when it changes
    private var previousList: List<GeoFenceDomainEntity>? = null
    /**
     * Subscribes to unit-update events with a handler that calls this method again, so the list
     * reloads on each unit update.
     */
    override fun getGeoFences(resourceId: Long?) {
        subscribe(Event.UNIT_UPDATE) {
            getGeoFences(resourceId)
        }
        // Load failures are ignored.
        getGeoFencesForResource.params(resourceId).execute { result ->
            result.either({ }) { fencesList ->
                if (previousList != fencesList) {
                    view?.showGeoFences(fencesList.toPresentationModel()) ?: Unit
                }
                // Stored even when no view is attached, so a later equal result stays suppressed.
                previousList = fencesList
            }
        }
    }

    /**
     * Builds the domain group from the model's ids plus the edited values; isFromNotification is
     * passed to the view unchanged.
     */
    override fun updateGeoFencesGroup(
        geoFencesGroup: GeoFencesGroupModel,
        currentName: String?,
        currentDescription: String?,
        isFromNotification: Boolean,
        fences: List<Long>?
    ) {
        // Null name, description or fences keeps the group's existing value.
        updateGeoFencesGroup.params(
            GeoFencesGroup(
                geoFencesGroup.id,
                geoFencesGroup.resourceId,
                currentName ?: geoFencesGroup.name,
                currentDescription ?: geoFencesGroup.description,
                fences ?: geoFencesGroup.geoFencesIds
            )
        ).execute {
            // The updated group returned by the use case is converted with toPresentation before
            // the view gets it.
            it.either(
                { view?.onFailure(isFromNotification) ?: Unit },
            ) { result ->
                view?.geoFencesGroupUpdated(result.toPresentation(), isFromNotification) ?: Unit
            }
        }
    }

    /**
     * A non-null id fetches that resource's measure; null falls back to the current resource's.
     * Failures in both branches are ignored.
     */
    override fun getResourceMeasure(resourceId: Long?) {
        if (resourceId != null) {
            getResourceMeasure.param(resourceId).execute {
                // Only this branch casts the result to Int.
                it.either({ }) { measure ->
                    view?.onResourceMeasureLoaded(measure as Int) ?: Unit
                }
            }
        } else {
            getCurrentResourceMeasure.execute {
                it.either({ }) { measure ->
                    view?.onResourceMeasureLoaded(measure) ?: Unit
                }
            }
        }
    }

    override fun createGeoFencesGroup(
        currentName: String,
        currentDescription: String,
        isFromNotification: Boolean,
        geoFences: List<Long>?
    ) {
        // A null geoFences list reaches the use case as null.
        createGeoFencesGroup.params(currentName, currentDescription, geoFences).execute {
            it.either(
                { view?.onFailure(isFromNotification) ?: Unit },
                { result ->
                    view?.geoFencesGroupCreated(result.toPresentation(), isFromNotification) ?: Unit
                }
            )
        }
    }

    /**
     * Posts an analytics event, whose result is ignored, then builds a geofence notification
     * template for this group's resource and id and hands it to the navigator.
     */
    override fun createGeoFenceNotification(context: Context, geoFencesGroup: GeoFencesGroupModel) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                "geofences_group_menu",
                "type",
                "CREATE_NOTIFICATION"
            )
        ).execute { }
        val notificationModel = NotificationTemplateModel.geofenceNotificationTemplate(
            context,
            GeoFenceControlParameters.GeoFence(geoFencesGroup.resourceId, geoFencesGroup.id, true)
        )
        navigator.createNotification(notificationModel)
    }

    /**
     * Posts an event carrying only the given name.
     */
    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }
}
