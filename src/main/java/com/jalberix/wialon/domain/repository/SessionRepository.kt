/*
 * Every member is synchronous: none takes a callback or returns a deferred value, so callers
 * choose the thread. The monitoring members take an isHosting flag that splits each list in two.
 * Several getters are paired with setters of a different shape, as noted where they occur.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings

/**
 * The signed-in session: sign-in and sign-out, the user, the monitoring lists, server time and the
 * per-user settings kept with the session.
 */
interface SessionRepository {

    // region sign-in
    fun getSid(): String
    fun getUserId(): Long
    fun getUser(): AppUser
    fun setToken(token: String)
    fun getToken(): String
    /**
     * Both sign-in calls return Unit, so a failed sign-in can only be reported by throwing.
     */
    fun login(token: String)
    fun loginWithHash(hash: String)
    /**
     * Takes the session id as an argument, as logout and changeToken also do, rather than reading
     * getSid.
     */
    fun checkSession(sid: String)
    /**
     * isNeedToRemoveToken defaults to false, so logout(sid) alone passes false. Java callers get
     * no default and must pass the flag.
     */
    fun logout(sid: String, isNeedToRemoveToken: Boolean = false)
    fun changeToken(sid: String)
    fun canChangePassword(): Boolean
    // endregion

    // region resource and measures
    fun getResourceId(): Long
    fun getGPRSDuration(): Long?
    val userMoveDuration: Long
    val measureSystem: Int
    val currentResourceMeasureSystem: Int
    fun getResourceMeasureSystem(resourceId: Long): Int
    // endregion

    // region server time
    fun setServerTime(serverTime: Long)
    fun getServerTimeWithZone(): ServerTime
    // endregion

    // region monitoring list
    fun isUnitsMonitoringMode(): Boolean
    /**
     * A Boolean pair for the units tab, next to the Int-valued pair
     * getMonitoringMode/setMonitoringMode.
     */
    fun setIsUnitsMonitoringMode(isUnits: Boolean)
    fun getMonitoringMode(): Int
    fun setMonitoringMode(mode: Int)
    val isHostingMonitoringMode: Boolean
    val isNewUnitsAvailable: Boolean
    fun clearNewUnits()
    fun addNewUnits()
    /**
     * isHosting selects one of two separate id lists; the monitoring table likewise has an
     * isHosting column beside unitId and groupId.
     */
    fun getMonitoringGroupsIds(isHosting: Boolean): List<Long>
    fun getMonitoringUnitIds(isHosting: Boolean, isUnitsTab: Boolean): List<Long>
    fun updateMonitoringIds(units: List<Long>, isHosting: Boolean)
    /**
     * Overload of the list form that takes a map from group id to its unit ids; Kotlin picks the
     * form by argument type.
     */
    fun updateMonitoringIds(groups: Map<Long, List<Long>>, isHosting: Boolean)
    var addUnitsIfMonitoringListIsEmpty: Boolean
    fun createLocatorUrl(time: Long, unitsIds: LongArray): String
    // endregion

    // region push registration
    fun isSameMobileAppProperties(currentAppName: String, currentAppId: String, currentDevice: String): Boolean
    fun isSamePushTokens(): Boolean
    // endregion

    // region video
    val videoUnitForMap: AppUnit?
    fun getVideoToken(): String
    /**
     * SettingsRepository declares the same pair with identical signatures.
     */
    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings)
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettings?
    // endregion

    // region screens and sections
    /** (tab, sub-tab) last shown on the unit info screen. */
    var unitInfoTab: Pair<Int, Int>
    fun getNavigationMenuItems(): List<NavigationMenuItem>
    fun setNavigationMenuItems(items: List<NavigationMenuItem>)
    fun getInfoSectionItems(): List<InfoSectionItem>
    fun setInfoSectionItems(items: List<InfoSectionItem>)
    fun isNeedToShowInfoTooltip(): Boolean
    fun setIsNeedToShowInfoTooltip(value: Boolean)
    fun isNeedToShowIconTooltip(): Boolean
    fun setIsNeedToShowIconTooltip(value: Boolean)
    fun getGeoFencesTab(): Int
    /**
     * Takes a Boolean while getGeoFencesTab returns an Int, so a value does not pass straight from
     * one to the other.
     */
    fun setGeoFencesTab(isGroup: Boolean)
    fun getNotificationTab(): Int
    fun setNotificationTab(notificationTab: Int)
    /**
     * The getter is nullable but the setter takes a non-null name, so nothing in this interface
     * sets the value back to null.
     */
    fun getCheckedNotificationNameForFiltering(): String?
    fun setCheckedNotificationNameForFiltering(checkedNotificationName: String)
    fun isPromoForIconsRequired(): Boolean
    /**
     * Promo flags only switch off: each pair has a check and a hide call, and nothing shows the
     * promo again.
     */
    fun hidePromoForIcons()
    fun isPromoForMonitoringListSwipeRequired(): Boolean
    fun hidePromoForMonitoringListSwipe()
    // endregion

    // region local server expiration
    /** Null when no expiration date applies. */
    fun getDateOfLocalExpiration(): Long?
    fun getDateOfExpirationAlert(): Pair<Long, String>
    fun isAlreadyLoggingExpiration(): Boolean
    fun setIsAlreadyLoggingExpiration(value: Boolean)
    /**
     * Returns a non-null Long, unlike getDateOfLocalExpiration, so a value exists even before any
     * alert has been recorded.
     */
    fun getDateOfLastLocalExpirationAlert(): Long
    fun setDateOfLastLocalExpirationAlert(date: Long)
    // endregion

    // region geofences shown on the map
    /** Resource id to the ids of its geofences shown on the map. */
    fun getShownGeoFences(): HashMap<Long, List<Long>>
    fun getShownGeoFencesInGroups(): HashMap<Long, List<Long>>
    /**
     * resId is nullable, and the two trailing flags default to false, so a usual call passes only
     * resId, zoneIds and visible.
     */
    fun changeGeoFencesVisibility(
        resId: Long?,
        zoneIds: List<Long>,
        visible: Boolean,
        isOnGroup: Boolean = false,
        isRemoved: Boolean = false
    )
    // endregion

    // region analytics flags
    var logEnablingOfDriverNamesOnMap: Boolean
    var postUnitSearchAnalytics: Boolean
    var postUnitGroupSearchAnalytics: Boolean
    var postGeoFenceSearchAnalytics: Boolean
    var postGeoFenceGroupSearchAnalytics: Boolean
    // endregion
}
