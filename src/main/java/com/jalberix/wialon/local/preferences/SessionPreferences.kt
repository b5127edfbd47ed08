/*
 * Keeps the signed-in session's state in two places: in-memory fields that last only as long as
 * this instance, and a private SharedPreferences file named "session" for values that must survive
 * a restart. set(SessionData) is the bulk entry point. It turns the server's user record into
 * stored flags, time zone, map layer and address-format keys in one batched write. The single-key
 * getters and setters then read or override one value each, and every getter supplies its own
 * default when the key is absent. clear() empties the whole file and puts most in-memory fields
 * back to their starting values.
 */
package com.jalberix.wialon.local.preferences

import android.accounts.AccountManager
import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.jalberix.internal.oauth_android.WialonAccountGeneral
import com.jalberix.wialon.data.disableUnitTrace
import com.jalberix.wialon.data.enableUnitTrace
import com.jalberix.wialon.data.defaultMapProperties
import com.jalberix.wialon.data.unitTraceEnabled
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.R
import java.util.TimeZone

class SessionPreferences(val context: Context) {

    companion object {
        private const val PREF_NAME = "session"
        /**
         * Used as the fallback for string reads, so getters declared as non-null String return ""
         * rather than null when a key was never written.
         */
        private const val EMPTY = ""

        private const val KEY_SID = "sid"
        private const val KEY_SETTINGS_DASHBOARD = "dashboard_availability"
        private const val KEY_SETTINGS_DATE_FORMAT = "date_format"
        private const val KEY_SETTINGS_FIRST_DAY_WEEK = "first_day_of_week"
        private const val KEY_DST_FROM = "dst_from"
        private const val KEY_DST_TO = "dst_to"
        private const val KEY_DST_FROM2 = "dst_from2"
        private const val KEY_DST_TO2 = "dst_to2"
        private const val KEY_TIME_ZONE = "time_zone"
        private const val KEY_TIME_ZONE_IN_SERVER_FORMAT = "time_zone_in_server_format"
        private const val KEY_SETTINGS_USER_MEASURE = "user_measure"
        private const val KEY_NEW_MONITORING_MODE = "new_monitoring_mode"

        private const val KEY_SETTINGS_MAP_LAYER = "map_layer"
        private const val KEY_AJAX_VERSION = "ajax_version"
        private const val KEY_SETTINGS_GEO_DATA_SOURCE = "key_settings_geo_data_source"

        private const val KEY_ADDRESS_FORMAT_FLAGS = "address_format_flags"
        private const val KEY_ADDRESS_FORMAT_RADIUS = "address_format_radius"
        private const val KEY_ADDRESS_FORMAT_DIST = "address_format_dist"

        private const val KEY_SETTINGS_UNIT_ICON = "unit_icon"
        private const val KEY_SETTINGS_UNIT_NAME = "unit_name"
        private const val KEY_SETTINGS_DRIVER_NAME = "driver_name"
        private const val KEY_SETTINGS_GEOFENCES = "geofences"
        private const val KEY_SHOW_DIRECTION = "show_direction"
        private const val KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS = "geofences_instead_address"
        private const val KEY_SETTINGS_GROUP_UNITS = "group_units"
        private const val KEY_SETTINGS_ZOOM_BUTTON = "zoom_button"

        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_TOKEN = "token"
        private const val KEY_USER_ID = "user_id"

        private const val KEY_SETTINGS_MESSAGES = "messages_availability"

        private const val KEY_SERVER_TIME = "server_time"
        private const val KEY_LAST_USER_REFRESH_TIME = "last_user_refresh_time"
        private const val KEY_SETTINGS_MAP_PROPERTIES = "key_settings_map_properties"
        private const val KEY_SETTINGS_GOOGLE_TRAFFIC = "google_traffic"

        private const val KEY_USER_MOVE_DURATION = "user_move_duration"
        /**
         * Despite its name, this key holds the whole ExpirationData object as JSON, not a boolean
         * flag.
         */
        private const val SHOULD_SHOW_EXPIRATION_ALERT = "should_show_expiration_alert"
        private const val KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL = "is_expiration_alert_full"

        private const val KEY_SETTINGS_IS_YANDEX_AVAILABLE = "key_settings_is_yandex_available"

        private const val KEY_VIDEO_MAP_UNIT_ID = "key_video_map_unit_id"

        private const val KEY_ADD_UNITS_IF_MONITORING_LIST_IS_EMPTY = "key_add_units_if_monitoring_list_is_empty"
        private const val KEY_LOG_ENABLING_OF_DRIVER_NAMES_ON_MAP = "key_log_enabling_of_driver_names_on_map"
        private const val KEY_POST_UNIT_SEARCH_ANALYTICS = "key_post_unit_search_analytics"
        private const val KEY_POST_UNIT_GROUP_SEARCH_ANALYTICS = "key_post_unit_group_search_analytics"
        private const val KEY_POST_GEOFENCE_SEARCH_ANALYTICS = "key_post_geofence_search_analytics"
        private const val KEY_POST_GEOFENCE_GROUP_SEARCH_ANALYTICS = "key_post_geofence_group_search_analytics"

    }

