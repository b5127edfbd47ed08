/*
 * Wraps data-loading calls so that server errors reach callers as domain exceptions. When a call
 * fails with error code 1, it logs in again with a token, rebuilds the session cache and reruns
 * the call with the new session id. The re-login path goes through sessionRemote.loginToken, group
 * loading, sessionLocal.initSession and postLoginInitialization, then refreshes the monitored
 * groups or units in itemLocal before notifying SESSION_RESTORED. sessionLocal is shared state:
 * the session must be initialized before postLoginInitialization reads the user, resource and zone
 * settings from it. postLoginInitialization also syncs cached user messages with the fetched ones
 * by id and creation time.
 */
package com.jalberix.wialon.data.repository

import android.util.Log
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.LocalExpiredException
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import kotlin.KotlinNullPointerException

open class BaseReLoginRepository(
    private val sessionLocal: SessionLocal,
    private val sessionRemote: SessionRemote,
    private val appSettingsLocal: AppSettingsLocal,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val userMessagesLocal: UserMessagesLocal,
    private val geoFenceLocal: GeoFenceLocal,
    private val batchRemote: BatchRemote,
    private val eventObservable: EventObservable,
    private val analyticsRepository: AnalyticsRepository
) {
    /**
     * Wrapper for dataLoading methods that catches custom [EnterpriseException] and transform it to domain
     */
    protected fun <T> withTry(block: () -> T): T {
        try {
            return block()
        } catch (e: Exception) {
            // make sure to log exception
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            when (e) {
                // rethrown as is
                is KotlinNullPointerException -> throw e
                is EnterpriseException -> throw e.toDomain()
                else -> throw e
            }
        }
    }

    /**
     * Runs block with the cached sid. The token is used only if that call fails with
     * EnterpriseException code 1; the block then runs a second time with the new session id. A
     * failure in that second run is not retried again.
     */
    protected fun <T> withTryReloginUpdate(token: String, block: (sid: String) -> T): T {
        return try {
            val sessionId = sessionLocal.getSid()
            block(sessionId)
        } catch (e: Exception) {
            // make sure to log exception
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            when (e) {
                // rethrown as is
                is KotlinNullPointerException -> throw e
                is EnterpriseException -> {
                    // Only code 1 starts a re-login. Any other EnterpriseException code is
                    // converted and rethrown at once.
                    if (e.code == 1) {
                        analyticsRepository.postEvent(
                            AnalyticsEvent(
                                "error_api",
                                "error_code",
                                e.code.toString()
                            )
                        )

                        // re-login with the token and retry the block with the new session
                        try {
                            // Failures in any step of this inner try, including the rerun block,
                            // reach the inner catch below only if they are EnterpriseException.
                            // Other exception types from here propagate unchanged.
                            val sessionData = sessionRemote.loginToken(
                                appSettingsLocal.getAppId(),
                                appSettingsLocal.getAppVersionCode(),
                                token
                            )

                            // save version of ajax API and domain local version
                            BuildConfigProperties.ajaxVersion = sessionData.ajaxVersion
                            BuildConfigProperties.localVersion = sessionData.localVersion

                            // clear geofences cache on re-login
                            geoFenceLocal.clearAllGeoFencesCache()

                            // Groups are fetched with the new session id and stored together with
                            // the session, so the monitoring-id lookups that follow read the fresh
                            // session.
                            val groupsData = itemRemote.loadAllGroups(sessionData.sessionId)
                            // update session local cache
                            sessionLocal.initSession(sessionData, groupsData)

                            // The monitoring unit ids are computed before postLoginInitialization
                            // runs, from the just-initialized session and the stored monitoring
                            // mode.
                            val isUnitsMonitoringMode = appSettingsLocal.isUnitsMonitoringMode()
                            val monitoringUnits = sessionLocal.getMonitoringUnitIds(
                                sessionLocal.isHostingMonitoringMode(),
                                isUnitsMonitoringMode
                            )
                            // If local data is expired, this logs out, clears items and throws, so
                            // neither the item refresh nor the rerun of block happens in that
                            // case.
                            postLoginInitialization(sessionData.sessionId)
                            // Group mode refreshes groups using both unit and group ids. Unit mode
                            // refreshes units using unit ids only.
                            if (!isUnitsMonitoringMode) {
                                updateSessionGroups(
                                    monitoringGroups = sessionLocal.getMonitoringGroupsIds(
                                        sessionLocal.isHostingMonitoringMode()
                                    ),
                                    monitoringUnits = monitoringUnits,
                                    session = sessionData,
                                    isUnitsMonitoringMode = isUnitsMonitoringMode
                                )
                            } else {
                                updateSessionUnits(
                                    monitoringUnits = monitoringUnits,
                                    session = sessionData
                                )
                            }
                            eventObservable.notify(Event.SESSION_RESTORED)

                            // The result of this second call becomes the return value of the whole
                            // method.
                            block(sessionData.sessionId)

                        } catch (e: EnterpriseException) {
                            // Codes 7 and 8 also emit SESSION_EXPIRED before rethrowing. Every
                            // EnterpriseException raised during re-login is rethrown in its domain
                            // form.
                            if (e.code == 7 || e.code == 8) {
                                // notify user that relogin failed
                                eventObservable.notify(Event.SESSION_EXPIRED)
                            }
                            throw e.toDomain()
                        }
                    } else throw e.toDomain()
                }
                else ->
                    // case when exception thrown from block() and we do not need re-login
                    throw e
            }
        }
    }

    private fun updateSessionGroups(
        monitoringGroups: List<Long>,
        monitoringUnits: List<Long>,
        session: SessionData,
        isUnitsMonitoringMode: Boolean
    ) {
        // The response maps each ItemType to its items; only the AVL_UNIT_GROUP entry is used
        // here.
        val genericItems = itemRemote.updateSessionItems(
            monitoringUnits,
            null,
            monitoringGroups,
            null,
            session.sessionId,
            sessionLocal.isLocalVersionLowerThan2304()
        )
        var sessionGroups: List<GroupData> = mutableListOf()
        // If the response has no group entry, an empty list is passed on to itemLocal.
        if (genericItems.containsKey(ItemType.AVL_UNIT_GROUP)) {
            sessionGroups = genericItems[ItemType.AVL_UNIT_GROUP] as List<GroupData>
        }
        itemLocal.updateSessionGroups(
            sessionGroups,
            if (isUnitsMonitoringMode) monitoringGroups else emptyList()
        )
    }

    /**
     * Sends the same kind of request with only unit ids and keeps the AVL_UNIT entry, or an empty
     * list if that entry is absent.
     */
    private fun updateSessionUnits(monitoringUnits: List<Long>, session: SessionData) {
        val genericItems =
            itemRemote.updateSessionItems(
                monitoringUnits,
                null,
                null,
                null,
                session.sessionId,
                sessionLocal.isLocalVersionLowerThan2304()
            )
        var sessionUnits: List<UnitData> = mutableListOf()
        if (genericItems.containsKey(ItemType.AVL_UNIT)) sessionUnits =
            genericItems[ItemType.AVL_UNIT] as List<UnitData>
        itemLocal.updateSessionUnits(sessionUnits, emptyList())
    }

    /**
     * Precondition: sessionLocal must hold an initialized session, because the batch request reads
     * the user id, resource id, zones, time zone and density from it. Stores the returned data in
     * sessionLocal and also returns it.
     */
    fun postLoginInitialization(sessionId: String): DataToUpdatePostLogin {
        val isLocalExpired = sessionLocal!!.isWialonLocalExpired()
        if (isLocalExpired) {
            // clear previous user rawdata
            sessionLocal!!.logout()
            itemLocal.clear()
            throw LocalExpiredException().toDomain()
        }
        // A single batch request fetches locale, DST, resources, templates, map provider keys,
        // drivers and user notifications for the session.
        val data = batchRemote.doPostLoginInitialization(
            sessionLocal!!.getUserId(),
            sessionLocal!!.getResourceId(),
            sessionLocal!!.getMapZones(),
            sessionLocal!!.getZonesFlag(),
            sessionLocal!!.getTimeZoneInServerFormat(),
            sessionLocal!!.getDeviceDensity(),
            sessionLocal!!.isLocalVersionLowerThan2304(),
            sessionId
        )
        // process login data
        val (first, second) = data.locale
        // locale is a pair of the date-time format and the first weekday, which arrives as a
        // string and is parsed with toInt. Each part is stored only when it is non-null.
        if (first != null) {
            sessionLocal!!.setDateTimeFormat(first)
        }
        if (second != null) {
            sessionLocal!!.setFirstWeekDay(second.toInt())
        }
        val dst = data.dst
        // The first DST pair must have both values non-null. The second pair is used only when the
        // list has at least two entries; with one entry, the last two arguments are null.
        if (!dst.isEmpty()) {
            sessionLocal!!.setDst(
                dst.get(0).first!!,
                dst.get(0).second!!,
                if (dst.size > 1) dst.get(1).first else null,
                if (dst.size > 1) dst.get(1).second else null
            )
        }

        // set current user id to notifications from user
        for (notification in data.userNotifications) {
            // Each notification is stamped with the current user id before it is stored in the
            // message cache.
            notification.userId = sessionLocal!!.getUserId()
        }
        // Values from all resources are merged. With putAll, a key that appears in several
        // resources keeps the value from the later resource. resources collects every resource id
        // as a string.
        val measure: MutableMap<Long, Int> = LinkedHashMap()
        val access: MutableMap<Long, Long> = LinkedHashMap()
        val notifications = ArrayList<NotificationData>()
        val resources = ArrayList<String>()
        for (resourceData in data.resourceData) {
            resourceData.measureUser?.let { measure.putAll(it) }
            resourceData.userAccessLevel?.let { access.putAll(it) }
            resourceData.notifications?.let { notifications.addAll(it) }
            resources.add(resourceData.id.toString())
        }
        sessionLocal!!.setResourceMeasure(measure)
        sessionLocal!!.setResourceAccess(access)
        sessionLocal!!.setResources(resources)
        sessionLocal!!.setReportTemplates(data.reportsTemplates)
        sessionLocal!!.setNotificationTemplates(notifications)
        sessionLocal!!.setMapProviderKeys(data.mapProviders)

        // save driver list to the session cache
        sessionLocal!!.setDrivers(data.drivers)

        // update user messages
        val userIdWhenExtractMessages = sessionLocal!!.getUserId()
        // Messages are synced after the session data is stored. CMS_MESSAGES_UPDATED is emitted
        // whether or not anything changed.
        updateMessages(data.userNotifications, userIdWhenExtractMessages)
        eventObservable.notify(Event.CMS_MESSAGES_UPDATED)
        analyticsRepository.setUserProperties()
        return data
    }

    /**
     * Syncs messages by id. Fetched ids that are not cached are inserted, cached ids that were not
     * fetched are removed, and shared ids whose creationTime differs are replaced with the fetched
     * copy. Example: cached {1 at t1, 2 at t2} and fetched {2 at t3, 3 at t4} give 3 inserted, 1
     * removed and 2 replaced.
     */
    private fun updateMessages(
        fetchedMessages: List<UserNotificationModel>,
        currentUserId: Long
    ) {
        val cachedMessages = userMessagesLocal.getCachedUserMessages(currentUserId)
        // With an empty fetch, all of the user's messages are removed here. cachedMessages was
        // read beforehand, so the delete loop below still issues a removal for each cached
        // message.
        if (fetchedMessages.isEmpty()) {
            userMessagesLocal.removeAllMessages(sessionLocal!!.getUserId())
        }
        val messagesToAdd = getMessagesToAdd(cachedMessages, fetchedMessages)
        if (!messagesToAdd.isEmpty()) {
            userMessagesLocal.insertUserMessages(messagesToAdd)
        }
        val messagesToDelete = getMessagesToDelete(cachedMessages, fetchedMessages)
        for (msgToDelete in messagesToDelete) {
            userMessagesLocal.removeMessage(msgToDelete.id!!, sessionLocal!!.getUserId())
        }
        val messagesWithSameId = getCachedMessagesWithSameId(cachedMessages, fetchedMessages)
        for (cachedMessage in messagesWithSameId) {
            val fetchedPairedMessage: UserNotificationModel? =
                fetchedMessages.find { msg -> msg.id == cachedMessage.id }
            // Each cached message here was chosen because a fetched message has the same id, so
            // the replace decision rests on creationTime alone.
            val isIdsEqual = cachedMessage.id == fetchedPairedMessage?.id
            val isTimeAndDateEqual: Boolean =
                cachedMessage.creationTime == fetchedPairedMessage?.creationTime
            val isUserMessageUpdated = isIdsEqual && !isTimeAndDateEqual
            if (isUserMessageUpdated) {
                userMessagesLocal.removeMessage(cachedMessage.id!!, sessionLocal!!.getUserId())
                userMessagesLocal.insertUserMessages(listOf(fetchedPairedMessage!!))
            }
        }
    }

    /**
     * Returns the cached messages whose id is missing from the fetched list. Ids are compared with
     * ==, so a null id matches a null id.
     */
    private fun getMessagesToDelete(
        cachedMessages: List<UserNotificationModel>,
        fetchedMessages: List<UserNotificationModel>
    ): MutableList<UserNotificationModel> {
        val messagesToDelete = mutableListOf<UserNotificationModel>()
        for (cachedMessage in cachedMessages) {
            if (fetchedMessages.map { it.id }.contains(cachedMessage.id).not()) {
                messagesToDelete.add(cachedMessage)
            }
        }
        return messagesToDelete
    }

    /**
     * Returns the fetched messages whose id is not among the cached ids, in fetched order.
     */
    private fun getMessagesToAdd(
        cachedMessages: List<UserNotificationModel>,
        fetchedMessages: List<UserNotificationModel>
    ): MutableList<UserNotificationModel> {
        val messagesToAdd = mutableListOf<UserNotificationModel>()
        for (fetchedMessage in fetchedMessages) {
            if (cachedMessages.map { it.id }.contains(fetchedMessage.id).not()) {
                messagesToAdd.add(fetchedMessage)
            }
        }
        return messagesToAdd
    }

    /**
     * Returns the cached messages whose id also appears in the fetched list, in cached order.
     */
    private fun getCachedMessagesWithSameId(
        cachedMessages: List<UserNotificationModel>,
        fetchedMessages: List<UserNotificationModel>
    ): MutableList<UserNotificationModel> {
        val cachedMessagesWithSameId = mutableListOf<UserNotificationModel>()
        for (i in cachedMessages.indices) {
            val cachedMessage = cachedMessages[i]
            if (fetchedMessages.map { it.id }.contains(cachedMessage.id)) {
                cachedMessagesWithSameId.add(cachedMessage)
            }
        }
        return cachedMessagesWithSameId
    }
}
