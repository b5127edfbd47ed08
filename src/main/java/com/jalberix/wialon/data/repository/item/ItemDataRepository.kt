/*
 * Serves unit, group, resource, video-camera and playback data by combining remote calls through
 * itemRemote, the local unit cache in itemLocal and session values in sessionLocal. Remote and
 * cached unit data is turned into domain objects using session values such as the sid, measurement
 * setting, server time, direction flag and parameter flag. Edits are sent to the server first and
 * then copied into the local cache or session store. After unit or video changes, listeners are
 * told through eventObservable. Two mutable fields hold the last hardware type and the last loaded
 * playback track, so getPositionForPlaybackTime only has data after loadMessages has run.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.toDomainModels
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.StreamCameraData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.data.repository.notification.toData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.wialon.AccessFlag
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.data.wialon.UnitAccessFlag
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Driver
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject
import kotlin.math.abs

class ItemDataRepository @Inject constructor(
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal,
    private val eventObservable: EventObservable
) : BaseRepository(), ItemRepository {

    /**
     * Overwritten by every getHardware call and keeps the last value it loaded.
     */
    var hardware = ""

    /**
     * Track searched by getPositionForPlaybackTime. It stays empty until loadMessages succeeds.
     */
    var playbackMessages = listOf<Position>()

    override fun searchUnits(): List<SimpleUnit> = withTry {
        itemRemote.loadAllUnits(sessionLocal.getSid()).toSimpleUnitList(
            sid = sessionLocal.getSid(),
        )
    }

    override fun loadUnitImageDefaultLibrary(): List<String> = withTry {
        // Each returned image name is added to the end of the library image path on the main API
        // URL.
        itemRemote.loadUnitImageDefaultLibrary(sessionLocal.getSid()).map { "${UrlSource.mainApiUrl}/avl_library_image/0/48/$it" }
    }

    override fun searchVideoUnits(): List<AppUnit> = withTry {
        // Keeps a unit only when videoParams.statusFlags is non-null and not 0 or 1, and the
        // user's access level contains every one of the six listed bits. For example, a level with
        // VIEW and VIEW_PROPERTIES but not EDIT_CMD gives an AND result that differs from the
        // mask, so the unit is dropped. A null access level counts as 0 and is always dropped.
        itemRemote.loadAllUnitsWithVideoParamsProperty(
            sid = sessionLocal.getSid(),
        )
            .filter { it.videoParams?.statusFlags != null && it.videoParams?.statusFlags != 0 && it.videoParams?.statusFlags != 1 }.filter { ((it.userAccessLevel ?: 0L) and (AccessFlag.VIEW.value or AccessFlag.VIEW_PROPERTIES.value or UnitAccessFlag.VIEW_CONNECTIVITY_SETTINGS.value or UnitAccessFlag.EXECUTE_COMMANDS.value or UnitAccessFlag.VIEW_CMD.value or UnitAccessFlag.EDIT_CMD.value)) == (AccessFlag.VIEW.value or AccessFlag.VIEW_PROPERTIES.value or UnitAccessFlag.VIEW_CONNECTIVITY_SETTINGS.value or UnitAccessFlag.EXECUTE_COMMANDS.value or UnitAccessFlag.VIEW_CMD.value or UnitAccessFlag.EDIT_CMD.value) }.toAppUnitList(
            sid = sessionLocal.getSid(),
            measure = sessionLocal.getMeasureUser(),
            serverTime = sessionLocal.getServerTimeWithZone(),
            showDirection = sessionLocal.isShowDirection(),
            parameterAvailable = sessionLocal.isParametersAvailable()
        )
    }

    /**
     * In each Triple, first is the camera id, second is a flag word and third is the camera name.
     * The server is updated first, then the session's stream settings for the unit are rebuilt.
     */
    override fun updateVideoSettings(
        unitId: Long,
        settings: List<Triple<Int?, Int, String>>
    ) {
        itemRemote.updateVideoSettings(
            sid = sessionLocal.getSid(),
            itemId = unitId,
            settings = settings
        )


        val unitStreamsSettings = sessionLocal.getUnitStreamsSettings(unitId)

        val newUnitStreamsSettings = UnitStreamsSettings().apply {
            // Keeps the stored map visibility, or true when nothing was stored for this unit.
            isMainMapVisible = unitStreamsSettings?.isMapVisible ?: true

            settings.forEach {
                // Entries with a blank name are skipped, and so are entries with a null id,
                // because the id argument returns from forEach.
                if (it.third.isBlank()) return@forEach
                val newStreamCamera = StreamCamera(
                    id = it.first ?: return@forEach,
                    name = it.third,
                    isVisible = (it.second and 1) != 0
                )

                // A camera already stored with the same id keeps its stored visibility instead of
                // the flag bit.
                unitStreamsSettings?.camerasList?.firstOrNull { streamCamera -> streamCamera.id == it.first }
                    ?.let { streamCamera ->
                        newStreamCamera.isVisible = streamCamera.isVisible
                    }

                // Cameras are added in input order. The same id appearing twice in settings gives
                // two entries.
                camerasList = camerasList + newStreamCamera
            }
        }
        // The stored settings are replaced as a whole, so cameras missing from settings are no
        // longer stored.
        sessionLocal.saveUnitStreamsSettings(
            unitId,
            newUnitStreamsSettings.toData()
        )
        // Sent after saving, so listeners read the new settings.
        eventObservable.notify(Event.VIDEO_SETTINGS_UPDATED)
    }


    override fun getVideoSettings(unitIds: LongArray): Map<Long, List<Triple<Int?, Int, String>>> {
        return itemRemote.getVideoSettings(
            unitIds = unitIds,
            sid = sessionLocal.getSid()
        )
    }


    override fun searchGroups(): List<Group> = withTry {
        itemRemote.loadAllGroups(sessionLocal.getSid()).toGroupList(
            sid = sessionLocal.getSid()
        )
    }

    override fun searchResources(): List<Resource> = withTry {
        // Once resource ids are cached in the session, no remote call is made. Resources built
        // from the cache carry only the id. Each cached string is parsed with toLong.
        if (sessionLocal.getResources() != null)
            sessionLocal.getResources()?.map {
                Resource(it.toLong())
            } ?: listOf()
        else itemRemote.loadAllResources(sessionLocal.getSid()).let {
            // Ids are cached as strings on the first remote load, and that load's full result is
            // returned.
            sessionLocal.setResources(it.map { resource -> resource.id.toString() })
            it.toResourcesList()
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun updateDataFlagsPositionData(unitIds: List<Long>?, isEnable: Boolean): List<List<Parameter>?> {
        // A null list returns an empty result. A non-null list must not be empty, since first() is
        // called on it.
        if (unitIds == null) return listOf()
        val unit = itemLocal.getAllUnits().firstOrNull {
            it.id == unitIds.first()
        }
        // When the first id is already in the local cache, nothing is sent to the server: that
        // cached unit is saved as the video map unit and an empty list is returned. Otherwise the
        // flags are sent twice, first disabled and then with isEnable. The returned unit whose id
        // matches the stored video map unit id is saved, or null when none matches.
        val unPack =
            if (unit == null) {
                itemRemote.updateDataFlagsPositionData(unitIds, false, sessionLocal.getSid())
                itemRemote.updateDataFlagsPositionData(unitIds, isEnable, sessionLocal.getSid()).let {
                    if (it.containsKey(ItemType.AVL_UNIT)) it[ItemType.AVL_UNIT] as List<UnitData> else emptyList()
                }.also {
                    sessionLocal.saveUnitForVideoMap(it.firstOrNull { unitData -> unitData.id == sessionLocal.getVideoMapUnitID() })
                }
            } else {
                sessionLocal.saveUnitForVideoMap(unit)
                emptyList<UnitData>()
            }
        // Sent in both branches.
        eventObservable.notify(Event.UNIT_UPDATE)
        return unPack.map { unitData ->
            unitData.parameters?.toDomainParameters()
        }
    }

    override fun saveVideoMapUnitID(unitId: Long?) {
        sessionLocal.saveVideoMapUnitId(unitId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun updateDataFlagsParametersMessage(
        unitIds: List<Long>,
        isEnable: Boolean
    ): List<List<Parameter>?> {
        val unPack = itemRemote.updateDataFlagsParametersMessage(
            unitIds = unitIds,
            enable = isEnable,
            sid = sessionLocal.getSid(),
        ).let {
            if (it.containsKey(ItemType.AVL_UNIT)) it[ItemType.AVL_UNIT] as List<UnitData> else listOf()
        }
        // The cache is updated with the returned units before they are mapped. The result follows
        // the returned units' order, with null where a unit has no parameters.
        itemLocal.updateUnitsFields(unPack)
        return unPack.map { unitData ->
            unitData.parameters?.toDomainParameters()
        }
    }


    override fun getAllUnits(): List<AppUnit> = withTry {
        val units = itemLocal.getAllUnits()
        // Drivers are read once and then filtered per unit by getAttachedDrivers.
        val drivers = sessionLocal.getDrivers()?.toDomainModels()
        units.map {
            it.toDomain(
                sessionLocal.getSid(),
                sessionLocal.getMeasureUser(),
                sessionLocal.getServerTimeWithZone(),
                sessionLocal.isShowDirection(),
                sessionLocal.isParametersAvailable(),
                getAttachedDrivers(
                    itemId = it.id,
                    drivers = drivers
                )
            )
        }
    }

    override fun getMonitoringUnitsCount() =
        itemLocal.getMonitoringUnitsCount()


    override fun getUnit(unitId: Long): AppUnit = withTry {
        val unit = itemLocal.getUnit(unitId)
        unit.profileFields?.takeIf { it.isNotEmpty() }?.let {
            // The vehicle_class field's value, a type-library key, is replaced by that entry's
            // name. It becomes null when no key matches or the session has no type library.
            val vehicleClass = it.firstOrNull { it.name == "vehicle_class" }
            val vehicleClassValue = sessionLocal.getTypeLibrary()
                ?.firstOrNull { typeLibraryData ->
                    typeLibraryData.key == vehicleClass?.value
                }?.name
            vehicleClass?.value = vehicleClassValue
        }

        unit.toDomain(
            sid = sessionLocal.getSid(),
            measure = sessionLocal.getMeasureUser(),
            serverTime = sessionLocal.getServerTimeWithZone(),
            showDirection = sessionLocal.isShowDirection(),
            parameterAvailable = sessionLocal.isParametersAvailable(),
            attachedDrivers = getAttachedDrivers(
                itemId = unit.id,
                drivers = sessionLocal.getDrivers()?.toDomainModels()
            )
        )
    }

    override fun getUnits(isHosting: Boolean): List<AppUnit> = withTry {
        val units = itemLocal.getUnits(isHosting)
        val drivers = sessionLocal.getDrivers()?.toDomainModels()
        units.map {
            it.toDomain(
                sessionLocal.getSid(),
                sessionLocal.getMeasureUser(),
                sessionLocal.getServerTimeWithZone(),
                sessionLocal.isShowDirection(),
                sessionLocal.isParametersAvailable(),
                getAttachedDrivers(
                    itemId = it.id,
                    drivers = drivers
                )
            )
        }
    }

    /**
     * Returns the drivers whose boundUnitId equals itemId. A null drivers list gives an empty
     * result.
     */
    private fun getAttachedDrivers(itemId: Long, drivers: List<Driver>?): List<Driver> {
        val list = mutableListOf<Driver>()
        drivers?.forEach {
            if (it.boundUnitId == itemId) list.add(it)
        }
        return list

    }

    override fun getGroupedUnits(isHosting: Boolean): Map<Group, List<AppUnit>> =
        withTry {
            itemLocal.getGroupedUnits(isHosting)
                .mapKeys {
                    it.key.toDomain(sessionLocal.getSid())
                }
                .mapValues {
                    // Unlike getUnits, these unit lists are mapped without attached drivers.
                    it.value.toAppUnitList(
                        sessionLocal.getSid(),
                        sessionLocal.getMeasureUser(),
                        sessionLocal.getServerTimeWithZone(),
                        sessionLocal.isShowDirection(),
                        sessionLocal.isParametersAvailable()
                    )
                }
        }

    @Suppress("UNCHECKED_CAST")
    override fun updateSessionItems(isUnits: Boolean): Unit = withTry {
        val isHosting = sessionLocal.isHostingMonitoringMode()

        val allUnits = getAllUnits()

        val monitoringUnitIds = sessionLocal.getMonitoringUnitIds(isHosting, isUnits)
        val unitsIds = allUnits.map { it.id }
        // Difference between the monitored ids and the cached units. Monitored [1,2,3] with cached
        // [2,4] gives toAdd [1,3] and toRemove [4].
        var toAdd = monitoringUnitIds.filterNot { unitsIds.contains(it) }
        var toRemove = unitsIds.filterNot { monitoringUnitIds.contains(it) }


        val groupsId = itemLocal.getGroupsId()
        val monitoringGroupsIds = sessionLocal.getMonitoringGroupsIds(isHosting)


        // In group mode, the units of each monitored group are added. Duplicates are removed, and
        // anything being added is taken out of toRemove. Continuing the example, a monitored group
        // with units [4,5] gives toAdd [1,3,4,5] and toRemove [].
        if (!isUnits) {
            val groups = itemRemote.loadAllGroups(sessionLocal.getSid())
            val unitsFormGroups = mutableListOf<Long>()
            monitoringGroupsIds.forEach { curId ->
                groups.find { it.id == curId }?.apply {
                    unitsFormGroups.addAll(unitIds ?: emptyList())
                }
            }
            toAdd = (toAdd + unitsFormGroups).toSet().toList()
            toRemove = toRemove.filterNot { toAdd.contains(it) }


        }
        val addTemp = mutableListOf<Long>()
        val removeTemp = mutableListOf<Long>()

        // After a session change all monitored units are subscribed again and nothing is removed
        if (sessionLocal.isSidChanged()) {
            addTemp += monitoringUnitIds
            removeTemp += listOf<Long>()
            sessionLocal.setSidChanged(true)
        } else {
            addTemp += toAdd
            removeTemp += toRemove
        }


        // In unit mode every cached group id is removed on the server and no groups are added. In
        // group mode the monitored groups are added and none are removed.
        val unPack = itemRemote.updateSessionItems(
            addUnits = addTemp,
            removeUnits = removeTemp,
            addGroups = if (!isUnits) monitoringGroupsIds else null,
            removeGroups = if (isUnits) groupsId else null,
            sid = sessionLocal.getSid(),
            isLocalLower2304 = sessionLocal.isLocalVersionLowerThan2304()
        )
        val resultUnits =
            if (unPack.containsKey(ItemType.AVL_UNIT)) unPack[ItemType.AVL_UNIT] as List<UnitData> else listOf()

        // The cache takes the returned units and drops the ids sent for removal.
        itemLocal.updateSessionUnits(resultUnits, removeTemp)
        val groups: List<GroupData> =
            if (unPack.containsKey(ItemType.AVL_UNIT_GROUP)) unPack[ItemType.AVL_UNIT_GROUP] as List<GroupData> else listOf()

        // Cached groups are removed only in unit mode.
        itemLocal.updateSessionGroups(groups, if (!isUnits) listOf() else groupsId)
        if (groups.isNotEmpty()) {
            // Each returned group's unit ids are stored in the session under its group id. When
            // group ids repeat, toMap keeps the last one.
            sessionLocal.updateMonitoringIds(
                groups.map { it.id to it.unitIds }.toMap(),
                isHosting
            )
        }
        eventObservable.notify(Event.UNIT_UPDATE)

    }


    /**
     * Null when the local cache has no states. Each state is converted using the session's server
     * time.
     */
    override fun getUnitStates(): Map<Long, UnitState?>? =
        itemLocal.getUnitStates()?.mapValues {
            it.value.toDomain(sessionLocal.getServerTimeWithZone())
        }

    override fun getUnitState(unitId: Long): UnitState? =
        itemLocal.getUnitState(unitId)?.toDomain(sessionLocal.getServerTimeWithZone())

    override fun getHardware(hardwareId: Long, sid: String): String = withTry {
        // Stores the type in the hardware field as well as returning it.
        hardware = itemRemote.loadHardwareType(hardwareId, sid)
        hardware
    }

    override fun loadMessages(
        sid: String,
        itemId: Long,
        timeFrom: Long,
        timeTo: Long
    ): List<Position> = withTry {
        // Cleared before the remote call, so a failed load leaves an empty track rather than the
        // previous one.
        playbackMessages = listOf()
        playbackMessages = itemRemote.loadMessages(
            sid = sid,
            itemId = itemId,
            timeFrom = timeFrom,
            timeTo = timeTo,
            loadLocations = true
        ).map { it.toDomain() }
        playbackMessages
    }

    override fun getPositionForPlaybackTime(time: Long): Position? {
        // Picks the message nearest in time, with ties going to the earlier list entry, and gives
        // null when the track is empty. For times 100 and 160, a request for 140 returns 160, at
        // distance 20 against 40.
        return playbackMessages.minByOrNull { abs(it.time.minus(time)) }
    }

    override fun updateUnitName(unitId: Long, name: String) {
        // The server is updated first, so if this call throws, the local cache keeps the old name.
        itemRemote.updateName(unitId, name, sessionLocal.getSid())
        itemLocal.updateUnitName(unitId, name)
    }

    override fun updateIconRotation(unitId: Long, isRotated: Boolean) {
        itemRemote.updateIconRotation(unitId, isRotated, sessionLocal.getSid())
        itemLocal.updateIconRotation(unitId, isRotated)
    }

    override fun updateUnitIcon(unitId: Long, name: String) {
        itemRemote.updateUnitIcon(unitId, name, sessionLocal.getSid())
        // The server gets only the icon name, while the cache stores the full image URL with the
        // current sid.
        itemLocal.updateUnitIcon(
            unitId,
            "${UrlSource.mainApiUrl}/avl_library_image/0/32/$name?sid=${sessionLocal.getSid()}"
        )
    }

    override fun updateUnitProperties(
        unitId: Long,
        unitName: String?,
        unitIcon: String?,
        isIconRotated: Boolean?
    ) {
        // One server call carries every field. Only the non-null fields are then applied to the
        // cache.
        itemRemote.updateUnitProperties(
            unitId = unitId,
            unitName = unitName,
            unitIcon = unitIcon,
            iconRotated = isIconRotated,
            sid = sessionLocal.getSid()
        )
        unitName?.let { itemLocal.updateUnitName(unitId, it) }
        unitIcon?.let { itemLocal.updateUnitIcon(
            unitId,
            "${UrlSource.mainApiUrl}/avl_library_image/0/32/$it?sid=${sessionLocal.getSid()}"
        ) }
        isIconRotated?.let {
            itemLocal.updateIconRotation(unitId, isIconRotated)
        }
    }

    override fun areNewMonitoringItemsAvailable(isUnits: Boolean): Boolean {
        val isHosting = sessionLocal.isHostingMonitoringMode()
        // True when the session holds any monitoring ids for the current hosting mode and item
        // kind.
        return sessionLocal.getMonitoringUnitIds(isHosting, isUnits).isNotEmpty()
    }
}
