/*
 * Implements the session repository over a local session store, per-user app settings, remote
 * session and item services, analytics and an event bus. Login runs the remote call and then
 * updateSession, which picks a monitoring mode if none is set and rewrites the global UrlSource,
 * BuildConfigProperties and Features values. It then adjusts the monitoring list on the server and
 * initialises the local session. Many settings are keyed by user id together with the current
 * UrlSource.mainApiUrl, so they follow whichever server updateSession last set. Menu and
 * info-section lists merge build-config JSON with saved settings. Geofence visibility edits a
 * stored JSON param, sends it to the server, stores it locally, refreshes layers and posts an
 * event.
 */
package com.jalberix.wialon.data.repository.session

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.InfoSectionItemData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.NavigationMenuItemData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.toData
import com.jalberix.wialon.data.model.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.analytics.AnalyticsApi
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GeoCodingProvider
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.toDomain
import com.jalberix.wialon.data.repository.notification.toData
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SessionRepository
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import javax.inject.Inject

class SessionDataRepository @Inject constructor(
    private val sessionLocal: SessionLocal,
    private val sessionRemote: SessionRemote,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val gisLocal: GisLocal,
    private val geoFenceLocal: GeoFenceLocal,
    private val reportsLocal: ReportsLocal,
    private val eventObservable: EventObservable,
    private val geoFenceRemote: GeoFenceRemote,
    private val analyticsApi: AnalyticsApi
) : BaseRepository(), SessionRepository {

    override fun getResourceId() = sessionLocal.getResourceId()
    override fun getGPRSDuration() = sessionLocal.getGPRSDuration()

    override fun getSid(): String = withTry {
        sessionLocal.getSid()
    }

    override fun getUserId(): Long = sessionLocal.getUserId()

    override fun isUnitsMonitoringMode(): Boolean = appSettingsLocal.isUnitsMonitoringMode()

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        appSettingsLocal.setIsUnitsMonitoringMode(isUnits)
    }

    override var unitInfoTab: Pair<Int, Int>
        get() = appSettingsLocal.getUnitInfoTab()
        set(value) {
            appSettingsLocal.setUnitInfoTab(value)
        }

    /**
     * Returns true as soon as one stored mobile-app entry matches all three of name, app id and
     * device; a null list or no full match gives false.
     */
    override fun isSameMobileAppProperties(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ): Boolean {
        sessionLocal.getMobileAppProperties()?.forEach { mobileApp ->
            if (mobileApp.appId == currentAppId &&
                mobileApp.device == currentDevice &&
                mobileApp.name == currentAppName) {
                return true
            }
        }

        return false
    }

    /**
     * Each stored entry's registrationId is compared with the current FCM or Huawei token, which
     * is read again from app settings for every entry; a null list gives false.
     */
    override fun isSamePushTokens(): Boolean {
        sessionLocal.getMobileAppProperties()?.forEach { mobileApp ->
            if (mobileApp.registrationId == appSettingsLocal.getFcmOrHuaweiToken()) {
                return true
            }
        }

        return false
    }

    /**
     * Null when no unit is stored for the video map; otherwise the stored unit is converted using
     * the current sid, user measure, server time and the direction and parameters flags.
     */
    override val videoUnitForMap: AppUnit?
        get() = sessionLocal.getUnitForVideoMap()
            ?.toDomain(sessionLocal.getSid(), sessionLocal.getMeasureUser(), sessionLocal.getServerTimeWithZone(), sessionLocal.isShowDirection(), sessionLocal.isParametersAvailable())

    /**
     * Caches the video token locally: only an empty stored value triggers the remote get-or-create
     * call. An empty remote result is stored as well, so the next call asks the server again.
     */
    override fun getVideoToken(): String {
        var videoToken = sessionLocal.getVideoToken()
        if (videoToken.isEmpty()) {
            videoToken = sessionRemote.getOrCreateVideoToken(sessionLocal.getUserId(), sessionLocal.getSid())
            sessionLocal.setVideoToken(videoToken)
        }

        return videoToken
    }

    override fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings) {
        sessionLocal.saveUnitStreamsSettings(unitId, settings.toData())
    }

    override fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettings? {
        return sessionLocal.getUnitStreamsSettings(unitId)?.toDomain()
    }

    /**
     * The raw int is mapped through MonitoringMode.fromInt before it is stored.
     */
    override fun setMonitoringMode(mode: Int) {
        withTry {
            sessionLocal.setMonitoringMode(MonitoringMode.fromInt(mode))
        }
    }

    override val isHostingMonitoringMode: Boolean
        get() = withTry {
            sessionLocal.isHostingMonitoringMode()
        }

    /**
     * True only when the updated monitoring id list is both non-null and non-empty.
     */
    override val isNewUnitsAvailable: Boolean
        get() {
            val updatedMonitoringUnitIds = sessionLocal.getUpdatedMonitoringUnitIds()
            return !updatedMonitoringUnitIds.isNullOrEmpty()
        }

    /**
     * Only the server is told to clear new units; the local updated-id list is not touched here.
     */
    override fun clearNewUnits() {
        itemRemote.clearNewUnits(sessionLocal.getUserId(), sessionLocal.getSid())
    }

    override fun addNewUnits() {
        // Merged into a set so duplicates collapse, e.g. current [1, 2] plus updated [2, 3] gives
        // {1, 2, 3}; a null updated list counts as empty.
        val units = sessionLocal.getMonitoringUnitIds(
            false,
            true
        ).toMutableSet()
        units.addAll(sessionLocal.getUpdatedMonitoringUnitIds() ?: listOf())

        // The server receives the updated ids and the unmerged current list; the merged set above
        // was captured before this call.
        val addedUnits = itemRemote.addNewUnits(
            userId = sessionLocal.getUserId(),
            items = sessionLocal.getUpdatedMonitoringUnitIds(),
            monitoringUnits = sessionLocal.getMonitoringUnitIds(
                false,
                true
            ),
            sid = sessionLocal.getSid(),
            isLocalLower2304 = sessionLocal.isLocalVersionLowerThan2304()
        )
        // The merged ids replace the local non-hosting monitoring list.
        updateMonitoringIds(units.toList(), false)

        // Only the AVL_UNIT entry of the returned map is used, cast to UnitData; with no such key
        // nothing is added to the session units.
        val units2 = if (addedUnits.containsKey(ItemType.AVL_UNIT)) {
            addedUnits[ItemType.AVL_UNIT] as List<UnitData>
        } else {
            listOf()
        }
        itemLocal.updateSessionUnits(
            addUnits = units2,
            removeIds = listOf()
        )

        // Listeners are notified only after both the id list and the session units have been
        // updated.
        eventObservable.notify(Event.UNIT_UPDATE)
    }

    /**
     * Builds the current menu from the build-config JSON and merges it into the list saved for
     * this user and server. Saved visibility and position win; only availability and newly
     * available items come from the config.
     */
    override fun getNavigationMenuItems(): List<NavigationMenuItem> {
        val savedItems = appSettingsLocal.getNavigationMenuItems(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl
        ).toMutableList()
        val actualItems = mutableListOf<NavigationMenuItemData>()

        val navigationSettingsString = BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING

        try {
            val parser = JsonParser()
            val array = parser.parse(navigationSettingsString).asJsonArray
            var position = 0
            // Each array element is an object whose first key names the section; that key's index
            // in the array becomes its position, e.g. {"map": {"hidden": false, "available":
            // true}} at index 1 becomes id 1, position 1, visible and available.
            array.forEach {
                val keys = it.asJsonObject.keySet()
                // Only the first key of each object is read; unknown names map to id -1.
                val id = when (keys.first()) {
                    "monitoring" -> 0
                    "map" -> 1
                    "reports" -> 2
                    "notifications" -> 3
                    "geofences" -> 4
                    "dashboard" -> 5
                    "custom" -> 7
                    "video" -> 8
                    else -> -1
                }

                // A missing hidden or available field throws here. The catch below then keeps the
                // items parsed so far and skips the fixed item.
                val isVisible = !it.asJsonObject.get(keys.first()).asJsonObject.get("hidden").asBoolean
                val isAvailable = it.asJsonObject.get(keys.first()).asJsonObject.get("available").asBoolean

                actualItems.add(
                    NavigationMenuItemData(
                        id = id,
                        position = position,
                        isVisible = isVisible,
                        isAvailable = isAvailable
                    )
                )

                position++
            }

            // The item with id 6 is not produced by any config key; it is appended with position 8
            // and cannot be hidden.
            actualItems.add(
                NavigationMenuItemData(
                    id = 6,
                    position = 8,
                    isVisible = true,
                    isCanHide = false,
                    isAvailable = true
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // First run for this user and server: the config list is saved and returned as is.
        if (savedItems.isEmpty()) {
            appSettingsLocal.setNavigationMenuItems(sessionLocal.getUserId(), UrlSource.mainApiUrl, actualItems)
            return actualItems.toDomain()
        }

        val changedItems = mutableListOf<NavigationMenuItemData>()
        // For a saved item whose availability differs from the config, only isAvailable is copied.
        // For example, saved reports available but config unavailable leaves reports saved as
        // unavailable and forces a save.
        savedItems.forEach { item ->
            val actualItem = actualItems.find { it.id == item.id && it.isAvailable != item.isAvailable }
            if (actualItem != null) {
                item.isAvailable = actualItem.isAvailable
                changedItems.add(actualItem)
            }
        }

        // Config items that are available and missing from the saved list are appended with their
        // config position; unavailable new items are not added.
        actualItems.filter { it.isAvailable }.forEach { newItem ->
            if (!savedItems.any { item -> item.id == newItem.id }) {
                changedItems.add(newItem)
                savedItems.add(newItem)
            }
        }

        // The merged list is written back only when at least one availability change or addition
        // happened.
        if (changedItems.isNotEmpty()) {
            appSettingsLocal.setNavigationMenuItems(sessionLocal.getUserId(), UrlSource.mainApiUrl, savedItems)
        }

        return savedItems.toDomain()
    }

    /**
     * Only saved items are updated, matched by id, taking visibility and position from the
     * incoming list. Incoming items with no saved counterpart are ignored, and saved items absent
     * from the input keep their values.
     */
    override fun setNavigationMenuItems(items: List<NavigationMenuItem>) {
        val savedItems = appSettingsLocal.getNavigationMenuItems(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl
        )

        savedItems.forEach { savedItem ->
            val newItem = items.find { it.id == savedItem.id } ?: return@forEach
            savedItem.isVisible = newItem.isVisible
            savedItem.position = newItem.position
        }

        appSettingsLocal.setNavigationMenuItems(sessionLocal.getUserId(), UrlSource.mainApiUrl, savedItems)
        eventObservable.notify(Event.MENU_UPDATED)
    }

    override fun setInfoSectionItems(items: List<InfoSectionItem>) {

        appSettingsLocal.setInfoSectionItems(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl,
            items = items.toData()
        )
    }

    /**
     * The info and icon tooltip flags below are stored per user id and current main API URL.
     */
    override fun setIsNeedToShowInfoTooltip(value: Boolean) {
        appSettingsLocal.setIsNeedToShowInfoTooltip(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl,
            isNeed = value
        )
    }

    override fun isNeedToShowInfoTooltip(): Boolean {
        return appSettingsLocal.isNeedToShowInfoTooltip(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl
        )
    }

    override fun setIsNeedToShowIconTooltip(value: Boolean) {
        appSettingsLocal.setIsNeedToShowIconTooltip(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl,
            isNeed = value
        )
    }

    override fun isNeedToShowIconTooltip(): Boolean {
        return appSettingsLocal.isNeedToShowIconTooltip(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl
        )
    }

    /**
     * Parses the info-section config the same way as the menu, with hidden inverted into
     * visibility and is_open copied. Unlike the menu, a non-empty saved list is returned
     * unchanged, so later config changes do not reach it.
     */
    override fun getInfoSectionItems(): List<InfoSectionItem> {
        val savedItems = appSettingsLocal.getInfoSectionItems(
            userId = sessionLocal.getUserId(),
            serverUrl = UrlSource.mainApiUrl
        ).toMutableList()
        val actualItems = mutableListOf<InfoSectionItemData>()

        val infoSectionSettingsString = BuildConfigProperties.INFO_SECTION_SETTINGS_STRING

        try {
            val parser = JsonParser()
            val array = parser.parse(infoSectionSettingsString).asJsonArray
            array.forEach {
                val keys = it.asJsonObject.keySet()
                val name = keys.first()
                val isAvailable = !it.asJsonObject.get(keys.first()).asJsonObject.get("hidden").asBoolean
                val isOpen = it.asJsonObject.get(keys.first()).asJsonObject.get("is_open").asBoolean

                actualItems.add(
                    InfoSectionItemData(
                        type = name,
                        isOpen = isOpen,
                        isVisible = isAvailable
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (savedItems.isEmpty()) {
            appSettingsLocal.setInfoSectionItems(
                userId = sessionLocal.getUserId(),
                serverUrl = UrlSource.mainApiUrl,
                items = actualItems
            )
            return actualItems.toDomain()
        }

        return savedItems.toDomain()
    }

    /**
     * The stored user measure value is converted with toInt().
     */
    override val measureSystem: Int
        get() = withTry {
            sessionLocal.getMeasureUser().toInt()
        }

    override val userMoveDuration: Long
        get() = sessionLocal.getUserMoveDuration()

    override fun getMonitoringGroupsIds(isHosting: Boolean): List<Long> = withTry {
        sessionLocal.getMonitoringGroupsIds(isHosting)
    }

    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> = withTry {
        sessionLocal.getMonitoringUnitIds(isHosting, isUnitsTab)
    }

    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        withTry {
            sessionLocal.updateMonitoringIds(units, isHosting)
        }
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean) {
        withTry {
            sessionLocal.updateMonitoringIds(groups, isHosting)
        }
    }

    override fun setToken(token: String) {
        withTry {
            sessionLocal.setToken(token)
        }
    }

    override fun getToken(): String = withTry {
        sessionLocal.getToken()
    }

    override val currentResourceMeasureSystem: Int
        get() = sessionLocal.getCurrentResourceMeasure()

    override fun getResourceMeasureSystem(resourceId: Long): Int {
        return sessionLocal.getResourceMeasure(resourceId)
    }

    override fun setServerTime(serverTime: Long) {
        withTry {
            sessionLocal.setServerTime(serverTime)
        }
    }

    /**
     * The stored time and time zone are copied into the domain ServerTime.
     */
    override fun getServerTimeWithZone(): ServerTime = withTry {
        val dto = sessionLocal.getServerTimeWithZone()
        ServerTime(dto.time, dto.timeZone)
    }

    /**
     * Token login sends app id and version code; the resulting session is then applied through
     * updateSession.
     */
    override fun login(token: String) {
        withTry {
            val sessionData = sessionRemote.loginToken(appSettingsLocal.getAppId(), appSettingsLocal.getAppVersionCode(), token)
            updateSession(sessionData)
        }
    }

    /**
     * Hash login sends only the app id and the hash before updateSession.
     */
    override fun loginWithHash(hash: String) {
        withTry {
            val sessionData = sessionRemote.loginAuthHash(appSettingsLocal.getAppId(), hash)
            updateSession(sessionData)
        }
    }

    /**
     * Applies a freshly logged-in session. It fixes monitoring properties, then updates the global
     * URLs, versions and features, then syncs the monitoring list, and only then initialises the
     * local session with the adjusted data.
     */
    private fun updateSession(session: SessionData) {
        // When only the hosting monitoring list exists, it is copied to the mobile property on the
        // server.
        if (session.user.property.mobileMonitoringUnitIds == null && session.user.property.hostingMonitoringUnitIds != null) {
            itemRemote.updateMobileMonitoringPropertyOnFirstLogin(
                userId = session.user.id,
                monitoringUnits = session.user.property.hostingMonitoringUnitIds!!,
                sid = session.sessionId
            )
        }

        // A mode not yet chosen is picked once: hosting users get WEB; otherwise all units are
        // loaded, and 20 or fewer give ALL while 21 or more give MANUAL. The choice goes to
        // analytics, the session object and the server.
        if (session.user.property.newMonitoringMode == MonitoringMode.NOT_SET) {
            val newMode = if (session.user.property.isHosting) {
                MonitoringMode.WEB
            } else {
                val units = itemRemote.loadAllUnits(session.sessionId)
                if (units.size <= 20) {
                    MonitoringMode.ALL
                } else {
                    MonitoringMode.MANUAL
                }
            }

            analyticsApi.postEvent("list_mode", "list_mode_param", MonitoringMode.toAnalyticsString(newMode))
            session.user.property.newMonitoringMode = newMode
            itemRemote.updateNewMobileMonitoringMode(newMode, session.user.id, session.sessionId)
        }

        // An empty base URL leaves mainApiUrl unchanged, while an empty video URL falls back to
        // the default video URL.
        session.baseUrl.takeIf { !it.isNullOrEmpty() }?.let { UrlSource.mainApiUrl = it!! }
        UrlSource.videoApiUrl = session.videoApiUrl.takeIf { !it.isNullOrEmpty() }
            ?: UrlSource.defaultVideoApiUrl
        BuildConfigProperties.ajaxVersion = session.ajaxVersion
        BuildConfigProperties.localVersion = session.localVersion


        // For non-local builds, the geocode URL is the session geocode base (or the built-in
        // default) followed by the base URL's host and "/gis_geocode".
        if (!BuildConfigProperties.isLocal) {
            val gisGeocode = session.gisGeocode
            val baseUrl = session.baseUrl
            val baseUrlAddress = URI(baseUrl)
            val baseUrlHost = baseUrlAddress.host
            UrlSource.gGeocodeUrl = "${if (!gisGeocode.isNullOrEmpty()) gisGeocode else "https://geocode-maps.wialon.com"}/${baseUrlHost}/gis_geocode"
        }
        // The render URL is replaced only when the session supplies a non-empty one.
        session.gisRender.takeIf { !it.isNullOrEmpty() }?.let { UrlSource.gisRenderUrl = it!! }

        // Each remote service flag from the user's services data is copied into the global
        // Features, some through setters.
        Features.isShowDashboardRemote = session.user.userServicesData.isDashboardAvailable
        Features.isGoogleServicesAvailableRemote = session.user.userServicesData.isGoogleServicesAvailable
        Features.isOwnGoogleServicesAvailableRemote = session.user.userServicesData.isOwnGoogleServicesAvailable
        Features.isShowYandexMapRemote = session.user.userServicesData.isYandexServicesAvailable
        Features.isShowReportsRemote = session.user.userServicesData.isReportsAvailable
        Features.isShowGeoFencesEditorRemote = session.user.userServicesData.isGeoFencesAvailable
        Features.isGeneralNotificationsEnabledRemote = session.user.userServicesData.isNotificationsAvailable
        Features.setMobileNotificationsEnabledRemote(session.user.userServicesData.isPushAvailable)
        Features.isNotificationsTriggerAlarmEnabledRemote = session.user.userServicesData.isNotificationsTriggerAlarm
        Features.isNotificationsTriggerParamsInMsgEnabledRemote = session.user.userServicesData.isNotificationsTriggerParamsInMsg
        Features.setNotificationsTriggerGeoFenceEnabledRemote(session.user.userServicesData.isNotificationsTriggerGeoFence)
        Features.setNotificationsTriggerSpeedEnabledRemote(session.user.userServicesData.isNotificationsTriggerSpeed)
        Features.setNotificationsActionEventEnabledRemote(session.user.userServicesData.isNotificationsActionEvent)
        Features.isNotificationsActionMobileAppEnabledRemote = session.user.userServicesData.isNotificationsActionMobileApp
        Features.isSensorsAvailableRemote = session.user.userServicesData.isSensorsAvailable
        Features.isLocatorAvailableRemote = session.user.userServicesData.isLocatorAvailable
        Features.isShowVideoRemote = session.user.userServicesData.isVideoAvailable
        Features.isVideoBillingAvailableRemote = session.user.userServicesData.isVideoBillingAvailable

        // In ALL mode the mobile list is re-synced to everything the user can see, but only when
        // that is 20 units or fewer.
        if (session.user.property.newMonitoringMode == MonitoringMode.ALL) {
            if (appSettingsLocal.isUnitsMonitoringMode()) {
                val units = itemRemote.loadAllUnits(session.sessionId)
                if (units.size <= 20) {
                    val oldMonitoringUnits = session.user.property.mobileMonitoringUnitIds ?: listOf()
                    val unitsIds = units.map { it.id }
                    // List comparison is order-sensitive, so [1, 2] against [2, 1] counts as a
                    // change and is sent to the server.
                    if (oldMonitoringUnits != unitsIds) {
                        session.user.property.mobileMonitoringUnitIds = unitsIds
                        // list_add is posted only when a previous list existed.
                        if (oldMonitoringUnits.isNotEmpty()) {
                            analyticsApi.postEvent("list_add")
                        }

                        itemRemote.updateMobileMonitoringList(session.user.property.mobileMonitoringUnitIds!!, session.user.id, session.sessionId)
                    }
                }
            } else {
                val groups = itemRemote.loadAllGroups(session.sessionId)
                val oldMonitoringGroups = session.user.property.mobileMonitoringGroupIds ?: mapOf()
                // Group ids map to their unit ids, and units are counted once across groups: {1:
                // [5, 6], 2: [6, 7]} gives 3 distinct units, under the limit of 20.
                val groupsIdsAndUnitsIds = groups.map { groupData -> groupData.id to groupData.unitIds }.toMap()
                val unitsIdsFromGroups = groupsIdsAndUnitsIds.values.flatten().toSet()
                if (unitsIdsFromGroups.size <= 20) {
                    if (oldMonitoringGroups != groupsIdsAndUnitsIds) {
                        session.user.property.mobileMonitoringGroupIds = groupsIdsAndUnitsIds
                        if (oldMonitoringGroups.isNotEmpty()) {
                            analyticsApi.postEvent("list_add")
                        }

                        itemRemote.updateMobileMonitoringGroup(session.user.property.mobileMonitoringGroupIds!!, session.user.id, session.sessionId)
                    }
                }
            }
        }

        // Groups are loaded again here, after the property changes above, and handed to the local
        // session together with the adjusted session data.
        val loadedGroups = itemRemote.loadAllGroups(session.sessionId)
        sessionLocal.initSession(session, loadedGroups)

        if (Layers.isJalberixMap(session.user.property.mapLayer)) {
            analyticsApi.postEvent("jalberix_maps")
        }

        // A remote ringtone is applied only when it is non-zero and no local ringtone property
        // exists yet, so a local choice is kept.
        session.user.property.ringtoneId?.let { remoteRingtoneId ->
            if (remoteRingtoneId != 0 && appSettingsLocal.isRingtoneIdPropertyNotExist()) {
                appSettingsLocal.setRingtoneId(session.user.property.ringtoneId!!)
            }
        }

        // A missing geo data source is passed as an empty string; any exception in this analytics
        // step is printed and does not fail the login.
        try {
            val geoDataSource = session.user.property.geoDataSource ?: ""
            val source = GeoCodingProvider.providerForAnalytics(geoDataSource)
            analyticsApi.postEvent("geodata_source", "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getMonitoringMode(): Int {
        return sessionLocal.getMonitoringMode().mode
    }

    override fun checkSession(sid: String): Unit = withTry {
        sessionRemote.checkSession(sid)
    }

    /**
     * The token is read before the local stores are cleared. The remote token is deleted only on
     * request, and remote logout is skipped for an empty sid.
     */
    override fun logout(sid: String, isNeedToRemoveToken: Boolean): Unit = withTry {
        val token = sessionLocal.getToken()
        itemLocal.clear()
        sessionLocal.logout()
        reportsLocal.clear()
        gisLocal.cleanAddressesCache()
        geoFenceLocal.clearAllGeoFencesCache()
        if (isNeedToRemoveToken) {
            sessionRemote.deleteToken(token, sid)
        }

        if (sid.isNotEmpty()) {
            sessionRemote.logout(sid)
        }
    }

    /**
     * Any exception from deleting the token or logging out is swallowed, so SESSION_EXPIRED is
     * still notified.
     */
    override fun changeToken(sid: String): Unit = withTry {
        try {
            val token = sessionLocal.getToken()
            sessionRemote.deleteToken(token, sid)
            if (sid.isNotEmpty()) {
                sessionRemote.logout(sid)
            }
        } catch (e: Exception) { }

        eventObservable.notify(Event.SESSION_EXPIRED)
    }

    /**
     * Assembles the user settings from the session store and app settings; baseUrl is the current
     * main API URL.
     */
    override fun getUser() = withTry {
        val currentSettings = Settings(
            userId = sessionLocal.getUserId(),
            sessionId = sessionLocal.getSid(),
            currentMapLayer = sessionLocal.getMapLayer(),
            isClustering = sessionLocal.isGroupUnits(),
            isClusteringAlreadyChangedAutomatically = appSettingsLocal.isClusteringAlreadyChangedAutomatically(),
            isUseIcon = sessionLocal.isUseUnitIcon(),
            isUseUnitName = sessionLocal.isUseUnitName(),
            isUseGeofencesInsteadAddress = sessionLocal.isUseGeoFencesInsteadAddress(),
            isShowGeofences = sessionLocal.isUseGeoFences(),
            isShowZoomButton = appSettingsLocal.showZoomButton,
            isUseGoogleTraffic = sessionLocal.isUseGoogleTraffic(),
            isExpirationAlertFull = sessionLocal.isExpirationAlertFull(),
            ringtoneId = appSettingsLocal.getRingtoneId(),
            blockScreenMode = appSettingsLocal.getBlockScreenMode(),
            isShowNotificationEventsInHistory = appSettingsLocal.isShowNotificationEventsInHistory(sessionLocal.getUserId(), UrlSource.mainApiUrl),
            baseUrl = UrlSource.mainApiUrl,
            isUseDriverName = sessionLocal.isUseDriverName(),
            isUseUnitTrace = sessionLocal.isUseUnitTrace()
        )

        AppUser(
            name = sessionLocal.getUserName(),
            email = sessionLocal.getUserEmail(),
            settings = currentSettings,
            userId = sessionLocal.getUserId()
        )
    }

    /**
     * The locator base is the main API URL for local builds and the OAuth URL for whitelabel
     * builds. Otherwise it is the hosting address whose top-level domain is the last dot-separated
     * label of the main API host; the remote locator id is appended as the t parameter.
     */
    override fun createLocatorUrl(time: Long, unitsIds: LongArray): String = withTry {
        val locatorSessId = sessionRemote.createLocatorUrl(time, unitsIds, sessionLocal.getSid())
        val baseUrl = if (BuildConfigProperties.isLocal) {
            UrlSource.mainApiUrl
        } else if (BuildConfigProperties.isWhitelabel) {
            UrlSource.oAuthUrl
        } else {
            "https://hosting.wialon.${getFirstLevelDomainString(UrlSource.mainApiUrl)}"
        }
        baseUrl + "/locator/index.html?t=$locatorSessId"
    }

    /**
     * Only MalformedURLException is caught; in that case the default string is returned.
     */
    private fun getFirstLevelDomainString(urlString: String): String {
        val defaultDomain = ".com"
        return try {
            val url = URL(urlString)
            url.host.split(".").last()
        } catch (e: MalformedURLException) {
            defaultDomain
        }
    }

    override fun getDateOfLocalExpiration() = sessionLocal.getDateOfExpiration()
    override fun getDateOfExpirationAlert() = sessionLocal.getDateOfExpirationAlert()

    /**
     * The expiration-logging flag and last alert date are keyed by server URL only, not by user.
     */
    override fun isAlreadyLoggingExpiration(): Boolean {
        return appSettingsLocal.isAlreadyLoggingExpiration(UrlSource.mainApiUrl)
    }

    override fun setIsAlreadyLoggingExpiration(value: Boolean) {
        appSettingsLocal.setIsAlreadyLoggingExpiration(UrlSource.mainApiUrl, value)
    }

    override fun getDateOfLastLocalExpirationAlert(): Long {
        return appSettingsLocal.getDateOfLastLocalExpirationAlert(UrlSource.mainApiUrl)
    }

    override fun setDateOfLastLocalExpirationAlert(date: Long) {
        appSettingsLocal.setDateOfLastLocalExpirationAlert(UrlSource.mainApiUrl, date)
    }

    override fun getShownGeoFences(): HashMap<Long, List<Long>> = sessionLocal.getShownGeoFences()

    override fun getShownGeoFencesInGroups(): HashMap<Long, List<Long>> = sessionLocal.getShownGeoFencesInGroups()

    override fun getGeoFencesTab(): Int {
        return sessionLocal.getGeoFencesTab()
    }

    /**
     * Switches the geofence tab by setting "m" to 0 for groups or 1 otherwise, keeping "e". The
     * param is sent to the server, stored locally and the layers refreshed. The stored param must
     * parse as a JSON object, or the cast fails.
     */
    override fun setGeoFencesTab(isGroup: Boolean) {
        val parser = JsonParser()
        val json = parser.parse(sessionLocal.getGeoFencesParam()) as JsonObject

        if (!json.has("e")) {
            json.add("e", JsonObject())
        }
        json.remove("m")
        json.addProperty("m", if (isGroup) 0 else 1)

        itemRemote.changeGeofencePreferences(sessionLocal.getUserId(), json.toString(), sessionLocal.getSid())
        sessionLocal.setGeoFencesParam(json.toString())

        geoFenceRemote.updateGeoFencesLayers(
            sessionLocal.getResourceId(),
            sessionLocal.getMapZones(),
            sessionLocal.getZonesFlag(),
            sessionLocal.getSid()
        )
        eventObservable.notify(Event.ZONE_VISIBILITY_UPDATE)
    }

    /**
     * Edits the "e" map, whose keys are "<resId>_<zoneId>" and whose values are visibility
     * bitmasks. Missing "e", "m" and "go" entries are created first. The result is sent to the
     * server, stored locally, the layers refreshed and listeners notified.
     */
    override fun changeGeoFencesVisibility(
        resId: Long?,
        zoneIds: List<Long>,
        visible: Boolean,
        isOnGroup: Boolean,
        isRemoved: Boolean
    ) {
        val parser = JsonParser()
        val json = parser.parse(sessionLocal.getGeoFencesParam()) as JsonObject

        if (!json.has("e")) {
            json.add("e", JsonObject())
        }

        if (!json.has("m")) {
            json.addProperty("m", if (isOnGroup) 0 else 1)
        }

        if (!json.has("go")) {
            val o = JsonObject()

            json.add("go", o)
        }

        if (json.has("e")) {
            val jsonGeneralObject = json.getAsJsonObject("e")
            val newGeneral = JsonObject()
            val listZoneIds = zoneIds.toMutableList()
            // visibility bit: 2 for geofences shown through groups, 1 for single ones
            val stateGroup = if (isOnGroup) 2 else 1

            for (entry in jsonGeneralObject.entrySet()) {
                // Each key must split into two numeric parts on underscores, or parsing throws.
                val values = entry.key.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val resIdEntry = values[0].toLong()
                val ridEntry = values[1].toLong()
                val stateEntry = entry.value.asInt

                // remove() succeeds only once per listed zone, so each requested zone is applied
                // to at most one matching entry and leaves the working list.
                var state = if ((resIdEntry == resId) &&
                    listZoneIds.remove(ridEntry)) {

                    // Removal clears the entry, showing sets the bit and hiding clears it. For
                    // example, state 3 hidden via group bit 2 becomes 1 and stays; state 1 hidden
                    // via single bit 1 becomes 0.
                    if (isRemoved) 0 else if (visible) stateEntry.or(stateGroup) else stateEntry.and(stateGroup.inv())
                } else {
                    stateEntry
                }

                // Entries whose state ends at 0 are dropped from the rebuilt map.
                if (state != 0) {
                    newGeneral.addProperty(entry.key, state)
                }
            }

            // Requested zones with no existing entry are added only when showing, with just this
            // call's bit, e.g. zone 7 on resource 10 shown singly gives "10_7": 1.
            if (visible) {
                listZoneIds.forEach { zoneId ->
                    newGeneral.addProperty("${resId}_$zoneId", stateGroup)
                }
            }

            json.remove("e")
            json.add("e", newGeneral)
        }

        itemRemote.changeGeofencePreferences(sessionLocal.getUserId(), json.toString(), sessionLocal.getSid())
        // Unlike setGeoFencesTab, this path sets the ignore-visibility-update flag before storing
        // the new param and refreshing layers.
        sessionLocal.setIgnoreGeoFencesVisibilityUpdate(true)
        sessionLocal.setGeoFencesParam(json.toString())

        geoFenceRemote.updateGeoFencesLayers(
            sessionLocal.getResourceId(),
            sessionLocal.getMapZones(),
            sessionLocal.getZonesFlag(),
            sessionLocal.getSid()
        )
        eventObservable.notify(Event.ZONE_VISIBILITY_UPDATE)
    }

    override var addUnitsIfMonitoringListIsEmpty: Boolean
        get() = sessionLocal.getAddUnitsIfMonitoringListIsEmpty()
        set(value) {
            sessionLocal.setAddUnitsIfMonitoringListIsEmpty(value)
        }

    override var logEnablingOfDriverNamesOnMap: Boolean
        get() = sessionLocal.getLogEnablingOfDriverNamesOnMap()
        set(value) {
            sessionLocal.setLogEnablingOfDriverNamesOnMap(value)
        }

    /**
     * The notification filter and tab are keyed by the session's stored server URL, not by
     * UrlSource.mainApiUrl.
     */
    override fun getCheckedNotificationNameForFiltering(): String? {
        return appSettingsLocal.getCheckedNotificationNameForFiltering(sessionLocal.getUserId(), sessionLocal.getServerUrl())
    }

    override fun setCheckedNotificationNameForFiltering(checkedNotificationName: String) {
        appSettingsLocal.setCheckedNotificationNameForFiltering(sessionLocal.getUserId(), sessionLocal.getServerUrl(), checkedNotificationName)
    }

    override fun getNotificationTab(): Int {
        return appSettingsLocal.getNotificationTab(sessionLocal.getUserId(), sessionLocal.getServerUrl())
    }

    override fun setNotificationTab(notificationTab: Int) {
        appSettingsLocal.setNotificationTab(sessionLocal.getUserId(), sessionLocal.getServerUrl(), notificationTab)
    }

    /**
     * Promo flags are stored per user id and current main API URL.
     */
    override fun isPromoForIconsRequired(): Boolean {
        return appSettingsLocal.isPromoForIconsRequired(sessionLocal.getUserId(), UrlSource.mainApiUrl)
    }

    override fun hidePromoForIcons() {
        appSettingsLocal.hidePromoForIcons(sessionLocal.getUserId(), UrlSource.mainApiUrl)
    }

    override fun isPromoForMonitoringListSwipeRequired(): Boolean {
        return appSettingsLocal.isPromoForMonitoringListSwipeRequired(sessionLocal.getUserId(), UrlSource.mainApiUrl)
    }

    override fun hidePromoForMonitoringListSwipe() {
        appSettingsLocal.hidePromoForMonitoringListSwipe(sessionLocal.getUserId(), UrlSource.mainApiUrl)
    }

    override fun canChangePassword(): Boolean = sessionLocal.canChangePassword()

    /**
     * The search-analytics flags below are read from and written to the session store.
     */
    override var postUnitSearchAnalytics: Boolean
        get() = sessionLocal.getPostUnitSearchAnalytics()
        set(value) {
            sessionLocal.setPostUnitSearchAnalytics(value)
        }

    override var postUnitGroupSearchAnalytics: Boolean
        get() = sessionLocal.getPostUnitGroupSearchAnalytics()
        set(value) {
            sessionLocal.setPostUnitGroupSearchAnalytics(value)
        }

    override var postGeoFenceSearchAnalytics: Boolean
        get() = sessionLocal.getPostGeoFenceSearchAnalytics()
        set(value) {
            sessionLocal.setPostGeoFenceSearchAnalytics(value)
        }

    override var postGeoFenceGroupSearchAnalytics: Boolean
        get() = sessionLocal.getPostGeoFenceGroupSearchAnalytics()
        set(value) {
            sessionLocal.setPostGeoFenceGroupSearchAnalytics(value)
        }
}
