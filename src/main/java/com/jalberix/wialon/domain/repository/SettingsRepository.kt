/*
 * Settings contract that mixes reads (server address, the loaded Settings), permission queries and
 * single-value save calls. No save call returns a value, so failures can surface only as
 * exceptions.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings

interface SettingsRepository {
    fun getServerUrl(): String
    fun canChangeServer(): Boolean
    /**
     * Stream settings are kept per unit. The file variants below add a fileTimestamp string, so
     * each video file keeps its own camera visibility.
     */
    fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettings?
    fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings)
    fun getVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String): UnitStreamsSettings?
    fun saveVideoFilesCameraVisibilitySettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings)
    fun loadSettings(): Settings
    fun saveIsShowNotificationEventsInHistory(value: Boolean)
    fun isLocalVersionLowerThan2204(): Boolean
    fun isLocalVersionLowerThan2304(): Boolean
    /**
     * Sends the queued server-side settings in one batch.
     */
    fun saveSettings()
    fun saveClusteringAlreadyChangedAutomatically(value: Boolean)
    fun saveBlockScreenMode(mode: Int)
    fun saveMapLayer(layer: Int)
    /**
     * Gives a single answer, unlike canCrudGeoFences, which answers per resource id.
     */
    fun canCrudNotification(): Boolean
    fun canCreateGeoFencesNotification(): Boolean
    /**
     * Resource id to whether geofences of that resource may be created, edited and deleted.
     */
    fun canCrudGeoFences(): Map<Long, Boolean>
    fun saveClustering(isClustering: Boolean)
    fun saveUseIcon(isUseIcon: Boolean)
    fun saveUseName(isUseUnitName: Boolean)
    fun saveUseDriverName(isUseDriverName: Boolean)
    fun saveUseUnitTrace(isUseUnitTrace: Boolean)
    fun saveGeoFences(isUseGeofences: Boolean)
    fun saveGeoFencesInsteadLayer(isUseGeoFencesInsteadLayer: Boolean)
    fun saveUseGoogleTraffic(useGoogleTraffic: Boolean)
    fun saveShowZoomButton(showZoomButton: Boolean)
    fun saveRingtoneId(ringtoneId: Int)
}
