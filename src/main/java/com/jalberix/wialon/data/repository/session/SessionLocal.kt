/*
 * Declares the session store kept on the device. initSession takes the logged-in SessionData
 * together with its groups, and logout is declared alongside it. The other members read or
 * overwrite single values: user and resource access, measure systems, time zone and DST bounds,
 * map and geofence display flags, monitoring lists, cached templates and video settings. Many
 * values come as getter and setter pairs. Nullable return types mark values that callers must be
 * ready to find absent.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.model.DriverData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.data.wialon.ItemType

interface SessionLocal {

    /**
     * Returns Long ids grouped by ItemType. Each type maps to a Set, so an id appears at most once
     * per type. The flag selects whether units-monitoring mode applies.
     */
    fun getAllSessionIds(isUnitsMonitoringMode: Boolean): Map<ItemType, Set<Long>>

    /**
     * The first DST range is always required, while both bounds of the second range are nullable
     * and may be left out.
     */
    fun setDst(dstFrom1: Long, dstTo1:Long, dstFrom2: Long?, dstTo2: Long?)

    fun initSession(session: SessionData, groups: List<GroupData>)

    fun isWialonLocalExpired(): Boolean

    fun isExpirationAlertFull(): Boolean

    fun setExpirationAlertFull(isExpirationAlertFull: Boolean)

    fun updateUserFields(user: UserData)

    /**
     * Nullable, so callers must handle the case where no expiration date is present.
     */
    fun getDateOfExpiration(): Long?

    fun getDateOfExpirationAlert(): Pair<Long, String>

    fun setUseGroupUnits(value: Boolean)

    fun isGroupUnits(): Boolean

    fun getlang(): String

    fun getDeviceDensity(): Int

    fun getMeasureUser(): Int

    /**
     * Maps each Long key to a Long access value. setResourceAccess replaces values with a whole
     * map rather than a single entry.
     */
    fun getAllResourcesAccess(): Map<Long, Long>

    fun setResourceAccess(userAccessLevel: Map<Long, Long>)

    fun getUserAccessLevel(): Long

    /**
     * Nullable, unlike getUserAccessLevel, so callers must handle an id that has no access value.
     */
    fun getResourceAccess(resourceId: Long): Long?

    fun getResourceId(): Long

    fun getCurrentResourceAccess(): Long?

    fun getCurrentResourceMeasure(): Int

    /**
     * Takes a map of Int measure values. getResourceMeasure returns a non-null Int, so a lookup by
     * id always yields a number.
     */
    fun setResourceMeasure(measureResource: Map<Long, Int>)

    fun getResourceMeasure(resourceId: Long): Int

    fun getZonesFlag(): Int

    fun getTimeZone(): Int

    fun getTimeZoneInServerFormat(): Int

    fun getGisSid(): String

    fun getGPRSDuration(): Long?

    fun getUserMoveDuration(): Long

    fun getAjaxVersion(): String

    fun getGeoCodingProvider(): String

    /**
     * These three address-format values are each nullable, so any one of them may be absent
     * independently of the others.
     */
    fun getAddressFormatFlags(): Int?

    fun getAddressFormatCityRadius(): Double?

    fun getAddressFormatDistFromUnit(): Double?

    fun getSid(): String

    fun isSidChanged(): Boolean

    fun setSidChanged(value: Boolean)

    fun isLocalVersionLowerThan2204(): Boolean

    fun isLocalVersionLowerThan2304(): Boolean

    fun getDrivers(): List<DriverData>

    fun setDrivers(drivers: List<DriverData>)

    /**
     * The declared type is a mutable HashMap of Long keys to Long lists, not a read-only Map. The
     * two geofence getters below share this type.
     */
    fun getMapZones(): HashMap<Long, List<Long>>

    fun getShownGeoFences(): HashMap<Long, List<Long>>

    fun getShownGeoFencesInGroups(): HashMap<Long, List<Long>>

    fun getGeoFencesTab(): Int

    fun getGeoFencesParam(): String

    fun setGeoFencesParam(param: String)

    fun isUseGeoFences(): Boolean

    fun setUseGeoFences(value: Boolean)

    fun isUseUnitName(): Boolean

    fun setUseUnitName(value: Boolean)

    fun isUseDriverName(): Boolean

    fun setUseDriverName(value: Boolean)

    fun isUseUnitIcon(): Boolean

    fun setUseUnitIcon(value: Boolean)

    fun isShowDirection(): Boolean

    fun setShowDirection(value: Boolean)

    fun setIgnoreGeoFencesVisibilityUpdate(value: Boolean)

    fun isIgnoreGeoFencesVisibilityUpdate(): Boolean

    fun getMobileAppProperties(): List<MobileAppData>?

    fun getMobileApp(fcmToken: String): MobileAppData?

    fun addMobileApp(mobileAppData: MobileAppData)

    fun removeMobileApp(mobileAppData: MobileAppData)

    /**
     * getServerTimeWithZone takes no argument, while getServerTimeWithDstZone needs an explicit
     * Long time.
     */
    fun getServerTimeWithZone(): ServerTime

    fun getServerTimeWithDstZone(time: Long): ServerTime

    fun getResources(): List<String>?

    fun setResources(resources: List<String>)

    fun getMapLayer(): Int

    fun setMapLayer(layer: Int)

    fun setCanChangePassword(canChangePassword: Boolean)

    fun canChangePassword(): Boolean

    fun canChangeServer(): Boolean

    fun logout()

    fun getNotificationTemplates(): List<NotificationData>?

    fun setNotificationTemplates(notifications: List<NotificationData>?)

    fun getTypeLibrary(): List<ProfileTypeLibraryItemData>?

    fun setTypeLibrary(typeLibraryItems: List<ProfileTypeLibraryItemData>)

    fun getReportTemplates(): List<ReportTemplateData>?

    fun setReportTemplates(reportTemplates: List<ReportTemplateData>)

    fun getServerUrl(): String

    fun getUserId(): Long

    fun getUserName(): String

    fun getUserEmail(): String

    fun isUseGoogleTraffic(): Boolean

    fun setUseGoogleTraffic(value: Boolean)

    fun getMapProviderKeys(): List<MapProviderData>

    fun setMapProviderKeys(keys: List<MapProviderData>)

    fun setServerTime(serverTime: Long)

    fun getServerTime(): Long

    fun setMonitoringMode(monitoringMode: MonitoringMode)

    fun getMonitoringMode(): MonitoringMode

    /**
     * Accepts null, so the current unit can be cleared as well as set.
     */
    fun setCurrentUnitId(currentUnitId: Long?)

    fun getCurrentUnitId(): Long?

    fun setAddUnitsIfMonitoringListIsEmpty(value: Boolean)

    fun getAddUnitsIfMonitoringListIsEmpty(): Boolean

    fun getVideoToken(): String

    fun setVideoToken(token: String)

    fun getVideoMapUnitID(): Long?

    fun saveVideoMapUnitId(unitId: Long?)

    fun saveUnitForVideoMap(item: UnitData?)

    fun getUnitForVideoMap(): UnitData?

    fun getUpdatedMobileMonitoringUnitIds(): List<Long>?

    fun getUpdatedMonitoringUnitIds(): List<Long>?

    fun getMonitoringGroupsIds(isHosting: Boolean): List<Long>

    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>

    /**
     * Overloaded. This form takes a flat list of unit ids, while the next takes a map from a Long
     * key to id lists. Both forms carry the isHosting flag.
     */
    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)

    fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean)

    /**
     * Unlike the other setters declared here, this one returns an Int.
     */
    fun setUseUnitTrace(value: Boolean) : Int

    fun isUseUnitTrace(): Boolean

    fun isParametersAvailable(): Boolean

    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData?

    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData)

    /**
     * Keyed by both the unit id and a file timestamp string, so this setting is kept apart from
     * the per-unit getUnitStreamsSettings value.
     */
    fun saveVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String,
                                               settings: UnitStreamsSettingsData)

    fun getVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData?

    fun getDateTimeFormat(): String

    fun setDateTimeFormat(dateTimeFormat: String)

    fun getFirstWeekDay(): Int

    fun setFirstWeekDay(firstDayOfWeek: Int)

    fun isShowZoomButton(): Boolean

    fun setShowZoomButton(value: Boolean)

    fun getLastUserRefreshTime(): Long

    fun setLastUserRefreshTime(time: Long)

    fun isHostingMonitoringMode(): Boolean

    fun getToken(): String

    fun setToken(token: String)

    fun getServerUrlHash(): Int

    fun getPostUnitSearchAnalytics(): Boolean

    fun setPostUnitSearchAnalytics(value: Boolean)

    fun getPostUnitGroupSearchAnalytics(): Boolean

    fun setPostUnitGroupSearchAnalytics(value: Boolean)

    fun getPostGeoFenceGroupSearchAnalytics(): Boolean

    fun setPostGeoFenceGroupSearchAnalytics(value: Boolean)

    fun getPostGeoFenceSearchAnalytics(): Boolean

    fun setPostGeoFenceSearchAnalytics(value: Boolean)

    fun getLogEnablingOfDriverNamesOnMap(): Boolean

    fun setLogEnablingOfDriverNamesOnMap(value: Boolean)

    fun isUseGeoFencesInsteadAddress(): Boolean

    fun setUseGeoFencesInsteadAddress(value: Boolean)
}
