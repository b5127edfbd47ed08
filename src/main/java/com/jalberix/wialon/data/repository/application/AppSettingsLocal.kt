/*
 * Declares the contract for locally stored application settings that repositories read and write,
 * ranging from global flags and version codes to values scoped by server URL alone or by user id
 * and server URL together. Implementations own all state, and callers such as
 * AppSettingsDataRepository pass values straight through. Several values are read as properties
 * while their writes are separate functions, so a getter and its setter may differ in form.
 */
package com.jalberix.wialon.data.repository.application

import com.jalberix.wialon.data.model.InfoSectionItemData
import com.jalberix.wialon.data.model.NavigationMenuItemData
import com.jalberix.wialon.data.model.UnitIconData

interface AppSettingsLocal {

    val isAppWhiteLabeled: Boolean

    val isFirstStart: Boolean

    fun setFirstStart(value: Boolean)

    /**
     * Takes no argument, so through this interface the flag can only be marked as sent, never
     * cleared.
     */
    fun setIsRootDeviceAnalyticsEventSent()

    fun getIsRootDeviceAnalyticsEventSent(): Boolean

    fun setDateOfLastAccountExpirationAlert(date: Long)

    val dateOfLastAccountExpirationAlert: Long

    val lastPostLoginDate: Long

    val pushType: String

    fun setLastPostLoginDate(timeMillis: Long)

    val isDeviceRooted: Boolean

    fun loadUnitIcons(): MutableList<UnitIconData>

    val isFontScaleEventSent: Boolean

    val showZoomButton: Boolean

    fun setShowZoomButton(show: Boolean)

    fun setFontScaleEventSent(isSent: Boolean)

    fun setFcmToken(token: String)

    /**
     * One getter serves both token setters; which stored token it returns is decided by the
     * implementation.
     */
    fun getFcmOrHuaweiToken(): String

    fun setHuaweiPushToken(token: String)

    fun getCurrentVersionCode(): Long?

    fun getOsVersion(): String

    fun getIncrementedLaterCount(userId: Long): Int

    fun getIncrementedSurveyLaterCount(userId: Long): Int

    fun getUserUniqueId(): String

    fun getVersionName(): String

    fun isClusteringAlreadyChangedAutomatically(): Boolean

    fun setClusteringAlreadyChangedAutomatically(value: Boolean)

    fun setLastVersionCode(versionCode: Long)

    /**
     * Nullable, unlike getAppVersionCode, so callers must handle a null result.
     */
    fun getLastVersionCode(): Long?

    fun getAppId(): String

    fun getAppName(): String

    fun getAppVersionCode(): Long

    fun setBlockScreenMode(mode: Int)

    fun getBlockScreenMode(): Int

    /**
     * Non-null here, although AppSettingsDataRepository widens it to Int? for its own contract.
     */
    fun getVersionCodeToSkip(): Int

    fun setVersionCodeToSkip(versionCode: Int)

    fun setRateLaterDate(timeMillis: Long)

    fun getRateLaterDate(): Long

    fun setSurveyLaterDate(timeMillis: Long)

    fun getSurveyLaterDate(): Long

    fun getFirstInstallDate(): Long

    fun setFirstInstallDate(timeMillis: Long)

    fun isPushesDialogShown(): Boolean

    fun setPushesDialogShown(isShown: Boolean)

    fun getRingtoneId(): Int

    fun setRingtoneId(ringtoneId: Int)

    fun isRingtoneIdPropertyNotExist(): Boolean

    fun getLastUpdateDate(): Long

    fun setRateDialogShown(shown: Boolean)

    fun isRateDialogShown(): Boolean

    fun setLastUpdateDate(timeMillis: Long)

    fun setNeverShowRateDialog(b: Boolean)

    fun getNeverShowRateDialog(): Boolean

    fun setNeverShowSurveyDialog(b: Boolean)

    fun getNeverShowSurveyDialog(): Boolean

    /**
     * Keyed by both userId and serverUrl, so the same user id on two servers gets separate lists;
     * this setter takes a MutableList while setInfoSectionItems takes a plain List.
     */
    fun getNavigationMenuItems(userId: Long, serverUrl: String): MutableList<NavigationMenuItemData>

    fun setNavigationMenuItems(
        userId: Long,
        serverUrl: String,
        items: MutableList<NavigationMenuItemData>
    )

    fun getInfoSectionItems(userId: Long, serverUrl: String): MutableList<InfoSectionItemData>

    fun setInfoSectionItems(
        userId: Long,
        serverUrl: String,
        items: List<InfoSectionItemData>
    )


    fun setMostUsedNavigationApps(map: Map<String, Int>)

    fun getMostUsedNavigationApps(): Map<String, Int>

    /**
     * Scoped by serverUrl alone, unlike the per-user values further down.
     */
    fun setDateOfLastLocalExpirationAlert(serverUrl: String, date: Long)

    fun getDateOfLastLocalExpirationAlert(serverUrl: String): Long

    fun isAlreadyLoggingExpiration(serverUrl: String): Boolean

    fun setIsAlreadyLoggingExpiration(serverUrl: String, b: Boolean)

    fun getCheckedNotificationNameForFiltering(userId: Long, serverUrl: String): String?

    fun setCheckedNotificationNameForFiltering(
        userId: Long,
        serverUrl: String,
        checkedNotificationName: String
    )

    fun getNotificationSwitchStatus(userId: Long, serverUrl: String): Boolean

    fun setNotificationSwitchStatus(userId: Long, serverUrl: String, isEnabled: Boolean)

    fun isNeedToShowIconTooltip(userId: Long, serverUrl: String): Boolean

    fun setIsNeedToShowIconTooltip(userId: Long, serverUrl: String, isNeed: Boolean)

    fun isPromoForIconsRequired(userId: Long, serverUrl: String): Boolean

    /**
     * Nothing here sets the promo back to required, so through this interface hiding it is
     * one-way; the monitoring-list swipe promo at the end follows the same pattern.
     */
    fun hidePromoForIcons(userId: Long, serverUrl: String)

    fun isNeedToShowInfoTooltip(userId: Long, serverUrl: String): Boolean

    fun setIsNeedToShowInfoTooltip(userId: Long, serverUrl: String, isNeed: Boolean)

    fun setNotificationTab(userId: Long, serverUrl: String, notificationTab: Int)

    fun getNotificationTab(userId: Long, serverUrl: String): Int

    fun isUnitsMonitoringMode(): Boolean

    fun setIsUnitsMonitoringMode(isUnits: Boolean)

    /**
     * Both Ints travel together as one Pair and, unlike the notification tab above, are not scoped
     * by user or server.
     */
    fun getUnitInfoTab(): Pair<Int, Int>

    fun setUnitInfoTab(tab: Pair<Int, Int>)

    fun isShowNotificationEventsInHistory(userId: Long, serverUrl: String): Boolean

    fun setShowNotificationEventsInHistory(userId: Long, serverUrl: String, show: Boolean)

    fun isPromoForMonitoringListSwipeRequired(userId: Long, serverUrl: String): Boolean

    fun hidePromoForMonitoringListSwipe(userId: Long, serverUrl: String)
}