    /**
     * Every persisted value in this class lives in this one private file, which is why clear() can
     * wipe the session with a single call.
     */
    private val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is created for the lifetime of the instance and reused by clear(), setToken and
     * the analytics flag setters; each of those calls apply() right after its put.
     */
    private val editor = preferences.edit()

    /**
     * Plain fields like these are never written to the preferences file, so they are empty again
     * in a new instance or process.
     */
    var sessionId: String = ""
    var gisSessionId: String = ""
    var lastUpdatedSessionId: String = ""
    /**
     * The values 1 and 2 are also what clear() restores, so these initializers and clear() must
     * change together.
     */
    var userAccessLevel: Long = 1
    var firstDayOfWeek = 2
    var dateFormat: String = ""
    var currentUnitId: Long? = null
    /**
     * Keyed by resource id; the resource getters below return 0 when this map is null, empty or
     * lacks the id.
     */
    var resourceAccessLevel: Map<Long, Long>? = null
    var measureResource: Map<Long, Int>? = null

    var mobileAppData: List<MobileAppData>? = null
    var profileTypeLibraryItems: List<ProfileTypeLibraryItemData>? = null

    var mapZonesOld: String? = null
        set(value) {
            field = value
        }
    var mapZones: String? = null
        set(value) {
            field = value
        }
    var znsn: String? = null
        set(value) {
            field = value
        }
    var zlg: String? = null
        set(value) {
            field = value
        }

    // Base url of the active account, falls back to the main API url
    val accountUrl: String
        get() {
            // Any exception from the account lookup or from reading the user data falls back to
            // the main API url instead of propagating.
            return try {
                val account = WialonAccountGeneral.getAppActiveAccount(
                    context,
                    context.getString(R.string.wialon_account_type)
                )

                AccountManager.get(context).getUserData(account, "key_base_url_extra")
            } catch (e: Exception) {
                UrlSource.mainApiUrl
            }
        }

    var gprsDuration: Long? = null

    /**
     * A per-session cache in memory only; clear() replaces it with an empty map, and if a caller
     * sets it to null, saves are silently dropped by the safe call.
     */
    var unitsStreamSettings: MutableMap<Long, UnitStreamsSettingsData>? = mutableMapOf()

    /**
     * Entries are keyed by the pair (unit id, file timestamp), so a lookup must match both parts
     * exactly; clear() does not reset this map.
     */
    var videoFilesCameraVisibilitySettings: MutableMap<Pair<Long, String>, UnitStreamsSettingsData>? = mutableMapOf()

    var videoMapUnitId: Long? = null

    var mapProviderKeys: List<MapProviderData> = listOf()

    var canChangePassword: Boolean = false

