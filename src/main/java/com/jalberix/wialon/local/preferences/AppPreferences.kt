/*
 * Stores the app's settings for this device in one private SharedPreferences file and serves them
 * through the AppSettingsLocal interface. Most members are a getter and setter pair over a single
 * key, and each getter names the default it returns when the key is absent. Account-bound settings
 * build their key from a base name plus the user id and server URL, or the server URL alone, so
 * different accounts on one device keep separate values. Lists and maps are stored as Gson JSON
 * strings. Package data, the OS version and the root check are read from the system on each call
 * and are never stored.
 */
package com.jalberix.wialon.local.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.model.InfoSectionItemData
import com.jalberix.wialon.data.model.NavigationMenuItemData
import com.jalberix.wialon.data.model.UnitIconData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import java.io.File
import java.util.UUID

/**
 * Settings of the app on this device. Values that belong to one account are keyed by the user id
 * and the server URL, the others are global.
 */
class AppPreferences(val context: Context) : AppSettingsLocal {

    /**
     * The key strings are what is written on disk, so changing any value here makes existing
     * installs lose the setting stored under the old key.
     */
    companion object {
        /**
         * Name of the single preferences file that every setting in this class lives in.
         */
        private const val PREF_NAME = "app_settings"

        private const val KEY_FIRST_START = "first_start"
        private const val KEY_ROOT_EVENT_SENT = "root_device_event_sent"
        private const val KEY_ACCOUNT_EXPIRATION_ALERT_DATE = "account_expiration_alert_date"
        private const val KEY_LAST_POST_LOGIN_DATE = "last_post_login_date"
        private const val KEY_FONT_SCALE_EVENT_SENT = "font_scale_event_sent"
        private const val KEY_SHOW_ZOOM_BUTTON = "show_zoom_button"
        private const val KEY_FCM_TOKEN = "fcm_token"
        private const val KEY_HUAWEI_TOKEN = "huawei_push_token"
        private const val KEY_LATER_COUNT = "rate_later_count"
        private const val KEY_SURVEY_LATER_COUNT = "survey_later_count"
        private const val KEY_USER_UNIQUE_ID = "user_unique_id"
        private const val KEY_CLUSTERING_CHANGED = "clustering_changed_automatically"
        private const val KEY_LAST_VERSION_CODE = "last_version_code"
        private const val KEY_BLOCK_SCREEN_MODE = "block_screen_mode"
        private const val KEY_VERSION_CODE_TO_SKIP = "version_code_to_skip"
        private const val KEY_RATE_LATER_DATE = "rate_later_date"
        private const val KEY_SURVEY_LATER_DATE = "survey_later_date"
        private const val KEY_FIRST_INSTALL_DATE = "first_install_date"
        private const val KEY_PUSHES_DIALOG_SHOWN = "pushes_dialog_shown"
        private const val KEY_RINGTONE_ID = "ringtone_id"
        private const val KEY_LAST_UPDATE_DATE = "last_update_date"
        private const val KEY_RATE_DIALOG_SHOWN = "rate_dialog_shown"
        private const val KEY_NEVER_SHOW_RATE_DIALOG = "never_show_rate_dialog"
        private const val KEY_NEVER_SHOW_SURVEY_DIALOG = "never_show_survey_dialog"
        private const val KEY_NAVIGATION_MENU_ITEMS = "navigation_menu_items"
        private const val KEY_INFO_SECTION_ITEMS = "info_section_items"
        private const val KEY_MOST_USED_NAVIGATION_APPS = "most_used_navigation_apps"
        private const val KEY_LOCAL_EXPIRATION_ALERT_DATE = "local_expiration_alert_date"
        private const val KEY_LOGGING_EXPIRATION = "already_logging_expiration"
        private const val KEY_CHECKED_NOTIFICATION_NAME = "checked_notification_name"
        private const val KEY_NOTIFICATION_SWITCH = "notification_switch"
        private const val KEY_ICON_TOOLTIP = "need_to_show_icon_tooltip"
        private const val KEY_PROMO_ICONS = "promo_for_icons"
        private const val KEY_INFO_TOOLTIP = "need_to_show_info_tooltip"
        private const val KEY_NOTIFICATION_TAB = "notification_tab"
        private const val KEY_UNITS_MONITORING_MODE = "units_monitoring_mode"
        private const val KEY_UNIT_INFO_TAB_FIRST = "unit_info_tab_first"
        private const val KEY_UNIT_INFO_TAB_SECOND = "unit_info_tab_second"
        private const val KEY_NOTIFICATION_EVENTS_IN_HISTORY = "notification_events_in_history"
        private const val KEY_PROMO_MONITORING_SWIPE = "promo_for_monitoring_list_swipe"

        /** Mode 2: the screen goes off as the system decides. */
        private const val DEFAULT_BLOCK_SCREEN_MODE = 2

        /**
         * These two values are the only results pushType can return.
         */
        private const val PUSH_TYPE_FCM = "fcm"
        private const val PUSH_TYPE_HUAWEI = "hcm"

        /** Asset holding the unit icons of the icon library, a JSON array of UnitIconData. */
        private const val UNIT_ICONS_ASSET = "unit_icons.json"

        /**
         * Fixed file paths probed by isDeviceRooted; the existence of any one of them makes the
         * device count as rooted.
         */
        private val SU_PATHS = listOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
    }

