/*
 * Polls the server on a repeating job, writes each batch of item events into local stores and then
 * sends events so listeners can refresh. startListenEvents schedules loadAvlEventsAndUnitsStates
 * on the worker. That method uses either the older route (loadAvlEvents plus loadUnitStates) or
 * the newer combined route, depending on the session's version check, and both routes end in
 * parseSortedItem. parseSortedItem hands each part of the payload (units, deletions, resource
 * data, user data) to a helper that writes to sessionLocal, itemLocal, geoFenceLocal or
 * userMessagesLocal and calls eventObservable.notify. Monitoring-group changes are worked out as
 * sets of ids to add or remove, sent through batchRemote, and only then applied to itemLocal.
 */
package com.jalberix.wialon.data.repository.item

import android.util.Log
import com.google.gson.JsonParser
import com.jalberix.wialon.data.model.DriverData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseReLoginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.geofence.isEmpty
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository

/**
 * sessionRemote and analyticsRepository go only to the base class; the other dependencies are also
 * kept as fields for the update helpers below.
 */
class ItemStateDataRepository(
    private val worker: PeriodicWorker,
    private val sessionLocal: SessionLocal,
    private val userMessagesLocal: UserMessagesLocal,
    sessionRemote: SessionRemote,
    private val appSettingsLocal: AppSettingsLocal,
    private val itemLocal: ItemLocal,
    private val itemRemote: ItemRemote,
    private val batchRemote: BatchRemote,
    private val eventObservable: EventObservable,
    private val geoFenceLocal: GeoFenceLocal,
    private val geoFenceRemote: GeoFenceRemote,
    analyticsRepository: AnalyticsRepository
) :
    BaseReLoginRepository(
        sessionLocal,
        sessionRemote,
        appSettingsLocal,
        itemRemote,
        itemLocal,
        userMessagesLocal,
        geoFenceLocal,
        batchRemote,
        eventObservable,
        analyticsRepository
    ),
    ItemStateRepository {

    /**
     * intervalMs goes straight to the worker, and this body does not read unitId. Each tick runs
     * loadAvlEventsAndUnitsStates.
     */
    override fun startListenEvents(intervalMs: Long, unitId: Long?) {
        worker.startRepeatingJob(intervalMs) { loadAvlEventsAndUnitsStates() }
    }

    /**
     * Stops the job that startListenEvents scheduled on the same worker.
     */
    override fun stopListenEvents() {
        worker.stopJob()
    }

    /**
     * One poll tick. A blank sid skips all work, so nothing is requested without a session. Any
     * exception is caught and logged under the tag "avl_event:", so it does not propagate out of
     * the job callback.
     */
    private fun loadAvlEventsAndUnitsStates() {
        try {
            val sid = sessionLocal.getSid()
            if (sid.isNotBlank()) {
                // The older route makes two requests (events, then unit states), while the newer
                // route gets both from one loadNewAvlEvents call.
                if (sessionLocal.isLocalVersionLowerThan2304()) {
                    loadAvlEvents()
                    loadUnitStates()
                } else {
                    loadNewAvlEvents()
                }
                // UNIT_UPDATE is sent after either route on every tick that has a sid, even when
                // nothing changed.
                eventObservable.notify(Event.UNIT_UPDATE)
            }

        } catch (e: Exception) {
            Log.e("avl_event:", e.message ?: "unknown exception")
        }
    }

    /**
     * Item ids come from the session for the current mode (units when isUnitsMonitoringMode is
     * true, otherwise groups). The loaded events go to parseSortedItem, all inside
     * withTryReloginUpdate with the stored token.
     */
    private fun loadAvlEvents() {
        withTryReloginUpdate(sessionLocal.getToken()) {
            val isMonitorUnits = appSettingsLocal.isUnitsMonitoringMode()
            val itemIds = sessionLocal.getAllSessionIds(isMonitorUnits)

            val itemEvents = itemRemote.loadAvlEvents(itemIds, sessionLocal.getSid())

            parseSortedItem(itemEvents)
        }
    }

    /**
     * The pair's first element holds the sorted item events and its second the unit state events.
     * The order is: parse the events, filter fuel readings with addFuel, then store the states, so
     * itemLocal receives the filtered fuel levels.
     */
    private fun loadNewAvlEvents() {
        withTryReloginUpdate(sessionLocal.getToken()) {
            val isMonitorUnits = appSettingsLocal.isUnitsMonitoringMode()
            val itemIds = sessionLocal.getAllSessionIds(isMonitorUnits)

            val pair = itemRemote.loadNewAvlEvents(itemIds, sessionLocal.getSid())

            parseSortedItem(pair.first)
            addFuel(pair.second)
            // States are written only when the list is non-null and non-empty, so an empty batch
            // keeps the stored states.
            pair.second.unitsState?.let {
                if (it.isNotEmpty()) {
                    itemLocal.updateUnitsStates(it)
                }
            }
        }
    }

    /**
     * Applies one batch of events. The mode flags are read once at the start and the server time
     * is stored first. Every section below is guarded by a null or empty check, so a section
     * missing from the batch leaves the stored data as it was.
     */
    private fun parseSortedItem(sortedItemEvents: SortedItemEvents) {
        withTryReloginUpdate(sessionLocal.getToken()) {
            val isMonitorUnits = appSettingsLocal.isUnitsMonitoringMode()
            val isHostingMonitoring = sessionLocal.isHostingMonitoringMode()

            sessionLocal.setServerTime(sortedItemEvents.serverTime)

            if (sortedItemEvents.units.isNotEmpty()) {
                itemLocal.updateUnitsFields(sortedItemEvents.units)
                // When a unit is selected for the video map and this batch has it with a position,
                // its fresh copy is saved. An entry without a position keeps the copy saved
                // earlier.
                sessionLocal.getVideoMapUnitID()?.let { selectedUnitID ->
                    if (sortedItemEvents.units.any { it.id == selectedUnitID }) {
                        sortedItemEvents.units.firstOrNull { it.id == selectedUnitID }?.let {
                            if (it.position != null) {
                                sessionLocal.saveUnitForVideoMap(it)
                            }
                        }
                    }
                }

                // Only the first unit that carries a videoTimeline property is saved here, and it
                // replaces any selected unit saved just above. VIDEO_TIMELINE_UPDATED follows.
                sortedItemEvents.units.firstOrNull { it.property?.videoTimeline != null }?.let {
                    sessionLocal.saveUnitForVideoMap(it)
                    eventObservable.notify(Event.VIDEO_TIMELINE_UPDATED)
                }
            }

            if (!sortedItemEvents.deletedUnits.isNullOrEmpty()) {
                // Deleted ids are passed as the removal list with an empty add list, so nothing is
                // added.
                itemLocal.updateSessionUnits(listOf(), sortedItemEvents.deletedUnits)
            }

            if (!sortedItemEvents.deletedGroups.isNullOrEmpty()) {
                itemLocal.updateSessionGroups(listOf(), sortedItemEvents.deletedGroups)
            }

            if (!sortedItemEvents.updatedGroups.isNullOrEmpty()) {
                // Any group change makes this reload every group from the server, with visibility
                // taken from the stored monitoring ids. The full monitoring diff then runs again
                // in the session's current mode.
                updateMonitoringGroups(sessionLocal.getMonitoringMode().mode, getAllGroupsWithVisibility(sessionLocal.isHostingMonitoringMode()))
            }

            // Each resource helper below checks its own list for null or empty itself.
            sortedItemEvents.resource?.let { resource ->

                updateNotificationTemplates(resource.notifications)

                updateResourceAccessLevel(resource.userAccessLevel)

                updateGeoFences(resource.geoFences)

                updateGeoFencesGroups(resource.geoFencesGroups)

                updateReportTemplates(resource.reportTemplates)

                updateDrivers(resource.drivers)
            }

            sortedItemEvents.user?.let { user ->
                sessionLocal.setCanChangePassword(user.canChangePassword)

                if (!user.mobileApps.isNullOrEmpty()) {
                    // Each app in the list that has a non-null id is passed to
                    // sessionLocal.removeMobileApp.
                    removeMobileApp(user.mobileApps!!)
                }

                // While the ignore flag is set, a zone visibility change in this batch is dropped
                // by nulling both fields, and the flag is cleared so only one batch is ignored.
                // This runs before the check at the next zone block, so the nulled fields skip
                // that refresh.
                if ((user.property.mapZones != null || user.property.mapZonesOld != null) &&
                    sessionLocal.isIgnoreGeoFencesVisibilityUpdate()) {
                    user.property.mapZones = null
                    user.property.mapZonesOld = null
                    sessionLocal.setIgnoreGeoFencesVisibilityUpdate(false)
                }

                // Either zlg or znsn being present triggers a layer refresh with the stored
                // resource id, map zones, zones flag and sid.
                if (user.property.zlg != null || user.property.znsn != null) {
                    geoFenceRemote.updateGeoFencesLayers(
                        sessionLocal.getResourceId(),
                        sessionLocal.getMapZones(),
                        sessionLocal.getZonesFlag(),
                        sessionLocal.getSid()
                    )
                }

                // Only mapZones is compared with the stored param. If only mapZonesOld is present,
                // mapZones is null, so the refresh and ZONE_VISIBILITY_UPDATE happen whenever the
                // stored param is non-null.
                if ((user.property.mapZones != null || user.property.mapZonesOld != null) &&
                    sessionLocal.getGeoFencesParam() != user.property.mapZones) {

                    geoFenceRemote.updateGeoFencesLayers(
                        sessionLocal.getResourceId(),
                        sessionLocal.getMapZones(),
                        sessionLocal.getZonesFlag(),
                        sessionLocal.getSid()
                    )

                    eventObservable.notify(Event.ZONE_VISIBILITY_UPDATE)
                }

                if (isHostingMonitoring) {
                    // In hosting mode with unit monitoring, the property's id list is the target
                    // set. Local units missing from it are destroyed, and listed ids missing
                    // locally are created. Example: local {1,2} and target {2,3} give destroy [1]
                    // and create [3].
                    val hostingMonitoringUnitIDs = user.property.hostingMonitoringUnitIds
                    if (isMonitorUnits && hostingMonitoringUnitIDs != null) {
                        val allUnits = itemLocal.getAllUnits()
                        val createAccessIds: MutableList<Long> = ArrayList()
                        val destroyAccessIds: MutableList<Long> = ArrayList()
                        for (unit in allUnits) {
                            if (!hostingMonitoringUnitIDs.contains(unit.id)) {
                                destroyAccessIds.add(unit.id)
                            }
                        }

                        for (id in hostingMonitoringUnitIDs) {
                            if (!allUnits.any { it.id == id }) {
                                createAccessIds.add(id)
                            }
                        }

                        // The two nulls are the group lists. Only the AVL_UNIT entry of the
                        // returned map is used; if that key is absent, unitList stays empty and
                        // only the removals are applied locally.
                        val items = itemRemote.updateSessionItems(
                            createAccessIds,
                            destroyAccessIds,
                            null,
                            null,
                            sessionLocal.getSid(),
                            sessionLocal.isLocalVersionLowerThan2304()
                        )

                        var unitList: MutableList<UnitData> = ArrayList()
                        if (items.containsKey(ItemType.AVL_UNIT)) {
                            unitList = items[ItemType.AVL_UNIT] as MutableList<UnitData>
                        }

                        itemLocal.updateSessionUnits(unitList, destroyAccessIds)
                        eventObservable.notify(Event.UNIT_UPDATE)
                    }

                    val hostingMonitoringGroupIDs = user.property.hostingMonitoringGroupIds
                    // In hosting mode with group monitoring, the property's map of group id to
                    // unit ids goes to updateMonitoringGroupsHosting.
                    if (!isMonitorUnits && hostingMonitoringGroupIDs != null) {
                        updateMonitoringGroupsHosting(hostingMonitoringGroupIDs)
                    }
                }

                sessionLocal.updateUserFields(user)

                // Units announced as new (or an announcement cleared): the units list checks them again.
                if (user.property.hostingMonitoringUnitsCreatedIds != null ||
                    user.property.mobileMonitoringUnitsCreatedIds != null) {
                    eventObservable.notify(Event.UNIT_CREATED)
                }

                // USER_UPDATE is sent for every batch that has a user section, after
                // updateUserFields has stored the new values.
                eventObservable.notify(Event.USER_UPDATE)

                // Stored messages are keyed by the current session user id.
                updateMessages(user.property.notifications?.toList(), sessionLocal.getUserId())
            }
        }
    }

    /**
     * Older state request, made outside withTryReloginUpdate with the language, measure settings
     * and sid. Fuel readings are filtered before the states are stored.
     */
    private fun loadUnitStates() {
        val unitsCheckData: UnitsStateEvents = itemRemote.loadCheckUpdates(
            sessionLocal.getlang(),
            sessionLocal.getMeasureUser(),
            sessionLocal.getSid())

        addFuel(unitsCheckData)

        unitsCheckData.unitsState?.let {
            if (it.isNotEmpty()) {
                itemLocal.updateUnitsStates(unitsCheckData.unitsState)
            }
        }
    }

    /**
     * Keeps only the readings whose sensor is a locally known fuel sensor of the same unit with
     * calc_fuel other than 0. A missing calc_fuel key gives null, which is not 0, so that reading
     * is kept. Example: readings {10: 40.0, 11: 12.5}, where sensor 10 has calc_fuel 1 and sensor
     * 11 has 0, become {10: 40.0}. With no local fuel sensors the readings are left untouched.
     * toMutableList copies only the list, so the new fuelLevel values land on the same unit
     * objects the caller stores.
     */
    private fun addFuel(unitState: UnitsStateEvents) {
        val fuelSensors = itemLocal.getAllFuelSensors()

        if (fuelSensors.isNotEmpty()) {
            unitState.unitsState?.toMutableList()?.let { units ->
                for (unit in units) {
                    val fuel = mutableMapOf<Long, Double>()
                    unit.fuelLevel?.keys?.forEach { id ->
                        if (fuelSensors.any { it.sensorId == id && it.unitId == unit.id && JsonParser().parse(it.configuration).asJsonObject["calc_fuel"]?.asInt != 0 }) {
                            unit.fuelLevel?.get(id)?.let { fuel.put(id, it) }
                        }
                    }
                    unit.fuelLevel = fuel
                }
            }
        }
    }

    /**
     * Acts only when the map contains the current resource id. A null value or a change from the
     * stored level saves the whole map and sends RESOURCE_ACCESS_UPDATE.
     */
    private fun updateResourceAccessLevel(userAccessLevel: Map<Long, Long>?) {
        if (!userAccessLevel.isNullOrEmpty() && userAccessLevel.containsKey(sessionLocal.getResourceId())) {
            val accessLevel = userAccessLevel[sessionLocal.getResourceId()]
            if (accessLevel == null || accessLevel != sessionLocal.getUserAccessLevel()) {
                sessionLocal.setResourceAccess(userAccessLevel)
                eventObservable.notify(Event.RESOURCE_ACCESS_UPDATE)
            }
        }
    }

    private fun removeMobileApp(userMobileApps: List<MobileAppData>) {
        userMobileApps.forEach { app ->
            app.id?.let {
                sessionLocal.removeMobileApp(app)
            }
        }
    }

    /**
     * Entries with content are stamped with userId and inserted. Entries with null content are
     * removed by id, and the !! throws if such an entry has no id.
     * CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS is sent once even when only removals exist;
     * CMS_MESSAGES_REMOVED is sent once per removed message.
     */
    private fun updateMessages(messages: List<UserNotificationModel>?, userId: Long) {
        if (!messages.isNullOrEmpty()) {
            val updatedMessages = messages.filter { it.messageContents != null }
            val removedMessages = messages.filter { it.messageContents == null }

            updatedMessages.forEach { it.userId = userId }
            userMessagesLocal.insertUserMessages(updatedMessages)
            eventObservable.notify(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS)

            removedMessages.forEach { message ->
                userMessagesLocal.removeMessage(message.id!!, userId)
                eventObservable.notify(Event.CMS_MESSAGES_REMOVED)
            }
        }
    }

    /**
     * A null list means no change. An empty list still rewrites the stored templates and sends
     * REPORT_TEMPLATES_UPDATE. An empty name marks a deletion. Named templates drop their cached
     * copy (matched by id and resourceId) and are fetched again with bindings via batchRemote,
     * then appended at the end.
     */
    private fun updateReportTemplates(reportTemplatesUpdated: List<ReportTemplateData>?) {
        if (reportTemplatesUpdated != null) {
            val reportTemplates: MutableList<ReportTemplateData> =
                sessionLocal.getReportTemplates()?.toMutableList() ?: mutableListOf()
            val templatesWaitingRemove = reportTemplatesUpdated.filter { it.name.isEmpty() }
            templatesWaitingRemove.forEach { template ->
                reportTemplates.removeAll { cached ->
                    cached.id == template.id && cached.resourceId == template.resourceId
                }
            }

            val itemsWaitingCreate = reportTemplatesUpdated.filter { it.name.isNotEmpty() }
            itemsWaitingCreate.forEach { template ->
                reportTemplates.removeAll { cached ->
                    cached.id == template.id && cached.resourceId == template.resourceId
                }
            }

            reportTemplates.addAll(
                batchRemote.getReportTemplatesWithBindings(
                    itemsWaitingCreate,
                    sessionLocal.getSid()
                )
            )
            sessionLocal.setReportTemplates(reportTemplates)

            eventObservable.notify(Event.REPORT_TEMPLATES_UPDATE)
        }
    }

    /**
     * Uses the same empty-name deletion rule and id plus resourceId match as report templates.
     * Here, though, the updated driver objects are stored as given, nothing is fetched, and no
     * event is sent.
     */
    private fun updateDrivers(driversUpdated: List<DriverData>?) {
        if (!driversUpdated.isNullOrEmpty()) {
            val drivers = sessionLocal.getDrivers()?.toMutableList() ?: mutableListOf()

            driversUpdated.filter { it.name.isEmpty() }.forEach {  driverForRemove ->
                drivers.removeAll { driver ->
                    driver.id == driverForRemove.id && driver.resourceId == driverForRemove.resourceId
                }
            }

            driversUpdated.filter { it.name.isNotEmpty() }.forEach { driverForCreateOrUpdate ->
                drivers.removeAll { driver ->
                    driver.id == driverForCreateOrUpdate.id && driver.resourceId == driverForCreateOrUpdate.resourceId
                }

                drivers.add(driverForCreateOrUpdate)
            }

            sessionLocal.setDrivers(drivers)
        }
    }

    /**
     * A non-null list replaces the stored templates wholesale, even when it is empty.
     */
    private fun updateNotificationTemplates(updatedNotificationTemplates: List<NotificationData>?) {
        updatedNotificationTemplates?.let {
            sessionLocal.setNotificationTemplates(it)
            eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
        }
    }

    /**
     * GeoFenceData.isEmpty() marks a removal. The layers are refreshed and GEOFENCES_UPDATED is
     * sent only when at least one fence was removed or updated.
     */
    private fun updateGeoFences(geoFencesWaitingUpdate: List<GeoFenceData>?) {
        val itemsWaitingRemove = geoFencesWaitingUpdate?.filter { it.isEmpty() }
        itemsWaitingRemove?.forEach { itItems ->
            geoFenceLocal.removeGeoFence(itItems.geoFenceId, itItems.resourceId)
        }

        val itemsWaitingCreate = geoFencesWaitingUpdate?.filter { !it.isEmpty() }
        if (!itemsWaitingCreate.isNullOrEmpty()) {
            geoFenceLocal.updateGeoFences(itemsWaitingCreate)
        }

        if (!itemsWaitingCreate.isNullOrEmpty() || !itemsWaitingRemove.isNullOrEmpty()) {
            geoFenceRemote.updateGeoFencesLayers(
                sessionLocal.getResourceId(),
                sessionLocal.getMapZones(),
                sessionLocal.getZonesFlag(),
                sessionLocal.getSid()
            )
            eventObservable.notify(Event.GEOFENCES_UPDATED)
        }
    }

    /**
     * Same rules as updateGeoFences, applied to groups of geofences, ending in
     * GEOFENCES_GROUPS_UPDATED.
     */
    private fun updateGeoFencesGroups(geoFencesGroupsWaitingUpdate: List<GeoFencesGroupData>?) {
        val itemsGroupsWaitingRemove =
            geoFencesGroupsWaitingUpdate?.filter { it.isEmpty() }
        itemsGroupsWaitingRemove?.forEach { itItems ->
            geoFenceLocal.removeGeoFencesGroup(
                itItems.geoFencesGroupId,
                itItems.resourceId
            )
        }

        val itemsGroupsWaitingCreate =
            geoFencesGroupsWaitingUpdate?.filter { !it.isEmpty() }
        if (!itemsGroupsWaitingCreate.isNullOrEmpty()) {
            geoFenceLocal.updateGeoFencesGroups(itemsGroupsWaitingCreate)
        }

        if (!itemsGroupsWaitingCreate.isNullOrEmpty() || !itemsGroupsWaitingRemove.isNullOrEmpty()) {
            geoFenceRemote.updateGeoFencesLayers(
                sessionLocal.getResourceId(),
                sessionLocal.getMapZones(),
                sessionLocal.getZonesFlag(),
                sessionLocal.getSid()
            )
            eventObservable.notify(Event.GEOFENCES_GROUPS_UPDATED)
        }
    }

    /**
     * Works out the difference between what is monitored now and what the visibility map asks for.
     * A unit is destroyed only if it sits in some hidden group, is monitored now and is in no
     * visible group. It is added if it sits in a visible group and is not monitored. Example:
     * current {1,2}, visible A {2,3}, hidden B {1,2} give add {3} and destroy {1}.
     */
    override fun updateMonitoringGroups(
        monitoringMode: Int,
        groupsWithVisibilityStates: Map<Group, Boolean>
    ) {
        val addUnitsIDs = mutableSetOf<Long>()
        val destroyUnitsIDs = mutableSetOf<Long>()
        val addGroupsIDs = mutableListOf<Long>()
        val destroyGroupsIDs = mutableListOf<Long>()
        val groups = mutableMapOf<Long, List<Long>>()

        // WEB mode sets save, which picks which stored grouped units are read and how the result
        // is stored.
        val save = MonitoringMode.fromInt(monitoringMode) === MonitoringMode.WEB

        val allMonitoringGroupsIDs = mutableSetOf<Long>()
        val allMonitoringUnitsIDs = mutableSetOf<Long>()
        // Collects the ids of the groups and units monitored now from the local store; only the
        // ids of the converted objects are read.
        itemLocal.getGroupedUnits(save).mapKeys { it.key.toDomain(sessionLocal.getSid()) }
            .mapValues { it.value.toAppUnitList(sessionLocal.getSid(), sessionLocal.getMeasureUser(), sessionLocal.getServerTimeWithZone(), sessionLocal.isShowDirection(), sessionLocal.isParametersAvailable()) }
            .forEach { map ->
                allMonitoringGroupsIDs.add(map.key.id)
                map.value.forEach { unit ->
                    allMonitoringUnitsIDs.add(unit.id)
                }
            }

        val mustMonitoringUnitIDs = mutableSetOf<Long>()
        val notMustMonitoringUnitIDs = mutableSetOf<Long>()
        groupsWithVisibilityStates.forEach { (group, state) ->
            val id: Long = group.id
            val unitIDs: List<Long> = group.unitIds
            val isMonitoring = allMonitoringGroupsIDs.contains(id)
            if (state) {
                mustMonitoringUnitIDs.addAll(unitIDs)
                // Only visible groups enter the groups map, which is sent to batchRemote and then
                // saved.
                groups[id] = group.unitIds
                if (!isMonitoring) {
                    addGroupsIDs.add(id)
                }
            } else {
                notMustMonitoringUnitIDs.addAll(unitIDs)
                if (isMonitoring) {
                    destroyGroupsIDs.add(id)
                }
            }
        }

        destroyUnitsIDs.addAll(notMustMonitoringUnitIDs.filter {
            allMonitoringUnitsIDs.contains(it) && !mustMonitoringUnitIDs.contains(it)
        })
        addUnitsIDs.addAll(mustMonitoringUnitIDs.filter { unitID: Long -> !allMonitoringUnitsIDs.contains(unitID) })

        updateMonitoringGroups(
            addUnitsIDs,
            destroyUnitsIDs,
            addGroupsIDs,
            destroyGroupsIDs,
            groups,
            MonitoringMode.fromInt(monitoringMode)
        )

        // The new monitoring ids are saved only after the remote update and local writes have run.
        sessionLocal.updateMonitoringIds(groups, save)
    }

    /**
     * Loads every group from the server. A group is marked visible when its id is among the stored
     * monitoring group ids for the given hosting flag.
     */
    private fun getAllGroupsWithVisibility(isHosting: Boolean): Map<Group, Boolean> {
        val monitoringIds = sessionLocal.getMonitoringGroupsIds(isHosting)
        val groups = itemRemote.loadAllGroups(sessionLocal.getSid()).toGroupList(sessionLocal.getSid())

        val result = mutableMapOf<Group, Boolean>()

        groups.forEach {
            result[it] = monitoringIds.contains(it.id)
        }

        return result
    }

    /**
     * Hosting variant: it always reads the saved grouped units (isSave is true) and always sends
     * in WEB mode. The groups argument maps requested group ids to unit ids. Local groups that
     * were not requested are queued for removal, and their units go into createUnitsIDs. Requested
     * groups absent locally are queued for adding, and their units go into destroyUnitsIDs.
     */
    private fun updateMonitoringGroupsHosting(groups: Map<Long, List<Long>>) {
        val isSave = true
        val allHostingUnits = itemLocal.getGroupedUnits(isSave)
        val outputGroupsHosting = mutableMapOf<GroupData, List<UnitData>>()
        outputGroupsHosting.putAll(allHostingUnits)

        val requestGroupsIds = mutableSetOf<Long>()
        val alreadyMonitoredUnitsByGroups = mutableSetOf<Long>()
        groups.forEach { group ->
            requestGroupsIds.add(group.key)
            group.value.forEach { unitId ->
                alreadyMonitoredUnitsByGroups.add(unitId)
            }
        }

        val destroyUnitsIDs = mutableSetOf<Long>()
        val createUnitsIDs = mutableSetOf<Long>()
        val addGroupsIDs = mutableListOf<Long>()
        val destroyGroupsIDs = mutableListOf<Long>()

        allHostingUnits.forEach {
            val groupId = it.key.id
            val unitIdsFromGroup = it.key.unitIds
            if (requestGroupsIds.contains(groupId)) {
                val units = it.value
                val unitsFromMonitored: MutableList<UnitData> = ArrayList()
                units.forEach { unit ->
                    unitsFromMonitored.add(unit)
                }

                // A unit id of a requested local group enters createUnitsIDs if any requested
                // group's list lacks it.
                unitIdsFromGroup.forEach { unitId ->
                    groups.forEach { (_, value: List<Long?>) ->
                        if (!value.contains(unitId)) {
                            createUnitsIDs.add(unitId)
                        }
                    }
                }
            } else {
                destroyGroupsIDs.add(groupId)
                createUnitsIDs.addAll(unitIdsFromGroup)

                outputGroupsHosting.remove(it.key)
            }
        }

        groups.forEach {
            val groupId = it.key
            // For a requested group found locally, each of its unit ids enters destroyUnitsIDs
            // when any local group's units lack that id.
            val group = allHostingUnits.keys.firstOrNull { group: GroupData -> group.id == groupId }
            if (group != null) {
                it.value.forEach { unitId ->
                    allHostingUnits.forEach {
                        if (!it.value.any { unit -> unit.id == unitId }) {
                            destroyUnitsIDs.add(unitId)
                        }
                    }
                }
            } else {
                addGroupsIDs.add(groupId)
                destroyUnitsIDs.addAll(it.value)
            }
        }

        // destroyUnitsIDs is passed as addUnits and createUnitsIDs as removeUnits.
        updateMonitoringGroups(
            addUnits = destroyUnitsIDs,
            removeUnits = createUnitsIDs,
            addGroups = addGroupsIDs,
            removeGroups = destroyGroupsIDs,
            monitoringGroups = groups,
            monitoringMode = MonitoringMode.WEB
        )
    }

    /**
     * Sends the change through batchRemote with the user id, sid and version flag. Then the same
     * removeGroups and removeUnits are deleted locally, and every item returned by the server is
     * inserted.
     */
    private fun updateMonitoringGroups(
        addUnits: Set<Long>,
        removeUnits: Set<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        monitoringMode: MonitoringMode
    ) {
        val userId: Long = sessionLocal.getUserId()

        val output: Map<ItemType, List<Any>> = batchRemote.updateMonitoringGroups(
            userId,
            addUnits.toList(),
            removeUnits.toList(),
            addGroups,
            removeGroups,
            monitoringGroups,
            monitoringMode,
            sessionLocal.getSid(),
            sessionLocal.isLocalVersionLowerThan2304())

        itemLocal.removeGroups(groups = removeGroups, units = removeUnits.toList())
        itemLocal.insertMonitoringItems(output)
    }
}
