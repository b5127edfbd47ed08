/*
 * Serves user settings from two local stores: session values in sessionLocal and app-wide values
 * in appSettingsLocal. Each save method compares the new value with the stored one and acts only
 * on a change, writing it locally and publishing SETTINGS_UPDATE. The map-related saves also queue
 * an encoded value under a short property key in the shared map. saveSettings later sends that map
 * in one batchRemote call and empties it, so several saves can be sent together. The access checks
 * read permission bits from the session's resource access values.
 */
package com.jalberix.wialon.data.repository

import android.content.Context

import com.jalberix.wialon.data.CustomProperty
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.repository.analytics.AnalyticsApi
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.notification.toData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.SettingsRepository

import javax.inject.Inject

class SettingsDataRepository @Inject constructor(
    private val context: Context,
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val batchRemote: BatchRemote,
    private val eventObservable: EventObservable,
    private val analyticsApi: AnalyticsApi
) : SettingsRepository {

    override fun getServerUrl(): String = sessionLocal.getServerUrl()

    /**
     * Pending server user properties, filled by the map-related saves and emptied by saveSettings.
     * A second change to the same setting before flushing overwrites the first; toggling m_gu on
     * and then off leaves "0".
     */
    val map: MutableMap<String, String> = mutableMapOf()
    override fun canChangeServer(): Boolean = sessionLocal.canChangeServer()

    /**
     * Returns null when nothing is stored for the unit; otherwise it maps the stored data form to
     * the domain type.
     */
    override fun getUnitStreamsSettings(
        unitId: Long
    ): UnitStreamsSettings? = sessionLocal.getUnitStreamsSettings(unitId)?.toDomain()

    /**
     * Always publishes VIDEO_SETTINGS_UPDATED, with no comparison against the previous value,
     * unlike the other save methods.
     */
    override fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettings) {
        sessionLocal.saveUnitStreamsSettings(unitId, settings.toData())
        eventObservable.notify(Event.VIDEO_SETTINGS_UPDATED)
    }

    override fun getVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String
    ): UnitStreamsSettings? = sessionLocal
        .getVideoFilesCameraVisibilitySettings(unitId, fileTimestamp)?.toDomain()

    /**
     * Keyed by unit and file timestamp, and it publishes no event, so observers are not told of
     * this change.
     */
    override fun saveVideoFilesCameraVisibilitySettings(
        unitId: Long,
        fileTimestamp: String,
        settings: UnitStreamsSettings
    ) {
        sessionLocal
            .saveVideoFilesCameraVisibilitySettings(unitId, fileTimestamp, settings.toData())
    }

    /**
     * Built by position, so the argument order must match the Settings constructor. The
     * notification-history flag is read per user id and main API URL.
     */
    override fun loadSettings() = Settings(
        sessionLocal.getUserId(),
        sessionLocal.getSid(),
        sessionLocal.getMapLayer(),
        sessionLocal.isGroupUnits(),
        appSettingsLocal.isClusteringAlreadyChangedAutomatically(),
        sessionLocal.isUseUnitIcon(),
        sessionLocal.isUseUnitName(),
        sessionLocal.isUseGeoFencesInsteadAddress(),
        sessionLocal.isUseGeoFences(),
        appSettingsLocal.showZoomButton,
        sessionLocal.isUseGoogleTraffic(),
        sessionLocal.isExpirationAlertFull(),
        appSettingsLocal.getRingtoneId(),
        appSettingsLocal.getBlockScreenMode(),
        appSettingsLocal.isShowNotificationEventsInHistory(
            sessionLocal.getUserId(),
            UrlSource.mainApiUrl
        ),
        UrlSource.mainApiUrl,
        sessionLocal.isUseDriverName(),
        sessionLocal.isUseUnitTrace(),
    )

    /**
     * Scoped to the current user id and main API URL, so each account on each server keeps its own
     * flag. The flag stays local and is never queued in map.
     */
    override fun saveIsShowNotificationEventsInHistory(value: Boolean) {
        if (appSettingsLocal.isShowNotificationEventsInHistory(
                sessionLocal.getUserId(),
                UrlSource.mainApiUrl
            ) != value
        ) {
            appSettingsLocal.setShowNotificationEventsInHistory(
                sessionLocal.getUserId(),
                UrlSource.mainApiUrl,
                value
            )
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun isLocalVersionLowerThan2204(): Boolean =
        sessionLocal.isLocalVersionLowerThan2204()

    override fun isLocalVersionLowerThan2304(): Boolean =
        sessionLocal.isLocalVersionLowerThan2304()

    /**
     * Does nothing when no change is pending. Otherwise it sends all queued properties in one
     * call, notifies, and then clears them so the same properties are not sent again.
     */
    override fun saveSettings() {
        if (map.isNotEmpty()) {
            batchRemote.updateUserProperties(
                sessionLocal.getUserId(), map, sessionLocal.getSid()
            )
            eventObservable.notify(Event.SETTINGS_UPDATE)
            map.clear()
        }
    }

    /**
     * Local-only settings like this one notify but add nothing to map, so saveSettings never sends
     * them.
     */
    override fun saveClusteringAlreadyChangedAutomatically(value: Boolean) {
        if (appSettingsLocal.isClusteringAlreadyChangedAutomatically() != value) {
            appSettingsLocal.setClusteringAlreadyChangedAutomatically(value)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveBlockScreenMode(mode: Int) {
        if (appSettingsLocal.getBlockScreenMode() != mode) {
            appSettingsLocal.setBlockScreenMode(mode)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * The analytics event is posted for any layer that passes Layers.isJalberixMap before the
     * change check, so selecting the same layer again still posts it. A changed layer is queued
     * under m_ml as a decimal string; for example, 3 becomes "3".
     */
    override fun saveMapLayer(layer: Int) {
        if (Layers.isJalberixMap(layer)) {
            analyticsApi.postEvent("jalberix_maps")
        }
        if (sessionLocal.getMapLayer() != layer) {
            sessionLocal.setMapLayer(layer)
            map["m_ml"] = layer.toString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * True only when bit 0x200000 is set in the current resource access. A null access counts as 0
     * and gives false. For example, 0x200001 gives true and 0x1FFFFF gives false.
     */
    override fun canCrudNotification(): Boolean =
        ((sessionLocal.getCurrentResourceAccess() ?: 0) and 0x200000).toLong() == 0x200000L

    /**
     * Requires both the notification access bit and the remote feature flag; the access check runs
     * first and short-circuits.
     */
    override fun canCreateGeoFencesNotification(): Boolean =
        canCrudNotification() && Features.isNotificationsTriggerGeoFenceEnabledRemote()


    /**
     * Returns an empty map unless the current resource has bit 0x2000000. Otherwise there is one
     * entry per resource from getAllResourcesAccess, true where that value has the same bit.
     */
    override fun canCrudGeoFences(): Map<Long, Boolean> {
        val access = mutableMapOf<Long, Boolean>()
        if (((sessionLocal.getCurrentResourceAccess() ?: 0) and
                    0x2000000).toLong() == 0x2000000L
        ) {
            sessionLocal.getAllResourcesAccess().forEach { (key, value) ->
                access[key] = ((value and 0x2000000).toLong() == 0x2000000L)
            }
        }
        return access
    }

    /**
     * This follows the same compare, write, queue and notify steps as the other map-related saves.
     * Booleans go out as "1" or "0", so turning clustering on queues m_gu = "1".
     */
    override fun saveClustering(isClustering: Boolean) {
        if (sessionLocal.isGroupUnits() != isClustering) {
            sessionLocal.setUseGroupUnits(isClustering)
            map["m_gu"] = isClustering.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseIcon(isUseIcon: Boolean) {
        if (sessionLocal.isUseUnitIcon() != isUseIcon) {
            sessionLocal.setUseUnitIcon(isUseIcon)
            map["m_ui"] = isUseIcon.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseName(isUseUnitName: Boolean) {
        if (sessionLocal.isUseUnitName() != isUseUnitName) {
            sessionLocal.setUseUnitName(isUseUnitName)
            map["m_un"] = isUseUnitName.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseDriverName(isUseDriverName: Boolean) {
        if (sessionLocal.isUseDriverName() != isUseDriverName) {
            sessionLocal.setUseDriverName(isUseDriverName)
            map["m_dn"] = isUseDriverName.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * The setter returns a combined mask, which is queued as a decimal string under the
     * MAP_PROPERTIES key instead of a per-flag key.
     */
    override fun saveUseUnitTrace(isUseUnitTrace: Boolean) {
        if (sessionLocal.isUseUnitTrace() != isUseUnitTrace) {
            val mapMask = sessionLocal.setUseUnitTrace(isUseUnitTrace)
            map[CustomProperty.MAP_PROPERTIES.value] = mapMask.toString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeoFences(isUseGeofences: Boolean) {
        if (sessionLocal.isUseGeoFences() != isUseGeofences) {
            sessionLocal.setUseGeoFences(isUseGeofences)
            map["m_ge"] = isUseGeofences.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveGeoFencesInsteadLayer(isUseGeoFencesInsteadLayer: Boolean) {
        if (sessionLocal.isUseGeoFencesInsteadAddress() != isUseGeoFencesInsteadLayer) {
            sessionLocal.setUseGeoFencesInsteadAddress(isUseGeoFencesInsteadLayer)
            map["m_gia"] = isUseGeoFencesInsteadLayer.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveUseGoogleTraffic(useGoogleTraffic: Boolean) {
        if (sessionLocal.isUseGoogleTraffic() != useGoogleTraffic) {
            sessionLocal.setUseGoogleTraffic(useGoogleTraffic)
            map["m_mt"] = useGoogleTraffic.toIntString()
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * Stored in app-wide settings only; the change is published but never queued for the server.
     */
    override fun saveShowZoomButton(showZoomButton: Boolean) {
        if (appSettingsLocal.showZoomButton != showZoomButton) {
            appSettingsLocal.setShowZoomButton(showZoomButton)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    override fun saveRingtoneId(ringtoneId: Int) {
        if (appSettingsLocal.getRingtoneId() != ringtoneId) {
            appSettingsLocal.setRingtoneId(ringtoneId)
            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    /**
     * Encoding used for every boolean queued in map.
     */
    private fun Boolean.toIntString() = if (this) "1" else "0"
}