    /**
     * Selects which entry getCurrentResourceMeasure and getCurrentResourceAccess read; 0 after
     * clear().
     */
    var resourceId: Long = 0

    /**
     * Resets only the fields listed here; gisSessionId, lastUpdatedSessionId, resourceAccessLevel,
     * measureResource, mobileAppData, videoFilesCameraVisibilitySettings, mapProviderKeys, znsn
     * and zlg keep their values.
     */
    fun clear() {
        sessionId = ""
        dateFormat = ""
        userAccessLevel = 1
        firstDayOfWeek = 2
        // Removes every key in the "session" file, including the token and all map and display
        // settings, so later getters fall back to their defaults.
        editor.clear().apply()
        currentUnitId = null
        resourceId = 0
        mapZonesOld = null
        mapZones = null
        gprsDuration = null
        unitsStreamSettings = mutableMapOf()
        videoMapUnitId = null
        profileTypeLibraryItems = null
        canChangePassword = false
    }

    fun saveVideoMapUnitId(unitId: Long?) {
        videoMapUnitId = unitId
    }

    /**
     * Returns the same in-memory field that saveVideoMapUnitId writes; the value is not persisted
     * and is null after clear().
     */
    fun getVideoUnitIMapId(): Long? {
        return videoMapUnitId
    }

    /**
     * Cache unit streams stamp settings.
     * @param unitId unit id, stream settings for which should be cached for current session
     */
    fun saveUnitStreamsSettings(unitId: Long, settingsData: UnitStreamsSettingsData) {
        unitsStreamSettings?.put(unitId, settingsData)
    }

    /**
     * Get stream stamp setting for unit from cache.
     * @param unitId unit id
     * @return streams settings
     */
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData? = unitsStreamSettings?.get(unitId)

    fun getVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData? = videoFilesCameraVisibilitySettings?.get(unitId to fileTimestamp)