    /**
     * Opened once per instance in private mode, so only this app can read the file.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * One Gson instance is shared by every JSON read and write below.
     */
    private val gson = Gson()

    /**
     * Per-account key: for example key("notification_tab", 42, "srv") gives
     * "notification_tab_42_srv", so each user on each server gets its own value.
     */
    private fun key(name: String, userId: Long, serverUrl: String) = "${name}_${userId}_$serverUrl"

    /**
     * Per-server key without a user id: key("already_logging_expiration", "srv") gives
     * "already_logging_expiration_srv", and every account on that server shares it.
     */
    private fun key(name: String, serverUrl: String) = "${name}_$serverUrl"

    /**
     * Comes from build configuration, not from preferences, so no setter exists for it.
     */
    override val isAppWhiteLabeled: Boolean
        get() = BuildConfigProperties.isWhitelabel

    /**
     * Defaults to true, so it stays true until setFirstStart(false) is called.
     */
    override val isFirstStart: Boolean
        get() = preferences.getBoolean(KEY_FIRST_START, true)

    override fun setFirstStart(value: Boolean) {
        // The core-ktx edit block applies asynchronously: the in-memory value changes at once and
        // the disk write happens later. Every setter in this class works this way.
        preferences.edit { putBoolean(KEY_FIRST_START, value) }
    }

    /**
     * Only ever writes true; nothing in this class clears the flag again.
     */
    override fun setIsRootDeviceAnalyticsEventSent() {
        preferences.edit { putBoolean(KEY_ROOT_EVENT_SENT, true) }
    }

    override fun getIsRootDeviceAnalyticsEventSent(): Boolean =
        preferences.getBoolean(KEY_ROOT_EVENT_SENT, false)

    override fun setDateOfLastAccountExpirationAlert(date: Long) {
        preferences.edit { putLong(KEY_ACCOUNT_EXPIRATION_ALERT_DATE, date) }
    }

    /**
     * Returns 0 when no alert date was ever stored.
     */
    override val dateOfLastAccountExpirationAlert: Long
        get() = preferences.getLong(KEY_ACCOUNT_EXPIRATION_ALERT_DATE, 0)

    override val lastPostLoginDate: Long
        get() = preferences.getLong(KEY_LAST_POST_LOGIN_DATE, 0)

    /**
     * The push service whose token is kept: Huawei when only a Huawei token is there.
     */
    override val pushType: String
        get() = if (preferences.getString(KEY_FCM_TOKEN, "").isNullOrEmpty() &&
            !preferences.getString(KEY_HUAWEI_TOKEN, "").isNullOrEmpty()
        ) PUSH_TYPE_HUAWEI else PUSH_TYPE_FCM

    override fun setLastPostLoginDate(timeMillis: Long) {
        preferences.edit { putLong(KEY_LAST_POST_LOGIN_DATE, timeMillis) }
    }

