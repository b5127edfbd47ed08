/*
 * Exposes the app's settings to the domain layer by forwarding each AppSettingsRepository call to
 * the injected AppSettingsLocal, which holds all state; the class keeps no field besides that
 * reference. Only loadUnitIcons adds work: it converts stored icon records to domain objects and
 * wraps them with a server image URL and the caller's session id. Calls need no order here, and
 * any ordering rule, such as writing a value before reading it, is up to AppSettingsLocal.
 */
package com.jalberix.wialon.data.repository.application

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.toDomain
import com.jalberix.wialon.domain.entities.UnitIconsModel
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

/**
 * Built through javax.inject; the single AppSettingsLocal it receives is the source and sink for
 * every setting below, so replacing it changes where all values live.
 */
class AppSettingsDataRepository @Inject constructor(
    private val appSettingsLocal: AppSettingsLocal
) : AppSettingsRepository {

    override fun setIsRootDeviceAnalyticsEventSent() {
        appSettingsLocal.setIsRootDeviceAnalyticsEventSent()
    }

    override fun isRootDeviceAnalyticsEventSent(): Boolean {
        return appSettingsLocal.getIsRootDeviceAnalyticsEventSent()
    }

    override fun isDeviceRooted(): Boolean {
        return appSettingsLocal.isDeviceRooted
    }

    override fun setDateOfLastAccountExpirationAlert(date: Long) {
        appSettingsLocal.setDateOfLastAccountExpirationAlert(date)
    }

    override fun loadUnitIcons(sid: String): UnitIconsModel {
        return appSettingsLocal.loadUnitIcons().mapTo(mutableListOf()) { it.toDomain() }.run {
            UnitIconsModel(
                UrlSource.mainApiUrl + "/avl_library_image/0/32/", sid,
                this
            )
        }
    }

    override fun setIsFirstStart(isFirstStart: Boolean) {
        appSettingsLocal.setFirstStart(isFirstStart)
    }

    override fun isFirstStart(): Boolean {
        return appSettingsLocal.isFirstStart
    }

    override fun isFontScaleEventSent(): Boolean {
        return appSettingsLocal.isFontScaleEventSent
    }

    override fun setIsFontScaleEventSent(isFontScaleEventSent: Boolean) {
        appSettingsLocal.setFontScaleEventSent(isFontScaleEventSent)
    }

    override fun isAppWhiteLabeled() = appSettingsLocal.isAppWhiteLabeled

    override fun setFcmToken(token: String) {
        appSettingsLocal.setFcmToken(token)
    }

    override fun setHuaweiPushToken(token: String) {
        appSettingsLocal.setHuaweiPushToken(token)
    }

    override fun getFcmOrHuaweiToken(): String {
        return appSettingsLocal.getFcmOrHuaweiToken()
    }

    override fun getCurrentVersionCode(): Long? {
        return appSettingsLocal.getCurrentVersionCode()
    }

    override fun getOsVersion(): String {
        return appSettingsLocal.getOsVersion()
    }

    /**
     * Any counting or storing the name implies happens inside AppSettingsLocal; the Int comes back
     * unchanged, keyed by userId, and the survey variant below works the same way.
     */
    override fun getIncrementedLaterCount(userId: Long): Int {
        return appSettingsLocal.getIncrementedLaterCount(userId)
    }

    override fun getIncrementedSurveyLaterCount(userId: Long): Int {
        return appSettingsLocal.getIncrementedSurveyLaterCount(userId)
    }

    override fun getUserUniqueId(): String {
        return appSettingsLocal.getUserUniqueId()
    }

    override fun getVersionName(): String {
        return appSettingsLocal.getVersionName()
    }

    /**
     * The return type is inferred from AppSettingsLocal.getLastVersionCode, a nullable Long, so a
     * null from the store reaches callers as is.
     */
    override fun getLastVersionCode() = appSettingsLocal.getLastVersionCode()

    override fun setLastVersionCode(versionCode: Long) {
        appSettingsLocal.setLastVersionCode(versionCode)
    }

    override fun setBlockScreenMode(mode: Int) {
        appSettingsLocal.setBlockScreenMode(mode)
    }

    override fun getBlockScreenMode(): Int {
        return appSettingsLocal.getBlockScreenMode()
    }

    /**
     * The local getter returns a non-null Int that is widened to Int? only to match the repository
     * contract, so this implementation never yields null.
     */
    override fun getVersionCodeToSkip(): Int? {
        return appSettingsLocal.getVersionCodeToSkip()
    }

    override fun setVersionCodeToSkip(versionCode: Int) {
        appSettingsLocal.setVersionCodeToSkip(versionCode)
    }

    override fun setRateLaterDate(timeMillis: Long) {
        appSettingsLocal.setRateLaterDate(timeMillis)
    }

    override fun getRateLaterDate(): Long {
        return appSettingsLocal.getRateLaterDate()
    }

    override fun setSurveyLaterDate(timeMillis: Long) {
        appSettingsLocal.setSurveyLaterDate(timeMillis)
    }

    override fun getSurveyLaterDate(): Long {
        return appSettingsLocal.getSurveyLaterDate()
    }

    override fun getFirstInstallDate(): Long {
        return appSettingsLocal.getFirstInstallDate()
    }

    override fun setFirstInstallDate(timeMillis: Long) {
        appSettingsLocal.setFirstInstallDate(timeMillis)
    }

    /**
     * The flag is written through setRateDialogShown and read back through isRateDialogShown
     * below, so these two repository names map onto that local pair.
     */
    override fun setDontShowRateDialog(shown: Boolean) {
        appSettingsLocal.setRateDialogShown(shown)
    }

    override fun isDontShowRateDialog(): Boolean {
        return appSettingsLocal.isRateDialogShown()
    }

    override fun setLastUpdateDate(timeMillis: Long) {
        appSettingsLocal.setLastUpdateDate(timeMillis)
    }

    override fun getLastUpdateDate(): Long {
        return appSettingsLocal.getLastUpdateDate()
    }

    override fun setNeverShowRateDialog(b: Boolean) {
        appSettingsLocal.setNeverShowRateDialog(b)
    }

    override fun getNeverShowRateDialog(): Boolean {
        return appSettingsLocal.getNeverShowRateDialog()
    }

    override fun setNeverShowSurveyDialog(b: Boolean) {
        appSettingsLocal.setNeverShowSurveyDialog(b)
    }

    override fun getNeverShowSurveyDialog(): Boolean {
        return appSettingsLocal.getNeverShowSurveyDialog()
    }

    /**
     * The map goes through as given, String keys to Int values; how it is stored or copied is up
     * to AppSettingsLocal.
     */
    override fun setMostUsedNavigationApps(map: Map<String, Int>) {
        appSettingsLocal.setMostUsedNavigationApps(map)
    }

    override fun getMostUsedNavigationApps(): Map<String, Int> {
        return appSettingsLocal.getMostUsedNavigationApps()
    }

}
