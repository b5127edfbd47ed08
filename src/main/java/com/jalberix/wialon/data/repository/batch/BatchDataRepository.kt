/*
 * Runs post-login setup and monitoring-list edits, talking to the server through the remote
 * sources and keeping the local item store in step. Post-login setup gathers notifications from
 * every resource, keeps those whose actions mention mobile_apps, and makes sure each matching
 * template also carries store_msg. Monitoring updates send the change first, then delete and
 * re-insert local items, then publish UNIT_UPDATE so observers reload. withTry and
 * postLoginInitialization come from BaseReLoginRepository, which receives most constructor
 * arguments.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.repository.BaseReLoginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.BatchRepository

/**
 * Parameters without val are only forwarded to BaseReLoginRepository; those kept as fields are the
 * ones this class calls itself.
 */
class BatchDataRepository(
    private val batchRemote: BatchRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    itemRemote: ItemRemote,
    private val sessionLocal: SessionLocal,
    userMessagesLocal: UserMessagesLocal,
    sessionRemote: SessionRemote,
    geoFenceLocal: GeoFenceLocal,
    private val notificationRemote: NotificationRemote,
    private val eventObservable: EventObservable,
    analyticsRepository: AnalyticsRepository,
) : BaseReLoginRepository(
    sessionLocal, sessionRemote, appSettingsLocal, itemRemote,
    itemLocal, userMessagesLocal, geoFenceLocal, batchRemote, eventObservable, analyticsRepository
), BatchRepository {

    override fun doPostLoginInitialization(userId: Long, sid: String) {
        withTry {
            val loginResponse = postLoginInitialization(sid)
            val notifications = mutableListOf<NotificationData>()
            // Resources whose notifications list is null add nothing, so the gathered list may be
            // empty and the helper then returns before any remote request.
            loginResponse.resourceData.forEach { resourcePostLoginData ->
                resourcePostLoginData.notifications?.let { notificationResponse ->
                    notifications.addAll(notificationResponse)
                }
            }

            // Matching is a substring test on the actions' string form, so an entry mentioning
            // mobile_apps anywhere, even inside a longer name, also passes.
            updateNotificationStoreMsgFlags(
                sessionLocal.getResourceId(),
                notifications.filter { it.actions.toString().contains("mobile_apps") },
                sid
            )
        }
    }

    private fun updateNotificationStoreMsgFlags(
        resourceId: Long,
        notifications: List<NotificationData>,
        sid: String,
    ) {
        if (notifications.isEmpty()) {
            return
        }

        // Repeats the caller's filter, so for calls from doPostLoginInitialization every id
        // survives.
        val mobilNotificationIds = notifications
            .filter { it.actions.toString().contains("mobile_apps") }
            .map { it.id }
        val notificationTemplateDetailsData =
            notificationRemote.getNotificationTemplateDetails(resourceId, mobilNotificationIds, sid)

        // Templates whose actions lack "store_msg" get it merged in and saved back
        notificationTemplateDetailsData
            .filter { !it.actions.toString().contains("store_msg") }
            .forEach {
                // A null merge result keeps the original actions, so the update below still goes
                // out. Example: of two fetched templates, one already containing store_msg and one
                // not, only the second is merged and sent, one remote call per template.
                it.actions = notificationRemote.mergeActionUpdatedParams(
                    it.actions, sessionLocal.getUserId()
                ) ?: it.actions
                // Resource and user ids are read again from sessionLocal here rather than taken
                // from the resourceId parameter.
                notificationRemote.updateStoreMsgFlags(
                    sessionLocal.getResourceId(), sessionLocal.getUserId(), it, sid
                )
            }
    }

    override fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        monitoringMode: Int,
        sid: String
    ) {
        withTry {
            val updatedMonitoringElements = batchRemote.updateMonitoringGroups(
                itemId,
                addUnits,
                removeUnits,
                addGroups,
                removeGroups,
                monitoringGroups,
                MonitoringMode.fromInt(monitoringMode),
                sid,
                sessionLocal.isLocalVersionLowerThan2304()
            )
            // Local rows change only after the remote call returns, so a throwing remote call
            // leaves the store untouched; removal runs before insertion, so elements the server
            // returns stay stored even if they also appear in the remove lists.
            itemLocal.removeGroups(removeGroups, removeUnits)
            itemLocal.insertMonitoringItems(updatedMonitoringElements)
            // Fired after both local writes, so observers reading the store see the updated items.
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }

    override fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        monitoringMode: Int,
        sid: String
    ) {
        withTry {
            // Same order as the groups update: remote call, then local removal and insertion, then
            // the event; the Int mode is converted with MonitoringMode.fromInt first.
            val updatedMonitoringElements = batchRemote.updateMonitoringUnits(
                itemId,
                addUnits,
                removeUnits,
                monitoringUnits,
                MonitoringMode.fromInt(monitoringMode),
                sid,
                sessionLocal.isLocalVersionLowerThan2304()
            )
            itemLocal.removeUnits(removeUnits)
            itemLocal.insertMonitoringItems(updatedMonitoringElements)
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }
}