    /**
     * True when the build is signed with test keys or a su binary is found.
     */
    override val isDeviceRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    /**
     * Reads the bundled asset on every call, so it always reflects the packaged icon list and
     * never a stored copy.
     */
    override fun loadUnitIcons(): MutableList<UnitIconData> {
        val json = try {
            context.assets.open(UNIT_ICONS_ASSET).bufferedReader().use { it.readText() }
        } catch (e: java.io.IOException) {
            // A missing or unreadable asset gives an empty list instead of an exception.
            return mutableListOf()
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // UnitIconData objects and not maps. Gson returns null for empty input, which falls back
        // to an empty list.
        return gson.fromJson(json, object : TypeToken<MutableList<UnitIconData>>() {}.type)
            ?: mutableListOf()
    }

    override val isFontScaleEventSent: Boolean
        get() = preferences.getBoolean(KEY_FONT_SCALE_EVENT_SENT, false)

    override val showZoomButton: Boolean
        get() = preferences.getBoolean(KEY_SHOW_ZOOM_BUTTON, false)

    override fun setShowZoomButton(show: Boolean) {
        preferences.edit { putBoolean(KEY_SHOW_ZOOM_BUTTON, show) }
    }

    override fun setFontScaleEventSent(isSent: Boolean) {
        preferences.edit { putBoolean(KEY_FONT_SCALE_EVENT_SENT, isSent) }
    }

    override fun setFcmToken(token: String) {
        preferences.edit { putString(KEY_FCM_TOKEN, token) }
    }

    /**
     * The Firebase token, or the Huawei one when there is no Firebase token; empty when neither.
     */
    override fun getFcmOrHuaweiToken(): String {
        // getString may return null by its platform signature, so null is turned into an empty
        // string before the check.
        val fcmToken = preferences.getString(KEY_FCM_TOKEN, "") ?: ""
        // The Huawei token is read only when the Firebase token is empty. For example, "" and
        // "abc" give "abc", and "" and "" give "".
        return fcmToken.ifEmpty { preferences.getString(KEY_HUAWEI_TOKEN, "") ?: "" }
    }

    override fun setHuaweiPushToken(token: String) {
        preferences.edit { putString(KEY_HUAWEI_TOKEN, token) }
    }

    /**
     * Null when package info cannot be read. PackageInfoCompat joins the major and minor version
     * code into one Long on every API level.
     */
    override fun getCurrentVersionCode(): Long? = packageInfo()?.let { PackageInfoCompat.getLongVersionCode(it) }

    /**
     * Build.VERSION.RELEASE is a platform string, for example "14".
     */
    override fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    override fun getIncrementedLaterCount(userId: Long): Int = increment(KEY_LATER_COUNT, userId)

    override fun getIncrementedSurveyLaterCount(userId: Long): Int = increment(KEY_SURVEY_LATER_COUNT, userId)

    /**
     * Adds one to the user's counter and returns the new value.
     */
    private fun increment(name: String, userId: Long): Int {
        // The counter key holds the user id but not the server, so one user's count is shared
        // across servers. For example, "rate_later_count_42".
        val key = "${name}_$userId"
        // A missing key counts as 0, so the first call returns 1. With 2 stored, the call returns
        // 3 and stores 3.
        val count = preferences.getInt(key, 0) + 1
        preferences.edit { putInt(key, count) }
        return count
    }

    /**
     * A random id made on first use and kept from then on.
     */
    override fun getUserUniqueId(): String {
        // Once an id is stored, it is returned unchanged. Because edit updates memory at once, a
        // second call right after the first already sees the new id.
        preferences.getString(KEY_USER_UNIQUE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        preferences.edit { putString(KEY_USER_UNIQUE_ID, id) }
        return id
    }

    /**
     * versionName can be null in PackageInfo, and a failed lookup also gives null; both become an
     * empty string.
     */
    override fun getVersionName(): String = packageInfo()?.versionName ?: ""

    override fun isClusteringAlreadyChangedAutomatically(): Boolean =
        preferences.getBoolean(KEY_CLUSTERING_CHANGED, false)

    override fun setClusteringAlreadyChangedAutomatically(value: Boolean) {
        preferences.edit { putBoolean(KEY_CLUSTERING_CHANGED, value) }
    }

    override fun setLastVersionCode(versionCode: Long) {
        preferences.edit { putLong(KEY_LAST_VERSION_CODE, versionCode) }
    }

    /** 0 until a version is stored (CheckWhatsNew stores it on each root start). */
    override fun getLastVersionCode(): Long? = preferences.getLong(KEY_LAST_VERSION_CODE, 0)

    /**
     * The package name of the running app, read from the context on each call.
     */
    override fun getAppId(): String = context.packageName

    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Maps a failed version lookup to 0 so callers always get a number.
     */
    override fun getAppVersionCode(): Long = getCurrentVersionCode() ?: 0

    override fun setBlockScreenMode(mode: Int) {
        preferences.edit { putInt(KEY_BLOCK_SCREEN_MODE, mode) }
    }

    /**
     * When no mode was ever set, returns DEFAULT_BLOCK_SCREEN_MODE instead of 0.
     */
    override fun getBlockScreenMode(): Int = preferences.getInt(KEY_BLOCK_SCREEN_MODE, DEFAULT_BLOCK_SCREEN_MODE)

    /**
     * Returns 0 when the user has chosen no version to skip.
     */
    override fun getVersionCodeToSkip(): Int = preferences.getInt(KEY_VERSION_CODE_TO_SKIP, 0)

    override fun setVersionCodeToSkip(versionCode: Int) {
        preferences.edit { putInt(KEY_VERSION_CODE_TO_SKIP, versionCode) }
    }

    override fun setRateLaterDate(timeMillis: Long) {
        preferences.edit { putLong(KEY_RATE_LATER_DATE, timeMillis) }
    }

    override fun getRateLaterDate(): Long = preferences.getLong(KEY_RATE_LATER_DATE, 0)

    override fun setSurveyLaterDate(timeMillis: Long) {
        preferences.edit { putLong(KEY_SURVEY_LATER_DATE, timeMillis) }
    }

    override fun getSurveyLaterDate(): Long = preferences.getLong(KEY_SURVEY_LATER_DATE, 0)

    override fun getFirstInstallDate(): Long = preferences.getLong(KEY_FIRST_INSTALL_DATE, 0)

    override fun setFirstInstallDate(timeMillis: Long) {
        preferences.edit { putLong(KEY_FIRST_INSTALL_DATE, timeMillis) }
    }

    override fun isPushesDialogShown(): Boolean = preferences.getBoolean(KEY_PUSHES_DIALOG_SHOWN, false)

    override fun setPushesDialogShown(isShown: Boolean) {
        preferences.edit { putBoolean(KEY_PUSHES_DIALOG_SHOWN, isShown) }
    }

    override fun getRingtoneId(): Int = preferences.getInt(KEY_RINGTONE_ID, 0)

    override fun setRingtoneId(ringtoneId: Int) {
        preferences.edit { putInt(KEY_RINGTONE_ID, ringtoneId) }
    }

    /**
     * Tells "never set" apart from a stored 0, which getRingtoneId cannot do because its default
     * is also 0.
     */
    override fun isRingtoneIdPropertyNotExist(): Boolean = !preferences.contains(KEY_RINGTONE_ID)

    override fun getLastUpdateDate(): Long = preferences.getLong(KEY_LAST_UPDATE_DATE, 0)

    override fun setRateDialogShown(shown: Boolean) {
        preferences.edit { putBoolean(KEY_RATE_DIALOG_SHOWN, shown) }
    }

    override fun isRateDialogShown(): Boolean = preferences.getBoolean(KEY_RATE_DIALOG_SHOWN, false)

    override fun setLastUpdateDate(timeMillis: Long) {
        preferences.edit { putLong(KEY_LAST_UPDATE_DATE, timeMillis) }
    }

    override fun setNeverShowRateDialog(b: Boolean) {
        preferences.edit { putBoolean(KEY_NEVER_SHOW_RATE_DIALOG, b) }
    }

    override fun getNeverShowRateDialog(): Boolean = preferences.getBoolean(KEY_NEVER_SHOW_RATE_DIALOG, false)

    override fun setNeverShowSurveyDialog(b: Boolean) {
        preferences.edit { putBoolean(KEY_NEVER_SHOW_SURVEY_DIALOG, b) }
    }

    override fun getNeverShowSurveyDialog(): Boolean = preferences.getBoolean(KEY_NEVER_SHOW_SURVEY_DIALOG, false)

    /**
     * Empty when the user has saved no order on this server yet.
     */
    override fun getNavigationMenuItems(userId: Long, serverUrl: String): MutableList<NavigationMenuItemData> =
        readList(key(KEY_NAVIGATION_MENU_ITEMS, userId, serverUrl),
            object : TypeToken<MutableList<NavigationMenuItemData>>() {})

    override fun setNavigationMenuItems(
        userId: Long,
        serverUrl: String,
        items: MutableList<NavigationMenuItemData>
    ) {
        // Each call replaces the whole stored list with its JSON form. getNavigationMenuItems
        // reads it back through readList under the same per-user, per-server key.
        preferences.edit { putString(key(KEY_NAVIGATION_MENU_ITEMS, userId, serverUrl), gson.toJson(items)) }
    }

    /**
     * Returns an empty list when nothing was saved for this user and server.
     */
    override fun getInfoSectionItems(userId: Long, serverUrl: String): MutableList<InfoSectionItemData> =
        readList(key(KEY_INFO_SECTION_ITEMS, userId, serverUrl),
            object : TypeToken<MutableList<InfoSectionItemData>>() {})

    override fun setInfoSectionItems(
        userId: Long,
        serverUrl: String,
        items: List<InfoSectionItemData>
    ) {
        // Serializes the given list as a whole, overwriting any earlier list for this account.
        preferences.edit { putString(key(KEY_INFO_SECTION_ITEMS, userId, serverUrl), gson.toJson(items)) }
    }

    /**
     * Shared reader for the JSON lists. A missing key, or JSON that Gson parses to null, yields a
     * new empty mutable list that the caller may change freely.
     */
    private fun <T> readList(key: String, type: TypeToken<MutableList<T>>): MutableList<T> {
        val json = preferences.getString(key, null) ?: return mutableListOf()
        return gson.fromJson<MutableList<T>>(json, type.type) ?: mutableListOf()
    }

    /**
     * Replaces the entire map, so the caller must pass the merged counts and not only the app that
     * changed.
     */
    override fun setMostUsedNavigationApps(map: Map<String, Int>) {
        preferences.edit { putString(KEY_MOST_USED_NAVIGATION_APPS, gson.toJson(map)) }
    }

    /**
     * How often each navigation app was chosen, by package name.
     */
    override fun getMostUsedNavigationApps(): Map<String, Int> {
        // A missing key returns an empty map. The TypeToken makes Gson read the values as Int and
        // not as Double.
        val json = preferences.getString(KEY_MOST_USED_NAVIGATION_APPS, null) ?: return mutableMapOf()
        return gson.fromJson<MutableMap<String, Int>>(json, object : TypeToken<MutableMap<String, Int>>() {}.type)
            ?: mutableMapOf()
    }

    /**
     * Uses the server-only key, so one alert date is shared by all accounts on that server.
     */
    override fun setDateOfLastLocalExpirationAlert(serverUrl: String, date: Long) {
        preferences.edit { putLong(key(KEY_LOCAL_EXPIRATION_ALERT_DATE, serverUrl), date) }
    }

    override fun getDateOfLastLocalExpirationAlert(serverUrl: String): Long =
        preferences.getLong(key(KEY_LOCAL_EXPIRATION_ALERT_DATE, serverUrl), 0)

    /**
     * False until set for the given server.
     */
    override fun isAlreadyLoggingExpiration(serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_LOGGING_EXPIRATION, serverUrl), false)

    override fun setIsAlreadyLoggingExpiration(serverUrl: String, b: Boolean) {
        preferences.edit { putBoolean(key(KEY_LOGGING_EXPIRATION, serverUrl), b) }
    }

    /**
     * Null when no notification name was ever saved for this account.
     */
    override fun getCheckedNotificationNameForFiltering(userId: Long, serverUrl: String): String? =
        preferences.getString(key(KEY_CHECKED_NOTIFICATION_NAME, userId, serverUrl), null)

    override fun setCheckedNotificationNameForFiltering(
        userId: Long,
        serverUrl: String,
        checkedNotificationName: String
    ) {
        preferences.edit { putString(key(KEY_CHECKED_NOTIFICATION_NAME, userId, serverUrl), checkedNotificationName) }
    }

    /**
     * Defaults to false for an account that never changed the switch.
     */
    override fun getNotificationSwitchStatus(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_NOTIFICATION_SWITCH, userId, serverUrl), false)

