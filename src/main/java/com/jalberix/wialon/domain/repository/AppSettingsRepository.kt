/*
 * Declares persisted app settings and device facts. These cover install and update dates,
 * first-start and one-time analytics flags, and rate and survey dialog state with later dates and
 * per-user counters. They also cover screen block mode, version info, navigation-app usage counts,
 * push tokens and a unit icon load.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UnitIconsModel

interface AppSettingsRepository {
    fun setFirstInstallDate(timeInMillis: Long)
    fun getFirstInstallDate(): Long
    fun setLastUpdateDate(timeInMillis: Long)
    fun getLastUpdateDate(): Long
    fun isFirstStart(): Boolean
    fun setIsFirstStart(isFirstStart: Boolean)
    fun setIsFontScaleEventSent(isAnalyticsEventSent: Boolean)
    fun isFontScaleEventSent(): Boolean
    fun isRootDeviceAnalyticsEventSent(): Boolean
    /**
     * Unlike setIsFontScaleEventSent, this setter takes no argument, so the flag can be set but
     * not cleared through this interface.
     */
    fun setIsRootDeviceAnalyticsEventSent()
    /**
     * The returned count is tied to the given user id. The survey counter below takes a user id
     * the same way.
     */
    fun getIncrementedLaterCount(currentUserId: Long): Int
    fun setDateOfLastAccountExpirationAlert(dateOfLastAccountExpirationAlert: Long)
    fun setNeverShowRateDialog(neverShowRateDialog: Boolean)
    fun setRateLaterDate(rateLaterDate: Long)
    fun setVersionCodeToSkip(versionCodeToSkip: Int)
    fun setDontShowRateDialog(dontShowRateDialog: Boolean)
    fun setLastVersionCode(versionCode: Long)
    fun setNeverShowSurveyDialog(neverShowSurveyDialog: Boolean)
    fun setSurveyLaterDate(rateLaterDate: Long)
    fun getIncrementedSurveyLaterCount(currentUserId: Long): Int
    /**
     * Last and current version codes and the version code to skip are nullable, so callers must
     * handle an absent value.
     */
    fun getLastVersionCode(): Long?
    fun getVersionName(): String
    fun getCurrentVersionCode(): Long?
    fun getBlockScreenMode(): Int
    fun setBlockScreenMode(index: Int)
    fun getNeverShowRateDialog(): Boolean
    fun getRateLaterDate(): Long
    fun getVersionCodeToSkip(): Int?
    fun isDontShowRateDialog(): Boolean
    fun getSurveyLaterDate(): Long
    fun getNeverShowSurveyDialog(): Boolean

    fun getUserUniqueId(): String
    fun getOsVersion(): String
    fun isDeviceRooted(): Boolean
    fun isAppWhiteLabeled(): Boolean
    /**
     * This is the only member here that takes a session id.
     */
    fun loadUnitIcons(sid: String): UnitIconsModel
    /**
     * Keys are strings mapped to Int counts.
     */
    fun getMostUsedNavigationApps(): Map<String, Int>
    fun setMostUsedNavigationApps(map: Map<String, Int>)
    fun setFcmToken(token: String)
    fun setHuaweiPushToken(token: String)
    fun getFcmOrHuaweiToken() : String

}
