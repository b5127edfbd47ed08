/*
 * Drives the notification templates screen. On attach it loads geofences, then geofence groups,
 * then the templates, and hands each result to the view; it also asks whether templates may be
 * edited. Only after the group request finishes does it subscribe to template-change events. Each
 * of three event subscriptions is kept by its id: template changes and session restoration reload
 * the templates, and resource access updates re-check the edit permission. Detaching drops the
 * template-change and session-restored subscriptions and clears their ids, so the next attach can
 * subscribe again.
 */
package com.jalberix.wialon.presentation.notifications.templates

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotificationTemplates
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.utils.toDomainModel
import com.jalberix.wialon.presentation.notifications.utils.toDomainModels
import com.jalberix.wialon.presentation.notifications.utils.toModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationTemplatePresenter @Inject constructor(
    private val appNavigator: AppNavigator,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val eventSubscriber: EventSubscriber,
    private val getNotificationsTemplates: GetNotificationsTemplates,
    private val enableNotification: EnableNotification,
    private val getGeoFences: GetGeoFences,
    private val canCrudNotification: CanCrudNotification,
    private val deleteNotificationTemplates: DeleteNotificationTemplates,
    private val getGeoFencesGroups: GetGeoFencesGroups
) : MvpBasePresenter<NotificationTemplateContract.ContractView>(),
    NotificationTemplateContract.Presenter {

    /**
     * Null means no session-restored subscription is held; unsubscribeFromSessionRestored resets
     * it to null.
     */
    private var sessionRestoredSubscriberId: String? = null
    private var notificationTemplateSubscriberId = ""
    /**
     * Only subscribeToResourceAccessUpdate assigns this. While it holds an id, later permission
     * checks, including those triggered by the event itself, skip subscribing again.
     */
    private var resourceAccessSubscriberId = ""

    override fun trackScreen() {
        super<NotificationTemplateContract.Presenter>.trackScreen()
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute {}
    }

    override fun attachView(view: NotificationTemplateContract.ContractView) {
        super.attachView(view)
        // Starts the chain geofences, then groups, then templates, then the template-change
        // subscription.
        loadGeoFences()
        updateAccessToNotificationTemplateEditing()
        subscribeToSessionRestored()
    }

    override fun detachView() {
        super.detachView()
        eventSubscriber.unsubscribe(notificationTemplateSubscriberId)
        // Clearing the id lets subscribeToNotificationTemplateUpdate subscribe again after the
        // next attach.
        notificationTemplateSubscriberId = ""
        unsubscribeFromSessionRestored()
    }


    override fun loadNotificationTemplates() {
        getNotificationsTemplates.execute {
            // Failures are ignored, so the view keeps whatever list it last received.
            it.either({ }, { templates: List<NotificationTemplate> ->
                ifViewAttached { view -> view.onNotificationTemplates(templates.map { template -> template.toModel() }) }
            })
        }
    }

    override fun enableNotification(template: NotificationTemplateModel, enabled: Boolean) {
        postAnalyticsEvent("path_notifications_switch")
        enableNotification.params(template.toDomainModel(), enabled)
            .execute { it.either({ }, { loadNotificationTemplates() }) }
    }

    override fun deleteNotificationTemplates(templates: List<NotificationTemplateModel>) {
        deleteNotificationTemplates.params(templates.toDomainModels())
            .execute { either -> either.either({ }, { }) }
    }


    private fun loadGeoFences() {
        getGeoFences.execute {
            // A failed geofence load still continues the chain, with an empty list, so templates
            // are loaded either way.
            it.either({ loadGeoFenceGroups(emptyList()) }, { geoFences -> loadGeoFenceGroups(geoFences) })
        }
    }

    /**
     * Both branches load templates and subscribe. A group failure only replaces the groups with an
     * empty list.
     */
    internal fun loadGeoFenceGroups(geoFences: List<GeoFenceDomainEntity>) {
        getGeoFencesGroups.execute {
            it.either({
                // Without groups the geofences are still shown
                ifViewAttached { view -> view.onGeoFences(geoFences, emptyList()) }
                loadNotificationTemplates()
                subscribeToNotificationTemplateUpdate()
            }, { groups: List<GeoFencesGroup> ->
                ifViewAttached { view -> view.onGeoFences(geoFences, groups) }
                loadNotificationTemplates()
                subscribeToNotificationTemplateUpdate()
            })
        }
    }

    private fun updateAccessToNotificationTemplateEditing() {
        // Subscribes before querying. The guard inside stops the event-driven re-check from adding
        // another listener.
        subscribeToResourceAccessUpdate()
        canCrudNotification.execute {
            it.either({
                // When the permission cannot be determined, editing is reported as not allowed.
                ifViewAttached { view -> view.onNotificationTemplateEditingAccess(false) }
            }, { canCrud: Boolean ->
                ifViewAttached { view -> view.onNotificationTemplateEditingAccess(canCrud) }
            })
        }
    }

    internal fun subscribeToNotificationTemplateUpdate() {
        // loadGeoFenceGroups runs on every attach, so this guard keeps a single listener until
        // detachView clears the id.
        if (notificationTemplateSubscriberId.isEmpty()) {
            notificationTemplateSubscriberId = eventSubscriber.subscribe(Event.NOTIFICATION_TEMPLATES_CHANGED) {
                loadNotificationTemplates()
            }
        }
    }

    private fun subscribeToResourceAccessUpdate() {
        if (resourceAccessSubscriberId.isEmpty()) {
            resourceAccessSubscriberId = eventSubscriber.subscribe(Event.RESOURCE_ACCESS_UPDATE) {
                updateAccessToNotificationTemplateEditing()
            }
        }
    }

    private fun subscribeToSessionRestored() {
        if (sessionRestoredSubscriberId == null) {
            sessionRestoredSubscriberId = eventSubscriber.subscribe(Event.SESSION_RESTORED) {
                loadNotificationTemplates()
            }
        }
    }

    private fun unsubscribeFromSessionRestored() {
        // Does nothing when no subscription is held, so calling detach twice is harmless.
        sessionRestoredSubscriberId?.let { id ->
            eventSubscriber.unsubscribe(id)
            this.sessionRestoredSubscriberId = null
        }
    }
}