    fun saveVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettingsData) {
        videoFilesCameraVisibilitySettings?.put(unitId to fileTimestamp, settings)
    }

    /**
     * Only set(SessionData) writes this key, so it stays "" until a session has been stored.
     */
    fun getAjaxVersion(): String = preferences.getString(KEY_AJAX_VERSION, EMPTY) ?: EMPTY

    fun setToken(token: String) {
        editor.putString(KEY_TOKEN, token).apply()
    }

    fun getToken(): String = preferences.getString(KEY_TOKEN, EMPTY) ?: EMPTY

    fun getUserName(): String = preferences.getString(KEY_USER_NAME, EMPTY) ?: EMPTY

    /**
     * Unlike getUserName, the result is declared nullable, though the fallback when the key is
     * missing is "".
     */
    fun getUserEmail(): String? = preferences.getString(KEY_USER_EMAIL, "")

    fun getUserId(): Long = preferences.getLong(KEY_USER_ID, 0)

    /**
     * When no mode has been stored, -1 is handed to MonitoringMode.fromInt, which decides what
     * that maps to.
     */
    fun getMonitoringMode(): MonitoringMode =
        MonitoringMode.fromInt(preferences.getInt(KEY_NEW_MONITORING_MODE, -1))

    /**
     * Backed by the messages_availability key, which set() fills from the user's services data;
     * false until then.
     */
    fun isParametersAvailable(): Boolean = preferences.getBoolean(KEY_SETTINGS_MESSAGES, false)

    fun setMonitoringMode(monitoringMode: MonitoringMode) {
        editor.putInt(KEY_NEW_MONITORING_MODE, monitoringMode.mode).apply()
    }

    fun setServerTime(time: Long) {
        editor.putLong(KEY_SERVER_TIME, time).apply()
    }

    fun getServerTime(): Long = preferences.getLong(KEY_SERVER_TIME, 0)

    /**
     * The three address-format keys hold the parts of the string split in set(); toInt throws
     * NumberFormatException if the stored text is not numeric, and the result is null when no
     * three-part format was ever stored.
     */
    fun getAddressFormatFlags(): Int? {
        val flags = preferences.getString(KEY_ADDRESS_FORMAT_FLAGS, null)
        return flags?.toInt()
    }

    fun getAddressFormatCityRadius(): Double? {
        val flags = preferences.getString(KEY_ADDRESS_FORMAT_RADIUS, null)
        return flags?.toDouble()
    }

    fun getAddressFormatDistFromUnit(): Double? {
        val flags = preferences.getString(KEY_ADDRESS_FORMAT_DIST, null)
        return flags?.toDouble()
    }

    /**
     * Only bit 31 of the input decides the sign: if it is set, the low 16 bits are kept and the
     * upper 16 are filled with ones. The default of -18000 seconds is 0xFFFFB9B0, which has bit 31
     * set, so 0xFFFF0000 or 0xB9B0 gives back -18000. The default of 7200 has bit 31 clear, so
     * 7200 and 0xFFFF stays 7200.
     */
    fun getTimeZone(): Int =
        preferences.getInt(KEY_TIME_ZONE, (defaultTimeZone() and 0x8000_0000.toInt()).let{ if (it != 0) 0xFFFF_0000.toInt() or (defaultTimeZone() and 0xFFFF) else (defaultTimeZone() and 0xFFFF)})

    /**
     * Returns the stored value unconverted; the fallback is the device's raw offset in seconds,
     * the same input getTimeZone converts.
     */
    fun getTimeZoneInServerFormat(): Int =
        preferences.getInt(KEY_TIME_ZONE_IN_SERVER_FORMAT, defaultTimeZone())

    /**
     * Converts the device time zone's raw offset from milliseconds to seconds, e.g. UTC+3 gives
     * 10800000 / 1000 = 10800.
     */
    private fun defaultTimeZone(): Int = TimeZone.getDefault().rawOffset / 1000

    fun getMapLayer(): Int =
        preferences.getInt(KEY_SETTINGS_MAP_LAYER, 0)

    fun isUseUnitIcon(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_UNIT_ICON, false)

    fun setUseUnitIcon(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_UNIT_ICON, selected)
        }
    }

    fun isUseUnitName(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_UNIT_NAME, false)

    fun setUseUnitName(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_UNIT_NAME, selected)
        }
    }

    fun isUseDriverName(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_DRIVER_NAME, false)

    fun setUseDriverName(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_DRIVER_NAME, selected)
        }
    }

    /**
     * defaultMapProperties is returned until set() or setMapProperties stores a value.
     */
    fun getMapProperties(): Int =
        preferences.getInt(KEY_SETTINGS_MAP_PROPERTIES, defaultMapProperties)

    fun setMapProperties(mapProperties: Int) {
        preferences.edit {
            putInt(KEY_SETTINGS_MAP_PROPERTIES, mapProperties)
        }
    }

    /**
     * The trace flag is one bit of the map properties integer, not a key of its own.
     */
    fun isUseUnitTrace(): Boolean = getMapProperties().unitTraceEnabled()

    /**
     * A read-modify-write: the current properties are read, the trace bit is changed by the
     * extension, the result is written back and returned to the caller.
     */
    fun setUseUnitTrace(selected: Boolean): Int {
        val oldProperties = getMapProperties()
        val newProperties: Int = if (selected) {
            oldProperties.enableUnitTrace()
        } else {
            oldProperties.disableUnitTrace()
        }
        setMapProperties(newProperties)
        return newProperties
    }

    fun isUseGeofences(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_GEOFENCES, false)

    fun setUseGeofences(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_GEOFENCES, selected)
        }
    }

    fun isUseGeofencesInsteadAddress(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS, false)

    fun setUseGeofencesInsteadAddress(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS, selected)
        }
    }

    fun getGeoCodingProvider(): String =
        preferences.getString(KEY_SETTINGS_GEO_DATA_SOURCE, EMPTY).orEmpty()

    fun setGeoCodingProvider(value: String) {
        preferences.edit {
            putString(KEY_SETTINGS_GEO_DATA_SOURCE, value)
        }
    }

    /**
     * Defaults to true when never written, unlike the other display flags, which default to false.
     */
    fun isExpirationAlertFull(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL, true)

    fun setExpirationAlertFull(isFull: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_IS_EXPIRATION_ALERT_FULL, isFull)
        }
    }

    fun isGroupUnits(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_GROUP_UNITS, false)

    fun setGroupUnits(selected: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_GROUP_UNITS, selected)
        }
    }

    fun setUseGoogleTraffic(useGoogleTraffic: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_GOOGLE_TRAFFIC, useGoogleTraffic)
        }
    }

    /**
     * The local val refers to the same preferences object as the field.
     */
    fun isUseGoogleTraffic(): Boolean {
        val preferences = preferences
        return preferences.getBoolean(KEY_SETTINGS_GOOGLE_TRAFFIC, false)
    }

    fun setShowZoomButton(isShow: Boolean) {
        preferences.edit {
            putBoolean(KEY_SETTINGS_ZOOM_BUTTON, isShow)
        }
    }

    fun isShowZoomButton(): Boolean =
        preferences.getBoolean(KEY_SETTINGS_ZOOM_BUTTON, false)

    /**
     * Writes the whole user record through a fresh editor in one batch; keys whose source value is
     * null or invalid are skipped, so their earlier stored values stay in place.
     */
    fun set(sessionData: SessionData) {
        with(preferences.edit()) {
            // The 3600 fallback matches the default getUserMoveDuration uses when the key is
            // missing.
            putLong(KEY_USER_MOVE_DURATION, sessionData.user.property.moveDuration ?: 3600L)
            putString(KEY_AJAX_VERSION, sessionData.ajaxVersion)
            putLong(KEY_USER_ID, sessionData.user.id)
            putString(KEY_USER_NAME, sessionData.user.name)
            putString(KEY_USER_EMAIL, sessionData.user.property.email)
            putInt(KEY_SETTINGS_USER_MEASURE, sessionData.user.measureUser)
            putInt(
                KEY_NEW_MONITORING_MODE,
                sessionData.user.property.newMonitoringMode.mode
            )
            // A missing server value is stored as true here, while isShowDirection returns false
            // when the key was never written.
            putBoolean(
                KEY_SHOW_DIRECTION,
                sessionData.user.property.showDirection ?: true
            )
            putBoolean(
                KEY_SETTINGS_IS_YANDEX_AVAILABLE,
                sessionData.user.userServicesData.isYandexServicesAvailable
            )
            putBoolean(
                KEY_SETTINGS_MESSAGES,
                sessionData.user.userServicesData.isMessagesAvailable
            )

            // A null or zero offset writes neither time-zone key, so the previous values or the
            // device-based defaults stay in effect. Otherwise the raw value is kept and a
            // converted copy is stored, using the same bit-31 rule as getTimeZone.
            val timezoneServerFormat = sessionData.user.property.timeZone
            if (timezoneServerFormat != null && timezoneServerFormat != 0) {
                putInt(KEY_TIME_ZONE_IN_SERVER_FORMAT, timezoneServerFormat)
                putInt(KEY_TIME_ZONE,
                    (timezoneServerFormat and 0x8000_0000.toInt()).let{
                        if (it != 0) 0xFFFF_0000.toInt() or (timezoneServerFormat and 0xFFFF) else (timezoneServerFormat and 0xFFFF)})
            }
            val userLayer = sessionData.user.property.mapLayer
            // A null layer leaves the stored layer alone; a layer that Layers.isSupportedLayer
            // rejects is replaced by 0.
            if (userLayer != null) {
                if (Layers.isSupportedLayer(userLayer)) {
                    putInt(KEY_SETTINGS_MAP_LAYER, userLayer)
                } else {
                    putInt(KEY_SETTINGS_MAP_LAYER, 0)
                }
            }

            val addressFormat = sessionData.user.property.addressFormat
            // Expects exactly three parts separated by underscores, e.g. "7_10.5_5" gives flags
            // "7", radius "10.5" and distance "5". dropLastWhile removes trailing empty parts, so
            // "7_10.5_5_" also works. Any other count, such as "7_10", stores nothing.
            if (addressFormat != null && addressFormat.isNotEmpty()) {
                var parts = addressFormat.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 3) {
                    putString(KEY_ADDRESS_FORMAT_FLAGS, parts[0])
                    putString(KEY_ADDRESS_FORMAT_RADIUS, parts[1])
                    putString(KEY_ADDRESS_FORMAT_DIST, parts[2])
                }
            }
            // These properties arrive as integers, and only the value 1 becomes true; null or any
            // other number stores false.
            putBoolean(
                KEY_SETTINGS_UNIT_ICON,
                (sessionData.user.property.unitIcons == 1)
            )
            putBoolean(
                KEY_SETTINGS_UNIT_NAME,
                (sessionData.user.property.unitNames == 1)
            )
            putBoolean(
                KEY_SETTINGS_DRIVER_NAME,
                (sessionData.user.property.driverNames == 1)
            )
            putBoolean(
                KEY_SETTINGS_GEOFENCES,
                (sessionData.user.property.geofences == 1)
            )
            putBoolean(
                KEY_SETTINGS_GEOFENCE_INSTEAD_ADDRESS,
                (sessionData.user.property.geofenceInsteadAddress == 1)
            )
            putBoolean(
                KEY_SETTINGS_GROUP_UNITS,
                (sessionData.user.property.groupUnits == 1)
            )
            putBoolean(
                KEY_SETTINGS_GOOGLE_TRAFFIC,
                (sessionData.user.property.googleTraffic == 1)
            )

            // A missing source is stored as "", overwriting any earlier provider.
            putString(
                KEY_SETTINGS_GEO_DATA_SOURCE,
                sessionData.user.property.geoDataSource ?: EMPTY
            )
            // The batch is applied first; map properties are then written by setMapProperties
            // through its own edit.
            apply()

            // A null value leaves the previously stored properties, or defaultMapProperties, in
            // place.
            sessionData.user.property.mapProperties?.let {
                setMapProperties(it)
            }
        }
    }

    fun setDateTimeFormat(dateTimeFormat: String) {
        preferences.edit {
            putString(KEY_SETTINGS_DATE_FORMAT, dateTimeFormat)
        }
    }

    fun setFirstWeekDay(firstWeekDay: Int) {
        preferences.edit {
            putInt(KEY_SETTINGS_FIRST_DAY_WEEK, firstWeekDay)
        }
    }

    fun getDateTimeFormat(): String =
        preferences.getString(KEY_SETTINGS_DATE_FORMAT, EMPTY) ?: EMPTY

    /**
     * Falls back to 1, while the in-memory firstDayOfWeek field starts at 2; the two are
     * independent.
     */
    fun getFirstWeekDay(): Int =
        preferences.getInt(KEY_SETTINGS_FIRST_DAY_WEEK, 1)

    fun setMapLayer(layer: Int) {
        preferences.edit {
            putInt(KEY_SETTINGS_MAP_LAYER, layer)
        }
    }

    /**
     * Falls back to 1 until set() stores the user's measure.
     */
    fun getMeasureUser(): Int =
        preferences.getInt(KEY_SETTINGS_USER_MEASURE, 1)

    fun getUserMoveDuration(): Long =
        preferences.getLong(KEY_USER_MOVE_DURATION, 3600L)

    fun setUserMoveDuration(value: Long) {
        preferences.edit {
            putLong(KEY_USER_MOVE_DURATION, value)
        }
    }

    fun setShowDirection(show: Boolean) {
        preferences.edit {
            putBoolean(KEY_SHOW_DIRECTION, show)
        }
    }

    fun isShowDirection(): Boolean = preferences.getBoolean(KEY_SHOW_DIRECTION, false)


    fun setExpirationData(value: ExpirationData) {
        preferences.edit {
            putString(
                SHOULD_SHOW_EXPIRATION_ALERT,
                Gson().toJson(value)
            )
        }
    }

    /**
     * An absent or empty entry yields ExpirationData(0, 0, 0, false, false); otherwise the stored
     * JSON is read a second time and parsed by Gson.
     */
    fun getExpirationData(): ExpirationData {
        val savedJson = preferences.getString(SHOULD_SHOW_EXPIRATION_ALERT, "")

        return if (savedJson.isNullOrEmpty()) {
            ExpirationData(0, 0, 0, false, false)
        } else Gson().fromJson(
            preferences.getString(
                SHOULD_SHOW_EXPIRATION_ALERT,
                ""
            ), ExpirationData::class.java
        )

    }

    /**
     * The four DST setters store raw longs; the getters below treat 0 as "not set".
     */
    fun setDstFrom(dstFrom: Long) {
        preferences.edit {
            putLong(KEY_DST_FROM, dstFrom)
        }
    }

    fun setDstTo(dstTo: Long) {
        preferences.edit {
            putLong(KEY_DST_TO, dstTo)
        }
    }

    fun setDst2From(dstFrom: Long) {
        preferences.edit {
            putLong(KEY_DST_FROM2, dstFrom)
        }
    }

    fun setDst2To(dstTo: Long) {
        preferences.edit {
            putLong(KEY_DST_TO2, dstTo)
        }
    }

    /**
     * 0 is the missing-key sentinel, so a stored 0 also comes back as null, and a real value of 0
     * cannot be told apart from "unset". The same holds for the other three DST getters.
     */
    fun getDstTo(): Long? {
        val time = preferences.getLong(KEY_DST_TO, 0)
        return if (time != 0L) {
            time
        } else {
            null
        }
    }

    fun getDstFrom(): Long? {
        val time = preferences.getLong(KEY_DST_FROM, 0)
        return if (time != 0L) {
            time
        } else {
            null
        }
    }

    fun getDst2To(): Long? {
        val time = preferences.getLong(KEY_DST_TO2, 0)
        return if (time != 0L) {
            time
        } else {
            null
        }
    }

    fun getDst2From(): Long? {
        val time = preferences.getLong(KEY_DST_FROM2, 0)
        return if (time != 0L) {
            time
        } else {
            null
        }
    }

    /**
     * Returns 0 when measureResource is null or empty, or when it has no entry for the id.
     */
    fun getResourceMeasure(resourceId: Long): Int {
        if (measureResource.isNullOrEmpty()) {
            return 0
        }
        return if (measureResource!!.containsKey(resourceId)) {
            measureResource!!.getValue(resourceId)
        } else {
            0
        }
    }

    /**
     * Same lookup as getResourceMeasure, but keyed by the resourceId field, so that field must be
     * set first to get a non-zero result.
     */
    fun getCurrentResourceMeasure(): Int {
        if (measureResource.isNullOrEmpty()) {
            return 0
        }
        return if (measureResource!!.containsKey(resourceId)) {
            measureResource!!.getValue(resourceId)
        } else {
            0
        }
    }

    fun getLastUserRefreshTime(): Long =
        preferences.getLong(KEY_LAST_USER_REFRESH_TIME, 0)

    fun setLastUserRefreshTime(time: Long) {
        preferences.edit {
            putLong(KEY_LAST_USER_REFRESH_TIME, time)
        }
    }

    /**
     * Replaces the whole map reference; the caller's map is not copied.
     */
    fun setResourceAccess(userAccessLevel: Map<Long, Long>?) {
        resourceAccessLevel = userAccessLevel
    }

    /**
     * Looks up the resourceId field and returns 0 when the map is null or empty, or when there is
     * no entry for that id.
     */
    fun getCurrentResourceAccess(): Long? {
        if (resourceAccessLevel.isNullOrEmpty()) {
            return 0L
        }
        return if (resourceAccessLevel!!.containsKey(resourceId)) {
            resourceAccessLevel!![resourceId]
        } else {
            0L
        }
    }

    /**
     * Same as getCurrentResourceAccess but for an explicit id, with a non-null result.
     */
    fun getResourceAccess(resourceId: Long): Long {
        if (resourceAccessLevel.isNullOrEmpty()) {
            return 0L
        }
        return if (resourceAccessLevel!!.containsKey(resourceId)) {
            resourceAccessLevel!!.getValue(resourceId)
        } else {
            0L
        }
    }

    /**
     * Maps the screen density factor to a bucket from 1 to 5: at most 1.0 gives 1, 1.5 gives 2,
     * 2.0 gives 3, 3.0 gives 4 and 4.0 gives 5. For example, 2.625 gives 4, while anything above
     * 4.0 falls back to 1.
     */
    fun getDeviceDensity(): Int {
        val density = context.resources.displayMetrics.density
        return when {
            density <= 1.0f -> 1
            density <= 1.5f -> 2
            density <= 2.0f -> 3
            density <= 3.0f -> 4
            density <= 4.0f -> 5
            else -> 1
        }
    }

    /**
     * This flag and the ones below are written through the shared editor and default to true until
     * they are first set to false.
     */
    fun setAddUnitsIfMonitoringListIsEmpty(value: Boolean) {
        editor.putBoolean(KEY_ADD_UNITS_IF_MONITORING_LIST_IS_EMPTY, value).apply()
    }

    fun getAddUnitsIfMonitoringListIsEmpty(): Boolean {
        return preferences.getBoolean(KEY_ADD_UNITS_IF_MONITORING_LIST_IS_EMPTY, true)
    }

    fun setLogEnablingOfDriverNamesOnMap(value: Boolean) {
        editor.putBoolean(KEY_LOG_ENABLING_OF_DRIVER_NAMES_ON_MAP, value).apply()
    }

    fun getLogEnablingOfDriverNamesOnMap(): Boolean {
        return preferences.getBoolean(KEY_LOG_ENABLING_OF_DRIVER_NAMES_ON_MAP, true)
    }

    fun setPostUnitSearchAnalytics(value: Boolean) {
        editor.putBoolean(KEY_POST_UNIT_SEARCH_ANALYTICS, value).apply()
    }

    fun getPostUnitSearchAnalytics(): Boolean {
        return preferences.getBoolean(KEY_POST_UNIT_SEARCH_ANALYTICS, true)
    }

    fun setPostUnitGroupSearchAnalytics(value: Boolean) {
        editor.putBoolean(KEY_POST_UNIT_GROUP_SEARCH_ANALYTICS, value).apply()
    }

    fun getPostUnitGroupSearchAnalytics(): Boolean {
        return preferences.getBoolean(KEY_POST_UNIT_GROUP_SEARCH_ANALYTICS, true)
    }

    fun setPostGeoFenceSearchAnalytics(value: Boolean) {
        editor.putBoolean(KEY_POST_GEOFENCE_SEARCH_ANALYTICS, value).apply()
    }

    fun getPostGeoFenceSearchAnalytics(): Boolean {
        return preferences.getBoolean(KEY_POST_GEOFENCE_SEARCH_ANALYTICS, true)
    }

    fun setPostGeoFenceGroupSearchAnalytics(value: Boolean) {
        editor.putBoolean(KEY_POST_GEOFENCE_GROUP_SEARCH_ANALYTICS, value).apply()
    }

    fun getPostGeoFenceGroupSearchAnalytics(): Boolean {
        return preferences.getBoolean(KEY_POST_GEOFENCE_GROUP_SEARCH_ANALYTICS, true)
    }
}
