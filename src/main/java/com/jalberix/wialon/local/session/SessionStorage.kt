/*
 * Keeps the signed-in session's state. Most values are read from and written to
 * SessionPreferences, monitoring lists go through MonitoringDao, and a few lists (report and
 * notification templates, drivers, resources, the video token and the video-map unit) live only in
 * fields of this instance. initSession fills the preferences and rebuilds the monitoring rows from
 * the session's user properties. updateUserFields later applies only the properties that arrive
 * non-null, and logout clears the preferences, the tables, the process-wide version strings and
 * most in-memory fields. Server time gets a fixed-offset SimpleTimeZone built from the stored
 * time-zone word plus DST hours, and geofence visibility and expiry dates are parsed from stored
 * JSON and version strings.
 */
package com.jalberix.wialon.local.session

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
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
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.preferences.SessionPreferences
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.SimpleTimeZone

/**
 * Implements SessionLocal over the four injected stores. Anything kept in this instance's own
 * fields is lost when the instance goes away, unlike values written through prefs or the DAOs.
 */
internal class SessionStorage(
    private val prefs: SessionPreferences,
    private val itemDao: ItemDao,
    private val notificationMessageDao: NotificationMessageDao,
    private val monitoringDao: MonitoringDao,
) : SessionLocal {
    /**
     * In-memory template caches start as empty lists, but logout sets both to null, so readers
     * must handle null as well as empty.
     */
    private var reportTemplates: List<ReportTemplateData>? = arrayListOf()
    private var notificationTemplates: List<NotificationData>? = arrayListOf()
    /**
     * Drivers stay non-null; setDrivers replaces the whole list.
     */
    private var drivers: List<DriverData> = arrayListOf()
    /**
     * Reset to an empty string by logout, together with videoUnitForMap.
     */
    private var videoToken = ""
    /**
     * Null until setResources is called, and null again after logout.
     */
    private var resources: List<String>? = null
    private var videoUnitForMap: UnitData? = null
    /**
     * Held only in memory, so it starts false for each new instance.
     */
    private var isIgnoreGeoFenceVisibilityUpdate: Boolean = false

    override fun setIgnoreGeoFencesVisibilityUpdate(value: Boolean) {
        isIgnoreGeoFenceVisibilityUpdate = value
    }

    override fun isIgnoreGeoFencesVisibilityUpdate() = isIgnoreGeoFenceVisibilityUpdate

    /**
     * This build-level switch also gates isLocalVersionLowerThan2204, isLocalVersionLowerThan2304
     * and getServerUrlHash.
     */
    override fun canChangeServer() = BuildConfigProperties.canChangeUrl

    override fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData) {
        prefs.saveUnitStreamsSettings(unitId, settings)
    }

    override fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData? = prefs.getUnitStreamsSettings(unitId)

    override fun getServerUrl() = prefs.accountUrl

    override fun getAjaxVersion() = prefs.getAjaxVersion()

    override fun getTypeLibrary(): List<ProfileTypeLibraryItemData>? = prefs.profileTypeLibraryItems

    override fun setTypeLibrary(typeLibraryItems: List<ProfileTypeLibraryItemData>) {
        prefs.profileTypeLibraryItems = typeLibraryItems
    }

    override fun getNotificationTemplates() = notificationTemplates

    override fun setNotificationTemplates(notificationTemplates: List<NotificationData>?) {
        this.notificationTemplates = notificationTemplates
    }

    /**
     * Persisted preferences go first, then the monitoring and item tables, then process-wide
     * values. Emptying localVersion and ajaxVersion makes getLocalVersion fall back to its default
     * major 238 (year 2017). It also makes isLocalVersionLowerThan2204 return true on builds that
     * can change the server, until new version strings are set.
     */
    override fun logout() {
        prefs.clear()
        monitoringDao.clear()
        itemDao.clearUnits()
        itemDao.clearProfileFields()
        itemDao.clearGroups()
        itemDao.clearPositions()
        itemDao.clearCommands()
        itemDao.clearSensors()
        itemDao.clearStates()

        BuildConfigProperties.localVersion = ""
        BuildConfigProperties.ajaxVersion = ""
        resources = null
        reportTemplates = null
        setNotificationTemplates(null)
        videoUnitForMap = null
        videoToken = ""
    }

    override fun setMapProviderKeys(keys: List<MapProviderData>) {
        prefs.mapProviderKeys = keys
    }

    override fun getMapProviderKeys(): List<MapProviderData> {
        return prefs.mapProviderKeys
    }

    /**
     * prefs.set(s) runs before the individual assignments, so the explicit values written below
     * are the ones that stand afterwards. A null gisSessionId is stored as an empty string.
     */
    override fun initSession(s: SessionData, groups: List<GroupData>) {
        prefs.set(s)
        prefs.sessionId = s.sessionId
        prefs.gisSessionId = s.gisSessionId ?: ""
        prefs.resourceId = s.user.resourceId
        prefs.userAccessLevel = s.user.userAccessLevel
        prefs.mobileAppData = s.user.mobileApps
        prefs.mapZonesOld = s.user.property.mapZonesOld
        prefs.mapZones = s.user.property.mapZones
        prefs.znsn = s.user.property.znsn
        prefs.zlg = s.user.property.zlg
        prefs.gprsDuration = s.user.property.gprsDuration
        prefs.setServerTime(s.sessionStartTime)
        // Every new session turns adding units back on for an empty monitoring list.
        prefs.setAddUnitsIfMonitoringListIsEmpty(true)

        // Collects all monitoring rows for the session so that MonitoringDao.initSession receives
        // them in a single call.
        val monitoringGroupIds = mutableListOf<MonitoringEntity>()

        // If the user has no mobile unit list but does have a hosting one, the hosting unit ids
        // also become the mobile (isHosting false) rows. Otherwise the mobile list is converted,
        // even when null.
        if (s.user.property.mobileMonitoringUnitIds == null && s.user.property.hostingMonitoringUnitIds != null) {
            monitoringGroupIds.addAll(s.user.property.hostingMonitoringUnitIds.convertToMonitoringEntities(false))
        } else {
            monitoringGroupIds.addAll(s.user.property.mobileMonitoringUnitIds.convertToMonitoringEntities(false))
        }
        // The hosting list is always added again as hosting rows, so one unit id can appear once
        // for each mode.
        monitoringGroupIds.addAll(s.user.property.hostingMonitoringUnitIds.convertToMonitoringEntities(true))
        // Units the server announces as new are kept apart (update rows) until they are added or
        // dismissed.
        monitoringGroupIds.addAll(
            s.user.property.hostingMonitoringUnitsCreatedIds.convertToMonitoringEntities(true, isUnitUpdate = true))
        monitoringGroupIds.addAll(
            s.user.property.mobileMonitoringUnitsCreatedIds.convertToMonitoringEntities(false, isUnitUpdate = true))
        // Only the keys of the group maps are used; the groups argument goes to the conversion
        // together with the hosting flag.
        monitoringGroupIds.addAll(
            (s.user.property.hostingMonitoringGroupIds?.keys?.toList() ?: listOf()).convertToMonitoringEntities(
                groups,
                true),
        )
        monitoringGroupIds.addAll(
            (s.user.property.mobileMonitoringGroupIds?.keys?.toList() ?: listOf()).convertToMonitoringEntities(
                groups,
                false),
        )
        monitoringDao.initSession(monitoringGroupIds)
        // Caps stored notification messages at 2000 rows for this user, keyed by the hash of
        // UrlSource.mainApiUrl.
        notificationMessageDao.limitNotificationsRows(s.user.id, UrlSource.mainApiUrl.hashCode(), 2000)
        prefs.canChangePassword = s.user.canChangePassword
    }

    /**
     * Derives a (year, month) pair from the build's version strings. The expiry methods use it as
     * the base date. The default is the current year and month 4.
     */
    private fun getLocalVersion(): Pair<Int, Int> {
        val localVersionStr = BuildConfigProperties.localVersion
        var localVersionYear = Calendar.getInstance().get(Calendar.YEAR)
        var localVersionMonth = 4

        // With no local version string, only the second dot-separated part of ajaxVersion counts.
        // "1.120" gives 120, which is below 129, so the year is 2015. "1.140", or an ajaxVersion
        // with no dot (default 238), gives 2017. The month stays 4 in this branch. A non-numeric
        // second part throws NumberFormatException, which this method does not catch.
        if (localVersionStr.isEmpty()) {
            val ajaxVersion = BuildConfigProperties.ajaxVersion
            val v = ajaxVersion.split(".")
            var mayor = 238
            if (v.size > 1) {
                mayor = v[1].toInt()
            }

            if (mayor < 129) {
                localVersionYear = 2015
            } else {
                localVersionYear = 2017
            }
        } else {
            // Reads the part after the first underscore as YYMM when it has at least four
            // characters. "x_2204" gives year 2022, month 4. Only the first two and last two
            // characters are used, so "x_22104" also gives 2022 and 4. A shorter part keeps the
            // current year and month 4.
            val v = localVersionStr.split("_")
            if (v.size > 1 && v[1].length > 3) {
                val data = v[1]
                localVersionYear = 2000 + data.take(2).toInt()
                localVersionMonth = data.takeLast(2).toInt()
            }
        }
        return Pair(localVersionYear, localVersionMonth)
    }

    /**
     * Always false on whitelabel builds and on builds that are not local. Otherwise it is true
     * only when server time is past the date from getDateOfExpiration; a null date gives false.
     */
    override fun isWialonLocalExpired(): Boolean {
        if (BuildConfigProperties.isWhitelabel || !BuildConfigProperties.isLocal) {
            return false
        }

        // Places the stored server time in a Calendar using the offset zone from
        // getServerTimeWithZone.
        val dateOfExpiration = getServerTimeWithZone()
        val timeServer = Calendar.getInstance().apply {
            timeZone = dateOfExpiration.timeZone
            timeInMillis = dateOfExpiration.timeInMs
        }

        val timerForAlert = getDateOfExpiration()
        return timerForAlert
            ?.let { timeServer.timeInMillis > it }
            ?: false
    }

    /**
     * Returns an alert instant and a text for logging. For versions before 2017 the instant is the
     * current server time itself. Otherwise it is midnight on day 1 of month index
     * localVersionMonth, three years after the version year, in the server's offset zone. For
     * example, 2022 and 4 give Calendar.set(2025, 4, 1), which is 1 May 2025 because Calendar
     * months count from 0.
     */
    override fun getDateOfExpirationAlert(): Pair<Long, String> {
        val dateOfExpiration = getServerTimeWithZone()
        val timeServer = Calendar.getInstance().apply {
            timeZone = dateOfExpiration.timeZone
            timeInMillis = dateOfExpiration.timeInMs
        }

        val (localVersionYear, localVersionMonth) = getLocalVersion()

        val timeAlert = Calendar.getInstance().apply {
            timeZone = dateOfExpiration.timeZone
        }

        return if (localVersionYear < 2017) {
            Pair(timeServer.timeInMillis, "Show alert until march 2020, localVersionYear($localVersionYear) < 2017")
        } else {
            timeAlert.set(localVersionYear + 3, localVersionMonth, 1, 0, 0, 0)
            Pair(
                timeAlert.timeInMillis,
                "ServerTime(${timeServer.time}) " +
                    "> AlertTime(${timeAlert.time}) ",
            )
        }
    }

    /**
     * Null on whitelabel builds and on builds that are not local, so isWialonLocalExpired is false
     * for them.
     */
    override fun getDateOfExpiration(): Long? {
        if (BuildConfigProperties.isWhitelabel || !BuildConfigProperties.isLocal) {
            return null
        }

        val dateOfExpiration = getServerTimeWithZone()
        val timeServer = Calendar.getInstance().apply {
            timeZone = dateOfExpiration.timeZone
            timeInMillis = dateOfExpiration.timeInMs
        }
        val (localVersionYear, localVersionMonth) = getLocalVersion()

        val alert = Calendar.getInstance().apply {
            timeZone = dateOfExpiration.timeZone
        }
        // Versions before 2017 always expire at midnight on 1 March 2020 (month index 2) in the
        // server's zone.
        if (localVersionYear < 2017) {
            alert.set(2020, 3 - 1, 1, 0, 0, 0)
            return alert.timeInMillis
        }

        // This three-argument set keeps the current time of day, because only the year, month and
        // day are replaced.
        alert.set(localVersionYear + 3, localVersionMonth, 1)
        // An expiry is returned only once server time is past the alert date: midnight six months
        // later. Calendar is lenient, so month overflow rolls into the next year. Year 2022 with
        // month 10 gives set(2025, 16, 1), which is 1 May 2026. Before that point the result is
        // null.
        return if (timeServer > alert) {
            alert.set(localVersionYear + 3, localVersionMonth + (6), 1, 0, 0, 0)
            alert.timeInMillis
        } else {
            null
        }
    }

    /**
     * Returns false when the server can't be changed. Otherwise it takes the integer after the
     * first underscore of localVersion: "x_2110" gives 2110 and so true, while "x_2304" gives
     * false. When that yields 0 (no underscore, or the part isn't an integer), an ajaxVersion that
     * parses as a double above 1.381 counts as 2204 and gives false. "1.40" parses to 1.4, so it
     * counts. An empty or unparsable ajaxVersion leaves 0, which lies in 0 until 2204 and gives
     * true.
     */
    override fun isLocalVersionLowerThan2204(): Boolean {
        if (!canChangeServer()) {
            return false
        }

        val localVersion = BuildConfigProperties.localVersion
        val ajaxVersion = BuildConfigProperties.ajaxVersion

        var localVersIs2204OrLater = 0
        if (localVersion.contains("_")) {
            val v = localVersion.split("_")
            if (v.size > 1) {
                try {
                    localVersIs2204OrLater = v[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (localVersIs2204OrLater == 0) {
            //version > 1.381 (Wialon 2204)
            var ajaxVers = 0.0
            if (ajaxVersion.isNotEmpty()) {
                try {
                    ajaxVers = ajaxVersion.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (ajaxVers > 1.381) {
                localVersIs2204OrLater = 2204
            }
        }
        return localVersIs2204OrLater in 0 until 2204
    }

    override fun isLocalVersionLowerThan2304(): Boolean {
        val canHaveInstructionModule = canChangeServer()
        if (!canHaveInstructionModule) {
            return false
        }

        val localVersion = BuildConfigProperties.localVersion
        val ajaxVersion = BuildConfigProperties.ajaxVersion

        var localVersion2304OrLater = 0
        if (localVersion.contains("_")) {
            val v = localVersion.split("_")
            if (v.size > 1) {
                try {
                    localVersion2304OrLater = v[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (localVersion2304OrLater == 0) {
            var ajaxVers = 0.0
            if (ajaxVersion.isNotEmpty()) {
                try {
                    ajaxVers = ajaxVersion.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    override fun isParametersAvailable() = prefs.isParametersAvailable()

    override fun getDeviceDensity(): Int = prefs.getDeviceDensity()

    override fun getResourceId(): Long = prefs.resourceId

    override fun getServerTime() = prefs.getServerTime()

    /**
     * Returns the raw new-format geofence JSON, or "{}" when nothing is stored.
     */
    override fun getGeoFencesParam(): String {
        return prefs.mapZones ?: "{}"
    }

    /**
     * Builds a map from resource id to geofence ids from the stored JSON. The new-format object is
     * read first, and the old-format array only when that object has no entries at all, such as
     * "{}". For example, {"m":1,"e":{"5_10":1,"5_11":2}} gives {5=[10]}.
     */
    override fun getMapZones(): HashMap<Long, List<Long>> {
        val oldMapZones = prefs.mapZonesOld ?: "[]"
        val oldMapZonesJsonElement = JsonParser.parseString(oldMapZones)
        val newMapZones = prefs.mapZones ?: "{}"
        val newMapZonesJsonElement = JsonParser.parseString(newMapZones)

        val mapZones = HashMap<Long, List<Long>>()

        // If either string has the wrong JSON shape, the result is empty. Malformed JSON makes
        // JsonParser.parseString throw.
        if (oldMapZonesJsonElement.isJsonArray && newMapZonesJsonElement.isJsonObject) {
            val newMapZonesJson = newMapZonesJsonElement.asJsonObject
            parseZnsvlist(mapZones, newMapZonesJson)
            // fall back to the old format only when the new one is empty
            if (mapZones.isEmpty() && newMapZonesJsonElement.asJsonObject.entrySet().size == 0) {
                val oldMapZonesJson = oldMapZonesJsonElement.asJsonArray
                parseZlst(mapZones, oldMapZonesJson)
            }
        }
        return mapZones
    }

    /**
     * Keeps every "e" entry whose value isn't 1. With the example in getMapZones this gives
     * {5=[11]}. A non-numeric entry value throws from asInt.
     */
    override fun getShownGeoFencesInGroups(): HashMap<Long, List<Long>> {
        val newMapZones = prefs.mapZones ?: "{}"
        val newMapZonesJsonElement = JsonParser.parseString(newMapZones)
        val mapZones = HashMap<Long, List<Long>>()

        if (newMapZonesJsonElement.isJsonObject) {
            val jsonObject = newMapZonesJsonElement.asJsonObject
            if (jsonObject.has("e")) {
                jsonObject.getAsJsonObject("e").entrySet().forEach { (key, value) ->
                    if (value.asInt != 1) {
                        parseGeofenceValue(key, mapZones)
                    }
                }
            }
        }
        return mapZones
    }

    /**
     * Keeps every "e" entry whose value isn't 2, regardless of "m". With the example in
     * getMapZones this gives {5=[10]}.
     */
    override fun getShownGeoFences(): HashMap<Long, List<Long>> {
        val newMapZones = prefs.mapZones ?: "{}"
        val newMapZonesJsonElement = JsonParser.parseString(newMapZones)
        val mapZones = HashMap<Long, List<Long>>()

        if (newMapZonesJsonElement.isJsonObject) {
            val jsonObject = newMapZonesJsonElement.asJsonObject
            if (jsonObject.has("e")) {
                jsonObject.getAsJsonObject("e").entrySet().forEach { (key, value) ->
                    if (value.asInt != 2) {
                        parseGeofenceValue(key, mapZones)
                    }
                }
            }
        }
        return mapZones
    }

    /**
     * A missing "m", a non-numeric "m" or a non-object JSON string gives tab 0. An "m" of 0 gives
     * tab 1.
     */
    override fun getGeoFencesTab(): Int {
        val newMapZones = prefs.mapZones ?: "{}"
        val jsonElement = JsonParser.parseString(newMapZones)
        var tab: Int
        if (jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject
            // The "m" field is the mode (0 groups, 1 geofences), the reverse of the tab index; a
            // missing or non-numeric value gives mode 1, the geofences tab.
            tab = if (jsonObject.has("m")) {
                try {
                    jsonObject.get("m").asInt
                } catch (ignore: Exception) {
                    1
                }
            } else 1
        } else {
            tab = 1
        }
        return 1 - tab
    }

    /**
     * Parses znsn as an integer and ORs in 2 when zlg is anything other than "0". For example,
     * znsn "1" and zlg "5" give 3. A null value counts as "0", and a non-numeric znsn throws
     * NumberFormatException.
     */
    override fun getZonesFlag(): Int {
        return (prefs.znsn ?: "0").toInt().or((prefs.zlg ?: "0").let {
            if (it == "0") {
                0
            } else {
                2
            }
        })
    }

    /**
     * Keeps entries whose value differs from m + 1. An "m" of 1 drops entries with value 2, and an
     * "m" of 0 drops entries with value 1. A missing or non-numeric "m" counts as 1.
     */
    private fun parseZnsvlist(mapZones: MutableMap<Long, List<Long>>, jo: JsonObject) {
        var selectedGroup = if (jo.has("m")) {
            try {
                jo.get("m").asInt
            } catch (e: Exception) {
                1
            }
        } else 1
        if (jo.has("e")) {
            jo.getAsJsonObject("e").entrySet().forEach { (key, value) ->
                if (value.asInt != selectedGroup + 1) {
                    parseGeofenceValue(key, mapZones)
                }
            }
        }
    }

    /**
     * Only string primitives that contain an underscore are parsed; objects, arrays and other
     * strings are skipped.
     */
    private fun parseZlst(mapZones: MutableMap<Long, List<Long>>, jsonArray: JsonArray) {
        for (i in 0 until jsonArray.size()) {
            val jo = jsonArray[i]
            if (jo.isJsonPrimitive) {
                val str = jsonArray[i].asString
                if (str.contains("_")) {
                    val geofence = jsonArray[i].asString
                    parseGeofenceValue(geofence, mapZones)
                }
            }
        }
    }

    // value has the form "<resourceId>_<geofenceId>"
    private fun parseGeofenceValue(value: String, mapZones: MutableMap<Long, List<Long>>) {
        // Splits on underscores after dropping trailing empty parts and uses only the first two
        // parts, so "5_10_3" gives resource 5 and geofence 10. Feeding "5_10" and then "5_11"
        // gives {5=[10, 11]}. A repeated value is appended again.
        val keyValue = value.split("_").dropLastWhile { string -> string.isEmpty() }.toTypedArray()
        try {
            val resourceId = keyValue[0].toLong()
            val geoZoneId = keyValue[1].toLong()
            // The cast holds because every list in these maps is the ArrayList created just below.
            if (mapZones.containsKey(resourceId)) {
                (mapZones[resourceId]!! as MutableList<Long>).add(geoZoneId)
            } else {
                mapZones[resourceId] = object : ArrayList<Long>() {
                    init {
                        add(geoZoneId)
                    }
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun setGeoFencesParam(param: String) {
        prefs.mapZones = param
    }

    override fun setResourceMeasure(measureResource: Map<Long, Int>) {
        prefs.measureResource = measureResource
    }

    override fun getResourceMeasure(resourceId: Long) = prefs.getResourceMeasure(resourceId)

    override fun setResourceAccess(userAccessLevel: Map<Long, Long>) {
        prefs.setResourceAccess(userAccessLevel)
    }

    override fun getCurrentResourceMeasure() = prefs.getCurrentResourceMeasure()

    override fun getGPRSDuration() = prefs.gprsDuration

    override fun getResourceAccess(resourceId: Long) = prefs.getResourceAccess(resourceId)

    override fun getAllResourcesAccess(): Map<Long, Long> = prefs.resourceAccessLevel ?: mapOf()

    override fun getCurrentResourceAccess() = prefs.getCurrentResourceAccess()

    /**
     * The second window is written only when both of its ends are non-null. Otherwise any
     * previously stored second window stays and is still checked by getTimezoneOffset.
     */
    override fun setDst(dstFrom1: Long, dstTo1: Long, dstFrom2: Long?, dstTo2: Long?) {
        prefs.setDstFrom(dstFrom1)
        prefs.setDstTo(dstTo1)
        if (dstFrom2 != null && dstTo2 != null) {
            prefs.setDst2From(dstFrom2)
            prefs.setDst2To(dstTo2)
        }
    }

    /**
     * Applies only the user properties that are non-null, so a partial update leaves the other
     * settings as they were. Integer flags are true only when equal to 1.
     */
    override fun updateUserFields(user: UserData) {
        user.property.apply {
            // Each present list replaces its kind of monitoring rows through updateIds. The flags
            // passed select hosting or mobile, units or groups, and normal or update rows.
            hostingMonitoringUnitIds?.let {
                monitoringDao.updateIds(it.convertToMonitoringEntities(true), isHosting = true, isUnits = true)
            }

            hostingMonitoringGroupIds?.let {
                monitoringDao.updateIds(it.convertToMonitoringEntities(true), isHosting = true, isUnits = false)
            }

            hostingMonitoringUnitsCreatedIds?.let {
                monitoringDao.updateIds(it.convertToMonitoringEntities(true, isUnitUpdate = true),
                    isHosting = true, isUnits = true, isUpdate = true)
            }

            mobileMonitoringUnitsCreatedIds?.let {
                monitoringDao.updateIds(it.convertToMonitoringEntities(false, isUnitUpdate = true),
                    isHosting = false, isUnits = true, isUpdate = true)
            }

            unitIcons?.let { prefs.setUseUnitIcon(it == 1) }
            unitNames?.let { prefs.setUseUnitName(it == 1) }
            driverNames?.let { prefs.setUseDriverName(it == 1) }
            mapProperties?.let { prefs.setMapProperties(it) }
            geofenceInsteadAddress?.let { prefs.setUseGeofencesInsteadAddress(it == 1) }
            groupUnits?.let { prefs.setGroupUnits(it == 1) }
            geofences?.let { prefs.setUseGeofences(it == 1) }
            googleTraffic?.let { prefs.setUseGoogleTraffic(it == 1) }
            showDirection?.let { prefs.setShowDirection(it) }
            moveDuration?.let { prefs.setUserMoveDuration(it) }
            geoDataSource?.let { prefs.setGeoCodingProvider(it) }
            zlg?.let {
                prefs.zlg = it
            }

            znsn?.let { prefs.znsn = it }

            mapZones?.let {
                prefs.mapZones = it
            }

            // A layer that Layers.isSupportedLayer rejects is stored as 0.
            mapLayer?.let {
                if (Layers.isSupportedLayer(it)) {
                    prefs.setMapLayer(it)
                } else {
                    prefs.setMapLayer(0)
                }
            }
        }
    }

    override fun getGeoCodingProvider() = prefs.getGeoCodingProvider()

    override fun getGisSid() = prefs.gisSessionId

    override fun getMobileAppProperties(): List<MobileAppData>? {
        return prefs.mobileAppData
    }

    /**
     * When no app list is stored, the new app is not added and null is written back.
     */
    override fun addMobileApp(mobileAppData: MobileAppData) {
        val mobileApps = prefs.mobileAppData?.toMutableList()
        mobileApps?.add(mobileAppData)
        prefs.mobileAppData = mobileApps
    }

    /**
     * Removes the first stored app with the same id; other fields of the argument are ignored.
     */
    override fun removeMobileApp(mobileAppData: MobileAppData) {
        val mobileApps = prefs.mobileAppData?.toMutableList()
        val mobileApp = mobileApps?.firstOrNull { it.id == mobileAppData.id }
        if (mobileApps != null && mobileApp != null) {
            mobileApps.remove(mobileApp)
        }
        prefs.mobileAppData = mobileApps
    }

    /**
     * True whenever the current session id differs from the one last marked by
     * setSidChanged(true).
     */
    override fun isSidChanged(): Boolean {
        return prefs.sessionId != prefs.lastUpdatedSessionId
    }

    /**
     * Only true has an effect: it records the current session id, so isSidChanged stays false
     * until the id changes. Passing false does nothing.
     */
    override fun setSidChanged(value: Boolean) {
        if (value) prefs.lastUpdatedSessionId = prefs.sessionId
    }

    override fun getLastUserRefreshTime(): Long {
        return prefs.getLastUserRefreshTime()
    }

    override fun setLastUserRefreshTime(time: Long) {
        prefs.setLastUserRefreshTime(time)
    }

    override fun getCurrentUnitId(): Long? {
        return prefs.currentUnitId
    }

    override fun setCurrentUnitId(currentUnitId: Long?) {
        prefs.currentUnitId = currentUnitId
    }

    override fun getSid() = prefs.sessionId

    override fun getMeasureUser() = prefs.getMeasureUser()

    override fun getUserMoveDuration() = prefs.getUserMoveDuration()

    /**
     * Returns 0 when the URL can't be changed, so all data keyed by this hash shares one value on
     * such builds.
     */
    override fun getServerUrlHash(): Int = when (BuildConfigProperties.canChangeUrl) {
        true -> prefs.accountUrl.hashCode()
        else -> 0
    }

    override fun setDateTimeFormat(dateTimeFormat: String) {
        prefs.dateFormat = dateTimeFormat
    }

    override fun getDateTimeFormat() = prefs.dateFormat

    override fun setFirstWeekDay(firstDayOfWeek: Int) {
        prefs.firstDayOfWeek = firstDayOfWeek
    }

    override fun getFirstWeekDay() = prefs.firstDayOfWeek

    override fun getUserId() = prefs.getUserId()

    override fun getUserAccessLevel() = prefs.userAccessLevel

    override fun getUserName() = prefs.getUserName()

    /**
     * A null stored email is returned as an empty string.
     */
    override fun getUserEmail(): String = prefs.getUserEmail()?.ifEmpty { "" } ?: ""

    override fun setMonitoringMode(monitoringMode: MonitoringMode) {
        prefs.setMonitoringMode(monitoringMode)
    }

    /**
     * Only MonitoringMode.WEB counts as hosting; any other mode is treated as mobile.
     */
    override fun isHostingMonitoringMode() = prefs.getMonitoringMode() == MonitoringMode.WEB

    override fun getMonitoringMode() = prefs.getMonitoringMode()

    override fun getMonitoringGroupsIds(isHosting: Boolean): List<Long> {
        return monitoringDao.getGroupsIds(isHosting)
    }

    override fun getTimeZone() = prefs.getTimeZone()

    override fun getTimeZoneInServerFormat() = prefs.getTimeZoneInServerFormat()

    override fun getMapLayer() = prefs.getMapLayer()

    override fun setMapLayer(layer: Int) {
        prefs.setMapLayer(layer)
    }

    override fun getAddressFormatFlags() = prefs.getAddressFormatFlags()

    override fun getAddressFormatCityRadius() = prefs.getAddressFormatCityRadius()

    override fun getAddressFormatDistFromUnit() = prefs.getAddressFormatDistFromUnit()

    override fun isUseUnitIcon() = prefs.isUseUnitIcon()

    override fun isUseUnitName() = prefs.isUseUnitName()

    override fun isUseDriverName() = prefs.isUseDriverName()

    override fun isUseUnitTrace() = prefs.isUseUnitTrace()

    override fun isUseGeoFences() = prefs.isUseGeofences()

    override fun isShowZoomButton() = prefs.isShowZoomButton()

    override fun isUseGoogleTraffic() = prefs.isUseGoogleTraffic()

    override fun isUseGeoFencesInsteadAddress() = prefs.isUseGeofencesInsteadAddress()

    override fun setUseGeoFencesInsteadAddress(value: Boolean) {
        prefs.setUseGeofencesInsteadAddress(value)
    }

    override fun isGroupUnits() = prefs.isGroupUnits()

    override fun setExpirationAlertFull(isExpirationAlertFull: Boolean) {
        prefs.setExpirationAlertFull(isExpirationAlertFull)
    }

    override fun isExpirationAlertFull() = prefs.isExpirationAlertFull()

    override fun setShowZoomButton(value: Boolean) {
        prefs.setShowZoomButton(value)
    }

    override fun setUseGoogleTraffic(value: Boolean) {
        prefs.setUseGoogleTraffic(value)
    }

    override fun setUseUnitName(value: Boolean) {
        prefs.setUseUnitName(value)
    }

    override fun setUseDriverName(value: Boolean) {
        prefs.setUseDriverName(value)
    }

    override fun setUseUnitTrace(value: Boolean): Int {
        return prefs.setUseUnitTrace(value)
    }

    override fun setUseGeoFences(value: Boolean) {
        prefs.setUseGeofences(value)
    }

    override fun setUseUnitIcon(value: Boolean) {
        prefs.setUseUnitIcon(value)
    }

    override fun setUseGroupUnits(value: Boolean) {
        prefs.setGroupUnits(value)
    }

    /**
     * On the units tab, mobile mode reads the rows without update entries, while hosting mode
     * reads its units tab as is. Otherwise group-tab ids are returned for the given mode.
     */
    override fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long> {
        return if (isUnitsTab) {
            if (isHosting) {
                monitoringDao.getUnitsTabIds(isHosting)
            } else {
                monitoringDao.getUnitsTabIdsWithoutUpdates()
            }
        } else {
            monitoringDao.getGroupsTabIds(isHosting)
        }
    }

    override fun updateMonitoringIds(units: List<Long>, isHosting: Boolean) {
        val unitsToInsert = units.convertToMonitoringEntities(isHosting)
        monitoringDao.updateIds(unitsToInsert, isHosting, isUnits = true)
    }

    /**
     * When there are fewer hosting update rows than mobile ones, the hosting rows are written
     * through updateIds with isHosting false and their unit ids are returned. Otherwise the mobile
     * update ids are returned, or null when there are none.
     */
    override fun getUpdatedMonitoringUnitIds(): List<Long>? {
        val webMonitoringUnitIds = monitoringDao.getHostingUpdatedUnitsIds()
        val monitoringUnitIds = monitoringDao.getMobileUpdatedUnitsIds()

        return if (webMonitoringUnitIds.size < monitoringUnitIds.size) {
            monitoringDao.updateIds(webMonitoringUnitIds, isHosting = false, isUnits = true, isUpdate = true)
            webMonitoringUnitIds.map { it.unitId }
        } else if (monitoringUnitIds.isNotEmpty()) {
            monitoringUnitIds.map { it.unitId }
        } else null
    }

    /**
     * Same comparison as getUpdatedMonitoringUnitIds, but it returns null whenever the hosting
     * rows are not fewer than the mobile ones.
     */
    override fun getUpdatedMobileMonitoringUnitIds(): List<Long>? {
        val webMonitoringUnitIds = monitoringDao.getHostingUpdatedUnitsIds()
        val monitoringUnitIds = monitoringDao.getMobileUpdatedUnitsIds()

        return if (webMonitoringUnitIds.size < monitoringUnitIds.size) {
            monitoringDao.updateIds(webMonitoringUnitIds, isHosting = false, isUnits = true, isUpdate = true)
            webMonitoringUnitIds.map { it.unitId }
        } else null
    }

    override fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean) {
        val groupsToInsert = groups.convertToMonitoringEntities(isHosting)
        monitoringDao.updateIds(groupsToInsert, isHosting, isUnits = false)
    }

    /**
     * A new token also sets all four search-analytics flags back to true.
     */
    override fun setToken(token: String) {
        prefs.setToken(token)
        setPostUnitSearchAnalytics(true)
        setPostUnitGroupSearchAnalytics(true)
        setPostGeoFenceSearchAnalytics(true)
        setPostGeoFenceGroupSearchAnalytics(true)
    }

    override fun getToken(): String = prefs.getToken()

    /**
     * The zone's offset is evaluated at the stored server time, so DST windows are checked against
     * that moment.
     */
    override fun getServerTimeWithZone(): ServerTime {
        val serverTime = prefs.getServerTime()
        return ServerTime(serverTime, getSimpleTimeZone())
    }

    /**
     * DST is checked against the given time in milliseconds, while the returned timestamp is still
     * the stored server time.
     */
    override fun getServerTimeWithDstZone(time: Long): ServerTime {
        val serverTime = prefs.getServerTime()
        return ServerTime(serverTime, getSimpleTimeZone(time))
    }

    override fun setServerTime(serverTime: Long) {
        prefs.setServerTime(serverTime)
    }

    override fun isShowDirection() = prefs.isShowDirection()

    override fun setShowDirection(value: Boolean) {
        prefs.setShowDirection(value)
    }

    /**
     * Uses the device's default locale, not a session setting.
     */
    override fun getlang(): String = Locale.getDefault().language

    override fun getReportTemplates(): List<ReportTemplateData>? {
        return reportTemplates
    }

    override fun setReportTemplates(reportTemplates: List<ReportTemplateData>) {
        this.reportTemplates = reportTemplates
    }

    override fun getDrivers(): List<DriverData> {
        return drivers
    }

    override fun setDrivers(drivers: List<DriverData>) {
        this.drivers = drivers
    }

    /**
     * Returns the first stored app whose registration id equals the given token, or null when none
     * is stored or none matches.
     */
    override fun getMobileApp(fcmToken: String): MobileAppData? {
        prefs.mobileAppData?.forEach { mobileAppData ->
            if (mobileAppData.registrationId == fcmToken) {
                return mobileAppData
            }
        }
        return null
    }

    private fun getTimezone(): Int {
        return prefs.getTimeZone()
    }

    /**
     * Returns the session's UTC offset in seconds at the given time in milliseconds, or at the
     * stored server time. The stored word keeps the magnitude in its low 16 bits and the sign in
     * bit 31. For example, 0x80000000 or 0xF1F0 sign-extends to -3600, while 0x0E10 gives 3600.
     */
    private fun getTimezoneOffset(time: Long? = null): Int {
        val tzOffset = getTimezone()
        var tzOffsetNumber = tzOffset and 0xffff
        if ((tzOffset and 0x80000000.toInt()) != 0) {
            // convert to negative (signed)
            tzOffsetNumber = tzOffsetNumber or 0xffff0000.toInt()
        }
        val dst1From = prefs.getDstFrom()
        val dst1To = prefs.getDstTo()
        val dst2From = prefs.getDst2From()
        val dst2To = prefs.getDst2To()

        // The stored window ends are seconds. Their year is replaced with the year of the checked
        // time, read in the device's default zone, and a time inside the window inclusive adds one
        // hour.
        if (dst1From != null && dst1To != null) {
            var dstFromCal: Calendar
            var dstToCal: Calendar
            val serverCal = Calendar.getInstance()
            dstFromCal = Calendar.getInstance()
            dstToCal = Calendar.getInstance()
            dstFromCal.timeInMillis = dst1From * 1000
            dstToCal.timeInMillis = dst1To * 1000
            serverCal.timeInMillis = time ?: (prefs.getServerTime() * 1000)
            val curYear = serverCal[Calendar.YEAR]
            dstFromCal[Calendar.YEAR] = curYear
            dstToCal[Calendar.YEAR] = curYear
            if (dstFromCal.timeInMillis <= serverCal.timeInMillis && serverCal.timeInMillis <= dstToCal.timeInMillis) {
                tzOffsetNumber += 3600
            }
        }

        // Both windows are checked independently, so a time inside both adds 7200 seconds.
        if (dst2From != null && dst2To != null) {
            var dstFromCal: Calendar
            var dstToCal: Calendar
            val serverCal = Calendar.getInstance()
            dstFromCal = Calendar.getInstance()
            dstToCal = Calendar.getInstance()
            dstFromCal.timeInMillis = dst2From * 1000
            dstToCal.timeInMillis = dst2To * 1000
            serverCal.timeInMillis = time ?: (prefs.getServerTime() * 1000)
            val curYear = serverCal[Calendar.YEAR]
            dstFromCal[Calendar.YEAR] = curYear
            dstToCal[Calendar.YEAR] = curYear
            if (dstFromCal.timeInMillis <= serverCal.timeInMillis &&
                serverCal.timeInMillis <= dstToCal.timeInMillis
            ) {
                tzOffsetNumber += 3600
            }
        }

        // A DST rule is used only when no window is stored at all and the server-format zone has
        // the TZ_TYPE_WITH_DST bits set.
        if (dst1From == null && dst1To == null && dst2From == null && dst2To == null &&
            (getTimeZoneInServerFormat() and DstFlags.TZ_TYPE_WITH_DST) == DstFlags.TZ_TYPE_WITH_DST
        ) {
            val dst = getDSTSettings(null, tzOffsetNumber)
            val tz = SimpleTimeZone(
                (tzOffsetNumber * 1000),
                tzOffsetNumber.toString(),
                dst.mStartMonth,
                dst.mStartDay,
                dst.mStartDayOfWeek,
                dst.mStartTime,
                dst.mEndMonth,
                dst.mEndDay,
                dst.mEndDayOfWeek,
                dst.mEndTime,
                dst.mDaylightSavings,
            )
            // Adds the zone's DST savings (milliseconds) as seconds when the checked time falls
            // inside the zone's DST rule.
            if (tz.inDaylightTime(Date(time ?: (prefs.getServerTime() * 1000)))) {
                tzOffsetNumber += (tz.dstSavings / 1000)
            }
        }

        return tzOffsetNumber
    }

    /**
     * Fills a DaylightSavingsTime with the rule picked by the TZ_CUSTOM_DST_MASK bits of the
     * server-format zone. A value that matches no branch leaves the object's defaults.
     */
    fun getDSTSettings(calendar: Calendar?, offset: Int): DaylightSavingsTime {
        val dst = DaylightSavingsTime()
        var dstType = getTimeZoneInServerFormat() and DstFlags.TZ_CUSTOM_DST_MASK
        if (dstType == DstFlags.DST_MAR2SUN2AM_NOV1SUN2AM) {
            dst.updateStartTime(2, 2, 1, 7200000)
            dst.updateEndTime(10, 1, 1, 7200000)
        } else {
            if (dstType == DstFlags.DST_MAR6SUN_OCT6SUN) {
                dst.updateStartTime(2, -1, 1)
                dst.updateEndTime(9, -1, 1)
            } else {
                if (dstType == DstFlags.DST_MAR6SUN1AM_OCT6SUN1AM) {
                    dst.updateStartTime(2, -1, 1, 3600000)
                    dst.updateEndTime(9, -1, 1, 3600000)
                } else {
                    if (dstType == DstFlags.DST_MAR6FRI_OCT6FRI) {
                        dst.updateStartTime(2, 1, 6)
                        dst.updateEndTime(9, -1, 6)
                    } else {
                        // This rule is set only when a calendar is given with a year of 2011 or
                        // earlier. getTimezoneOffset passes null, so there it leaves the defaults.
                        if (dstType == DstFlags.DST_MAR6SUN2AM_OCT6SUN2AM) {
                            if (calendar != null && calendar[Calendar.YEAR] <= 2011) {
                                dst.updateStartTime(2, -1, 1, 7200000)
                                dst.updateEndTime(9, -1, 1, 7200000)
                            }
                        } else {
                            if (dstType == DstFlags.DST_MAR6FRI_OCT6FRI_SYRIA) {
                                dst.updateStartTime(2, -1, 6)
                                dst.updateEndTime(9, -1, 6)
                            } else {
                                if (dstType == DstFlags.DST_APR1SUN2AM_OCT6SUN2AM) {
                                    dst.updateStartTime(3, 1, 1, 7200000)
                                    dst.updateEndTime(9, -1, 1, 7200000)
                                } else {
                                    if (dstType == DstFlags.DST_MAR2SUN_NOV1SUN) {
                                        dst.updateStartTime(2, 2, 1)
                                        dst.updateEndTime(10, 1, 1)
                                        dst.mEndTimeMode = 1
                                        dst.mStartTimeMode = dst.mEndTimeMode
                                    } else {
                                        // The leap-year values apply only to a GregorianCalendar
                                        // whose year is a leap year. A null calendar, as passed
                                        // from getTimezoneOffset, takes the other branch.
                                        if (dstType == DstFlags.DST_MAR21_22SUN_SEP20_21SUN) {
                                            if (calendar is GregorianCalendar &&
                                                calendar.isLeapYear(calendar[Calendar.YEAR])
                                            ) {
                                                dst.updateStartTime(2, 21, 0)
                                                dst.updateEndTime(8, 20, 0)
                                            } else {
                                                dst.updateStartTime(2, 22, 0)
                                                dst.updateEndTime(8, 21, 0)
                                            }
                                            dst.mEndTimeMode = 1
                                            dst.mStartTimeMode = dst.mEndTimeMode
                                        } else {
                                            if (dstType == DstFlags.DST_SEP1SUN_APR1SUN) {
                                                dst.updateStartTime(8, 1, 1)
                                                dst.updateEndTime(3, 1, 1)
                                            } else {
                                                if (dstType == DstFlags.DST_SEP6SUN_APR1SUN) {
                                                    dst.updateStartTime(8, -1, 1)
                                                    dst.updateEndTime(3, 1, 1)
                                                } else {
                                                    if (dstType == DstFlags.DST_AUG2SUN_MAY2SUN) {
                                                        dst.updateStartTime(7, 2, 1)
                                                        dst.updateEndTime(4, 2, 1)
                                                    } else {
                                                        if (dstType == DstFlags.DST_OCT3SUN_FEB3SUN) {
                                                            dst.updateStartTime(9, 3, 1)
                                                            dst.updateEndTime(1, 3, 1)
                                                        } else {
                                                            if (dstType == DstFlags.DST_OCT1SUN_MAR6SUN) {
                                                                dst.updateStartTime(9, 1, 1)
                                                                dst.updateEndTime(2, -1, 1)
                                                            } else {
                                                                if (dstType == DstFlags.DST_OCT1SUN_MAR2SUN) {
                                                                    dst.updateStartTime(9, 1, 1)
                                                                    dst.updateEndTime(2, 2, 1)
                                                                } else {
                                                                    if (dstType == DstFlags.DST_OCT1SUN_APR1SUN) {
                                                                        dst.updateStartTime(9, 1, 1)
                                                                        dst.updateEndTime(3, 1, 1)
                                                                    } else {
                                                                        if (dstType == DstFlags.DST_NOV1SUN_JAN3SUN) {
                                                                            dst.updateStartTime(10, 1, 1)
                                                                            dst.updateEndTime(0, 3, 1)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Checks the offset argument's own bits and overrides both time modes with 2 when they
        // equal TZ_DST_TYPE_CUSTOM_UTC, replacing any 1 set above.
        dstType = offset and DstFlags.TZ_DST_TYPE_MASK
        if (dstType == DstFlags.TZ_DST_TYPE_CUSTOM_UTC) {
            dst.mEndTimeMode = 2
            dst.mStartTimeMode =
                dst.mEndTimeMode
        }
        return dst
    }

    /**
     * Builds a zone with no DST rules, because DST is already folded into the offset. Its ID is
     * the offset in seconds as text, such as "7200".
     */
    private fun getSimpleTimeZone(): SimpleTimeZone {
        val tzOffset = getTimezoneOffset()
        return SimpleTimeZone((tzOffset * 1000), tzOffset.toString())
    }

    private fun getSimpleTimeZone(time: Long): SimpleTimeZone {
        val tzOffset = getTimezoneOffset(time)
        return SimpleTimeZone((tzOffset * 1000), tzOffset.toString())
    }

    /**
     * Returns the ids this session needs, per item type, in insertion order: user, resources,
     * units, then groups. Resources are the keys of the stored access map, or just the current
     * resource when that map is null. The saved video-map unit is added to the units. Groups are
     * included only when not in units monitoring mode.
     */
    override fun getAllSessionIds(isUnitsMonitoringMode: Boolean): Map<ItemType, Set<Long>> {
        val isHostingMonitoringMode = isHostingMonitoringMode()
        val sessionIds = linkedMapOf<ItemType, Set<Long>>(
            ItemType.USER to setOf(prefs.getUserId()),
            ItemType.AVL_RESOURCE to (
                prefs.resourceAccessLevel?.map { it.key }?.toSet() ?: setOf(prefs.resourceId)
            ),
            ItemType.AVL_UNIT to (
                getMonitoringUnitIds(isHostingMonitoringMode, isUnitsMonitoringMode)
                    .toMutableList().apply { prefs.getVideoUnitIMapId()?.let { add(it) } }.toSet()
            ),
        )
        if (!isUnitsMonitoringMode) {
            sessionIds[ItemType.AVL_UNIT_GROUP] = monitoringDao.getGroupsIds(isHostingMonitoringMode).toSet()
        }
        return sessionIds
    }

    override fun saveVideoMapUnitId(unitId: Long?) {
        prefs.saveVideoMapUnitId(unitId)
    }

    override fun saveUnitForVideoMap(unit: UnitData?) {
        videoUnitForMap = unit
    }

    override fun getUnitForVideoMap() = videoUnitForMap

    override fun getVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String,
    ): UnitStreamsSettingsData? {
        return prefs.getVideoFilesCameraVisibilitySettings(unitId, fileTimestamp)
    }

    override fun saveVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String,
        settings: UnitStreamsSettingsData,
    ) {
        prefs.saveVideoFilesCameraVisibilitySettings(unitId, fileTimestamp, settings)
    }

    override fun getVideoToken() = videoToken

    override fun setVideoToken(token: String) {
        videoToken = token
    }

    override fun getVideoMapUnitID() = prefs.getVideoUnitIMapId()

    override fun getResources(): List<String>? {
        return resources
    }

    override fun setResources(resources: List<String>) {
        this.resources = resources
    }

    override fun setAddUnitsIfMonitoringListIsEmpty(value: Boolean) {
        prefs.setAddUnitsIfMonitoringListIsEmpty(value)
    }

    override fun getAddUnitsIfMonitoringListIsEmpty(): Boolean {
        return prefs.getAddUnitsIfMonitoringListIsEmpty()
    }

    override fun setLogEnablingOfDriverNamesOnMap(value: Boolean) {
        prefs.setLogEnablingOfDriverNamesOnMap(value)
    }

    override fun getLogEnablingOfDriverNamesOnMap() = prefs.getLogEnablingOfDriverNamesOnMap()

    override fun canChangePassword(): Boolean {
        return prefs.canChangePassword
    }

    override fun setCanChangePassword(canChangePassword: Boolean) {
        // Stores false whenever isLocalVersionLowerThan2304 reports true, and the given value
        // otherwise.
        val changePassword = if (isLocalVersionLowerThan2304()) {
            false
        } else {
            canChangePassword
        }
        prefs.canChangePassword = changePassword
    }

    override fun setPostUnitSearchAnalytics(value: Boolean) {
        prefs.setPostUnitSearchAnalytics(value)
    }

    override fun getPostUnitSearchAnalytics(): Boolean {
        return prefs.getPostUnitSearchAnalytics()
    }

    override fun setPostUnitGroupSearchAnalytics(value: Boolean) {
        prefs.setPostUnitGroupSearchAnalytics(value)
    }

    override fun getPostUnitGroupSearchAnalytics(): Boolean {
        return prefs.getPostUnitGroupSearchAnalytics()
    }

    override fun setPostGeoFenceSearchAnalytics(value: Boolean) {
        prefs.setPostGeoFenceSearchAnalytics(value)
    }

    override fun getPostGeoFenceSearchAnalytics(): Boolean {
        return prefs.getPostGeoFenceSearchAnalytics()
    }

    override fun setPostGeoFenceGroupSearchAnalytics(value: Boolean) {
        prefs.setPostGeoFenceGroupSearchAnalytics(value)
    }

    override fun getPostGeoFenceGroupSearchAnalytics(): Boolean {
        return prefs.getPostGeoFenceGroupSearchAnalytics()
    }
}
