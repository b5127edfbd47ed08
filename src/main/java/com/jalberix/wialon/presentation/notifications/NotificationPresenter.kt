/*
 * Drives the notifications screen by passing view requests to injected use cases and sending
 * results back only while a view is attached. Attaching a view starts an access check for template
 * creation and subscribes once to resource access updates, so later access changes refresh the
 * view; detaching drops that subscription. The selected tab is stored through the session
 * repository as an enum ordinal. Push checks and analytics events run with empty callbacks, so
 * their results are thrown away.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.utils.toDomainModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationPresenter @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val eventSubscriber: EventSubscriber,
    private val canCrudNotification: CanCrudNotification,
    private val checkPushes: CheckPushes,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val createNotification: CreateNotification
) : MvpBasePresenter<NotificationContract.ContractView>(), NotificationContract.Presenter {

    /**
     * Empty means there is no active subscription; otherwise it holds the id returned by subscribe
     * so detachView can cancel it.
     */
    private var resourceAccessSubscriberId = ""

    override fun trackScreen() {
        super.trackScreen()
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent
            .params(AnalyticsEvent(name))
            .execute { }
    }

    override fun attachView(view: NotificationContract.ContractView) {
        super.attachView(view)
        updateAccessToNotificationTemplateCreating()
    }

    override fun detachView() {
        super.detachView()
        // Clearing the id after unsubscribing lets the next attachView subscribe again instead of
        // being skipped by the empty check.
        eventSubscriber.unsubscribe(resourceAccessSubscriberId)
        resourceAccessSubscriberId = ""
    }

    override fun isLocalVersionLowerThan2204(): Boolean {
        return isLocalVersionLowerThan2204.invoke()
    }

    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice)
            .execute { }
    }

    override fun createNotificationTemplate(notificationTemplate: NotificationTemplateModel) {
        // Only the second branch of the result reaches the view; the first branch does nothing, so
        // in that case the view gets no callback.
        createNotification.params(notificationTemplate.toDomainModel()).execute {
            it.either({ }, {
                ifViewAttached { view -> view.onNotificationTemplateCreated() }
            })
        }
    }

    private fun updateAccessToNotificationTemplateCreating() {
        // Runs on every call, including calls from the event callback itself, but the empty-id
        // guard keeps it to a single subscription.
        subscribeToResourceAccessUpdate()
        canCrudNotification.execute {
            it.either({ }, {
                ifViewAttached { view ->
                    if (it && Features.isNotificationsAvailable()) {
                        view.onNotificationTemplateCreatingAccess(true)
                    } else {
                        view.onNotificationTemplateCreatingAccess(false)
                    }
                }
            })
        }
    }

    override fun getNotificationTab(): NotificationTab {
        val notificationTab = sessionRepository.getNotificationTab()
        // Stored ints map back by ordinal, so reordering the enum changes what saved values mean;
        // any int that matches neither ordinal falls back to HISTORY.
        return when (notificationTab) {
            NotificationTab.HISTORY.ordinal -> NotificationTab.HISTORY
            NotificationTab.TEMPLATES.ordinal -> NotificationTab.TEMPLATES
            else -> NotificationTab.HISTORY
        }
    }

    override fun setNotificationTab(notificationTab: NotificationTab) {
        sessionRepository.setNotificationTab(notificationTab.ordinal)
    }

    private fun subscribeToResourceAccessUpdate() {
        if (resourceAccessSubscriberId.isEmpty()) {
            resourceAccessSubscriberId = eventSubscriber.subscribe(Event.RESOURCE_ACCESS_UPDATE) {
                updateAccessToNotificationTemplateCreating()
            }
        }
    }
}
