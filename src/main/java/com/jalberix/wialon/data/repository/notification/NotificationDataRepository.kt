/*
 * Combines server calls on notification templates, a device store of pushed messages and the push
 * registration record. Template changes go through the server and then fire
 * NOTIFICATION_TEMPLATES_CHANGED. Message lists are paged per notification name. loadedCount is
 * the offset of the next page, and givenOut remembers which messages a list has already shown, so
 * the first-page check finds only new arrivals and shifts the offset by them. Messages are scoped
 * by the session's user id and server hash, and each is joined with its unit from a unit list
 * cached per sid.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.NotificationRepository

/**
 * Notification templates live on the server (resource of the user); the messages that arrive by
 * push are kept on the device per user and server and read back page by page; the push
 * subscription is the user's mobile application record on the server.
 */
class NotificationDataRepository(
    private val remote: NotificationRemote,
    private val itemRemote: ItemRemote,
    private val session: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val notificationLocal: NotificationLocal,
    private val eventObservable: EventObservable
) : BaseRepository(), NotificationRepository {

    companion object {
        /** Size of the first page of messages. */
        private const val FIRST_PAGE_SIZE = 20
        /** The registration is switched on. */
        private const val ENABLED = 1
    }

    /** How many messages of each notification name (empty: all) have been given out already. */
    private val loadedCount = mutableMapOf<String, Int>()

    /** The messages (time and unit id) of each notification name (empty: all) given out so far. */
    private val givenOut = mutableMapOf<String, MutableSet<Pair<Long, Long>>>()

    /** The units of the session by id, to show the unit of each message; loaded once per sid. */
    private var units: Pair<String, Map<Long, UnitData>>? = null

    /**
     * Read from the session on every access, so queries always follow the current user.
     */
    private val userId: Long
        get() = session.getUserId()

    /**
     * Hash of the server URL, which keeps apart messages of the same user id on different servers.
     */
    private val serverHash: Int
        get() = session.getServerUrlHash()

    // region templates

    override fun getNotificationTemplates(): List<NotificationTemplate> = withTry {
        // Templates are read from the session's resource and also stored in the session before
        // being converted with the user's measure system.
        val templates = itemRemote.loadNotificationTemplate(session.getResourceId(), session.getSid())
        session.setNotificationTemplates(templates)
        templates.toDomain(session.getMeasureUser())
    }

    override fun getNotificationDetailedInfo(id: Long): NotificationTemplate? = withTry {
        remote.getNotificationTemplateDetails(session.getResourceId(), id, session.getSid()).toDomain(session.getMeasureUser())
    }

    override fun createNotification(notificationTemplate: NotificationTemplate) {
        withTry {
            // The server call comes first; if it throws, the change event below is never sent.
            remote.create(notificationTemplate.toServerData(), session.getlang(), session.getTimeZone(), session.getSid())
        }
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
    }

    override fun updateNotification(notificationTemplate: NotificationTemplate) {
        withTry {
            remote.update(session.getResourceId(), userId, notificationTemplate.toServerData(), session.getSid())
        }
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
    }

    /**
     * The template with its actions as the server takes them: the flow's plain "event" entry (the
     * register-event switch) becomes the event action, and the push to this device's registered
     * application for the user is added once.
     */
    private fun NotificationTemplate.toServerData(): NotificationData = toData(session.getResourceId()).apply {
        // remove returns true only when the plain register-event entry was present, and only then
        // is the object form added.
        if (actions.remove(JsonPrimitive(NotificationAction.REGISTER_EVENT_FOR_UNIT.value))) actions.addRegisterEventForUnitProps()
        // Only an application registered for the current push token counts; without one, no push
        // action is added.
        val appName = session.getMobileApp(appSettingsLocal.getFcmOrHuaweiToken())?.name
        // An existing push action is recognized by its t field, so saving an edited template again
        // never adds a second one.
        if (appName != null && actions.none { it.isJsonObject && it.asJsonObject["t"]?.asString == NotificationAction.SEND_MOBILE_NOTIFICATION.value }) {
            actions.addSendMobileNotificationProps(appName, userId)
        }
    }

    override fun enableNotification(notificationTemplate: NotificationTemplate, isEnable: Boolean) {
        withTry {
            // Enable and delete convert without toServerData, so the actions are sent unchanged.
            remote.enable(notificationTemplate.toData(session.getResourceId()), isEnable, session.getSid())
        }
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
    }

    override fun deleteNotification(notificationTemplate: NotificationTemplate) {
        withTry { remote.delete(notificationTemplate.toData(session.getResourceId()), session.getSid()) }
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
    }

    override fun deleteNotifications(notificationTemplates: List<NotificationTemplate>) {
        withTry {
            remote.delete(notificationTemplates.map { it.toData(session.getResourceId()) }, session.getSid())
        }
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
    }

    // endregion

    // region received messages

    override fun notificationReceived(message: NotificationMessage) {
        // Only stored; no event is sent from here.
        notificationLocal.insertNotificationMessage(message.toData())
    }

    override fun getCurrentNotificationsName(): List<String> =
        notificationLocal.getNotificationsName(userId, serverHash)

    override fun getUnreadNotificationNames(): List<String> =
        notificationLocal.getUnreadNotificationNames(userId, serverHash)

    override fun getUnreadNotifications(loadCount: Int?): List<NotificationMessage> =
        notificationLocal.getUnreadNotifications(userId, serverHash, loadCount).toDomainMessages()

    /**
     * The messages of the first page, from the newest message on, that were not given out yet:
     * those that arrived since; the following pages come from getNextNotificationMessages.
     */
    override fun getNewNotificationMessages(notificationName: String): List<NotificationMessage> {
        // Set.add returns false for a message already shown, so the filter keeps only new arrivals
        // and records them in one step.
        val given = givenOut.getOrPut(notificationName) { mutableSetOf() }
        val page = readPage(notificationName, 0, FIRST_PAGE_SIZE).filter { given.add(it.time to it.unitId) }
        // Example: 20 were shown and 3 arrive; the first page holds 3 new and 17 old rows, 3 pass,
        // and the offset becomes 23 so the next page starts after the old 20th.
        loadedCount[notificationName] = (loadedCount[notificationName] ?: 0) + page.size
        return page.filter { it.isRemoved != true }.toDomainMessages()
    }

    /**
     * Continues from the offset that earlier pages and new arrivals left.
     */
    override fun getNextNotificationMessages(notificationName: String, loadCount: Int): List<NotificationMessage> =
        loadPage(notificationName, loadCount)

    /**
     * Reads again as many messages as were given out so far (at least loadCount), from the newest
     * on, so the list shows what changed in the meantime.
     */
    override fun refreshNotificationMessages(notificationName: String, loadCount: Int): List<NotificationMessage> {
        // Example: with 45 shown and a loadCount of 20, it reads 45 rows from the newest.
        val count = maxOf(loadedCount[notificationName] ?: 0, loadCount)
        // A zero offset makes loadPage start at the top and clear the shown set.
        loadedCount[notificationName] = 0
        return loadPage(notificationName, count)
    }

    private fun loadPage(notificationName: String, count: Int): List<NotificationMessage> {
        val offset = loadedCount[notificationName] ?: 0
        val page = readPage(notificationName, offset, count)
        loadedCount[notificationName] = offset + page.size
        // A read from offset 0 starts a fresh list, so the shown set is cleared before the page's
        // messages are added.
        givenOut.getOrPut(notificationName) { mutableSetOf() }.apply { if (offset == 0) clear() }.addAll(page.map { it.time to it.unitId })
        // pages count every stored row; the rows deleted from the history are not given out
        return page.filter { it.isRemoved != true }.toDomainMessages()
    }

    /**
     * An empty name reads the messages of every notification.
     */
    private fun readPage(notificationName: String, offset: Int, count: Int) = if (notificationName.isEmpty()) {
        notificationLocal.getMessages(userId, serverHash, offset, count)
    } else {
        notificationLocal.getMessages(userId, notificationName, serverHash, offset, count)
    }

    override fun markAllNotificationMessagesAsRead() {
        notificationLocal.markAllNotificationMessagesAsRead(userId, serverHash)
        eventObservable.notify(Event.ALL_NOTIFICATIONS_READ)
    }

    override fun markSelectedNotificationMessagesAsRead(notificationName: String) {
        notificationLocal.markSelectedNotificationMessagesAsRead(userId, notificationName, serverHash)
        // ALL_NOTIFICATIONS_READ is sent only when this leaves no notification with unread
        // messages.
        if (notificationLocal.getUnreadNotificationNames(userId, serverHash).isEmpty()) {
            eventObservable.notify(Event.ALL_NOTIFICATIONS_READ)
        }
    }

    /**
     * The remove methods only mark rows in the store for this user and server; paging offsets
     * still count those rows.
     */
    override fun markAllNotificationMessagesAsRemoved() =
        notificationLocal.markAllNotificationMessagesAsRemoved(userId, serverHash)

    override fun markNotificationAsRemovedByName(notificationName: String) =
        notificationLocal.markNotificationsMessagesAsRemovedByName(notificationName, userId, serverHash)

    override fun markNotificationsAsRemoved(notificationsIds: List<Pair<Long, Long>>) =
        notificationLocal.markNotificationsAsRemoved(notificationsIds, userId, serverHash)

    override fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>) =
        notificationLocal.markNotificationAsRemovedExcept(notificationsIds, userId, serverHash)

    override fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>) =
        notificationLocal.markNotificationAsRemovedByNameExcept(notificationName, notificationsIds, userId, serverHash)

    /**
     * Each message with its unit as the session knows it (name and icon).
     */
    private fun List<NotificationMessageData>.toDomainMessages(): List<NotificationMessage> {
        // Returning early avoids a unit download when there is nothing to show.
        if (isEmpty()) return emptyList()
        val sid = session.getSid()
        // The cached units are reused only while the sid is the same; a new sid reloads them from
        // the server and caches them.
        val sessionUnits = units?.takeIf { it.first == sid }?.second
            ?: withTry { itemRemote.loadAllUnits(sid).associateBy { it.id } }.also { units = sid to it }
        // A message whose unit is not in the list gets an empty name and icon; the icon URL gets
        // the sid as a query parameter.
        return map { message ->
            val unit = sessionUnits[message.unitId]
            message.toDomain(
                Item(
                    message.unitId,
                    unit?.name ?: "",
                    unit?.iconUrl?.let { "$it?sid=$sid" } ?: "",
                    false
                )
            )
        }
    }

    // endregion

    // region push subscription

    override fun registerPushes(appName: String, appId: String, device: String) {
        withTry {
            // A new record has no id; the server's returned copy is added to the session's
            // applications.
            val registered = remote.registerPush(newMobileApp(null, appName, appId, device), session.getSid())
            session.addMobileApp(registered)
        }
    }

    /**
     * Moves the registration of this application and device to the current push token.
     */
    override fun updatePushes(appName: String, appId: String, device: String) {
        withTry {
            // Matched by application id and device; when found, its id goes into the new record,
            // and with none the id is null as in registerPushes.
            val existing = session.getMobileAppProperties()?.firstOrNull { it.appId == appId && it.device == device }
            val updated = remote.registerPush(newMobileApp(existing?.id, appName, appId, device), session.getSid())
            // The old copy leaves the session only after the server call returned, so a failure
            // keeps it.
            existing?.let { session.removeMobileApp(it) }
            session.addMobileApp(updated)
        }
    }

    /**
     * Removes every registration of this application and device.
     */
    override fun disablePushes(appName: String, appId: String, device: String) {
        withTry {
            // Each match is unregistered on the server and dropped from the session in turn; a
            // failure stops at that record.
            session.getMobileAppProperties()
                ?.filter { it.appId == appId && it.device == device }
                ?.forEach { app ->
                    remote.unRegisterPush(app, session.getSid())
                    session.removeMobileApp(app)
                }
        }
    }

    /**
     * Every record uses the current push token, push type, user and server hash, with the enabled
     * flag set.
     */
    private fun newMobileApp(id: Long?, appName: String, appId: String, device: String) = MobileAppData(
        id = id,
        name = appName,
        registrationId = appSettingsLocal.getFcmOrHuaweiToken(),
        e = ENABLED,
        userId = userId,
        userName = session.getUserName(),
        appId = appId,
        device = device,
        pushType = appSettingsLocal.pushType,
        urlHash = serverHash
    )

    /**
     * Stored per user and main API URL in the app settings, not on the server.
     */
    override val notificationSwitchStatus: Boolean
        get() = appSettingsLocal.getNotificationSwitchStatus(userId, UrlSource.mainApiUrl)

    override fun setNotificationSwitchStatus(isEnabled: Boolean) {
        appSettingsLocal.setNotificationSwitchStatus(userId, UrlSource.mainApiUrl, isEnabled)
    }

    // endregion
}