    override fun setNotificationSwitchStatus(userId: Long, serverUrl: String, isEnabled: Boolean) {
        preferences.edit { putBoolean(key(KEY_NOTIFICATION_SWITCH, userId, serverUrl), isEnabled) }
    }

    /**
     * Defaults to true, so the tooltip shows until it is turned off for this account.
     */
    override fun isNeedToShowIconTooltip(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_ICON_TOOLTIP, userId, serverUrl), true)

    override fun setIsNeedToShowIconTooltip(userId: Long, serverUrl: String, isNeed: Boolean) {
        preferences.edit { putBoolean(key(KEY_ICON_TOOLTIP, userId, serverUrl), isNeed) }
    }

    /**
     * True by default; hidePromoForIcons is the only method here that writes this key, and it
     * always writes false.
     */
    override fun isPromoForIconsRequired(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_PROMO_ICONS, userId, serverUrl), true)

    override fun hidePromoForIcons(userId: Long, serverUrl: String) {
        preferences.edit { putBoolean(key(KEY_PROMO_ICONS, userId, serverUrl), false) }
    }

    override fun isNeedToShowInfoTooltip(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_INFO_TOOLTIP, userId, serverUrl), true)

    override fun setIsNeedToShowInfoTooltip(userId: Long, serverUrl: String, isNeed: Boolean) {
        preferences.edit { putBoolean(key(KEY_INFO_TOOLTIP, userId, serverUrl), isNeed) }
    }

    /**
     * The tab is stored as a plain Int with no range check.
     */
    override fun setNotificationTab(userId: Long, serverUrl: String, notificationTab: Int) {
        preferences.edit { putInt(key(KEY_NOTIFICATION_TAB, userId, serverUrl), notificationTab) }
    }

    /**
     * Returns 0 when no tab was stored for this user and server.
     */
    override fun getNotificationTab(userId: Long, serverUrl: String): Int =
        preferences.getInt(key(KEY_NOTIFICATION_TAB, userId, serverUrl), 0)

    /**
     * A global setting shared by all accounts; defaults to true.
     */
    override fun isUnitsMonitoringMode(): Boolean = preferences.getBoolean(KEY_UNITS_MONITORING_MODE, true)

    override fun setIsUnitsMonitoringMode(isUnits: Boolean) {
        preferences.edit { putBoolean(KEY_UNITS_MONITORING_MODE, isUnits) }
    }

    /**
     * Each half defaults to 0 on its own, so an unset state reads as Pair(0, 0).
     */
    override fun getUnitInfoTab(): Pair<Int, Int> =
        Pair(preferences.getInt(KEY_UNIT_INFO_TAB_FIRST, 0), preferences.getInt(KEY_UNIT_INFO_TAB_SECOND, 0))

    override fun setUnitInfoTab(tab: Pair<Int, Int>) {
        // Both halves are written in one edit, so they are applied together and never out of step.
        preferences.edit {
            putInt(KEY_UNIT_INFO_TAB_FIRST, tab.first)
            putInt(KEY_UNIT_INFO_TAB_SECOND, tab.second)
        }
    }

    /**
     * Off by default for each user and server.
     */
    override fun isShowNotificationEventsInHistory(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_NOTIFICATION_EVENTS_IN_HISTORY, userId, serverUrl), false)

    override fun setShowNotificationEventsInHistory(userId: Long, serverUrl: String, show: Boolean) {
        preferences.edit { putBoolean(key(KEY_NOTIFICATION_EVENTS_IN_HISTORY, userId, serverUrl), show) }
    }

    /**
     * True until hidePromoForMonitoringListSwipe stores false for this user and server.
     */
    override fun isPromoForMonitoringListSwipeRequired(userId: Long, serverUrl: String): Boolean =
        preferences.getBoolean(key(KEY_PROMO_MONITORING_SWIPE, userId, serverUrl), true)

    override fun hidePromoForMonitoringListSwipe(userId: Long, serverUrl: String) {
        preferences.edit { putBoolean(key(KEY_PROMO_MONITORING_SWIPE, userId, serverUrl), false) }
    }

    /**
     * getPackageInfo(String, Int) is deprecated from API 33 in favour of the PackageInfoFlags
     * overload, so the warning is suppressed here.
     */
    @Suppress("DEPRECATION")
    private fun packageInfo() = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        null
    }
}
