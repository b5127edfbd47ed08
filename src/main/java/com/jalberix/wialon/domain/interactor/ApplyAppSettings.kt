/*
 * Persists whichever app settings the caller supplies and posts matching analytics events. params
 * loads a set of nullable values, where null means leave this setting alone. run then saves each
 * non-null value through the settings repository in a fixed order. When isFromMap is true, most
 * map-related changes also post a map_adjustment event that names the setting and its on or off
 * state. A call that supplies none of the checked settings skips the individual saves and makes
 * one saveSettings call.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class ApplyAppSettings @Inject constructor(
	private val repository: SettingsRepository,
	private val analyticsRepository: AnalyticsRepository
) : UseCase<Unit>() {

	/**
	 * Each field stays null unless the latest params call passed a value; run treats null as not
	 * requested.
	 */
	private var mapLayer: Int? = null
	private var isClustering: Boolean? = null
	private var isClusteringAlreadyChanged: Boolean? = null
	private var geofenceInsteadAddress: Boolean? = null
	private var useIcon: Boolean? = null
	private var useName: Boolean? = null
	private var useDriverName: Boolean? = null
	private var useUnitTrace: Boolean? = null
	private var zoomButton: Boolean? = null
	private var googleTraffic: Boolean? = null
	private var geofences: Boolean? = null
	private var ringtoneId: Int? = null
	private var blockScreenMode: Int? = null
	private var isShowNotificationEventsInHistory: Boolean? = null
	private var isFromMap: Boolean? = null

	fun params(
		layer: Int? = null,
		isClustering: Boolean? = null,
		isClusteringAlreadyChanged: Boolean? = null,
		useIcon: Boolean? = null,
		useName: Boolean? = null,
		useDriverName: Boolean? = null,
		useUnitTrace: Boolean? = null,
		googleTraffic: Boolean? = null,
		zoomButton: Boolean? = null,
		geofenceInsteadAddress: Boolean? = null,
		geofences: Boolean? = null,
		ringtoneId: Int? = null,
		blockScreenMode: Int?=null,
		isShowNotificationEventsInHistory: Boolean?=null,
		isFromMap: Boolean?=null
	): ApplyAppSettings {
		// Every field is overwritten, with null for omitted arguments, so values from an earlier
		// params call on the same instance never carry into the next run.
		mapLayer = layer
		this.isClustering = isClustering
		this.isClusteringAlreadyChanged = isClusteringAlreadyChanged
		this.useIcon = useIcon
		this.useName = useName
		this.useDriverName = useDriverName
		this.useUnitTrace = useUnitTrace
		this.geofenceInsteadAddress = geofenceInsteadAddress
		this.geofences = geofences
		this.googleTraffic = googleTraffic
		this.zoomButton = zoomButton
		this.ringtoneId = ringtoneId
		this.blockScreenMode = blockScreenMode
		this.isShowNotificationEventsInHistory = isShowNotificationEventsInHistory
		this.isFromMap = isFromMap
		return this
	}

	override suspend fun run(): Either<Failure, Unit> {
		// The layer id is saved before the event is chosen, so an id outside the table below is
		// still stored but posts no analytics.
		mapLayer?.let {
			repository.saveMapLayer(it)
			// Map layer ids as stored in the settings
			val event = when (it) {
				1 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"GOOGLE_DEFAULTS"
					)
				}
				2 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"GOOGLE_SATELLITE"
					)
				}
				3 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"GOOGLE_TERRAIN"
					)
				}
				4 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"GOOGLE_HYBRID"
					)
				}
				11 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"JALBERIX_MAPS"
					)
				}
				12 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"OPEN_STREET_MAP"
					)
				}
				13 -> {
					AnalyticsEvent(
						"map_layer",
						"type",
						"YANDEX"
					)
				}
				else -> null
			}
			// Example: layer 12 with isFromMap true saves 12, posts
			// map_layer/type/OPEN_STREET_MAP, then posts map_adjustment with settings_type
			// map-layer; the same layer with isFromMap false or null posts only the first event.
			event?.let { _ ->
				analyticsRepository.postEvent(event)
				if (isFromMap == true) {
					analyticsRepository.postEvent(
						AnalyticsEvent(
							"map_adjustment",
							"settings_type",
							"map-layer"
						)
					)
				}
			}

		}
		// Each toggle below follows one pattern: save the value, then, only when isFromMap is
		// true, post map_adjustment with an _on or _off suffix taken from the saved value, e.g.
		// false gives icon-grouping_off.
		this.isClustering?.let { isClustering ->
			repository.saveClustering(isClustering)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (isClustering) "icon-grouping_on" else "icon-grouping_off"
					)
				)
			}
		}
		// Saved without any analytics event, whatever isFromMap holds.
		this.isClusteringAlreadyChanged?.let {
			repository.saveClusteringAlreadyChangedAutomatically(it)
		}

		this.useIcon?.let { useIcon ->
			repository.saveUseIcon(useIcon)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (useIcon) "unit-icons_on" else "unit-icons_off"
					)
				)
			}
		}
		this.useName?.let { useName ->
			repository.saveUseName(useName)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (useName) "unit-names_on" else "unit-names_off"
					)
				)
			}
		}
		this.useDriverName?.let { driverName ->
			repository.saveUseDriverName(driverName)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (driverName) "driver-names_on" else "driver-names_off"
					)
				)
			}
		}

		this.useUnitTrace?.let {  unitTrace->
			repository.saveUseUnitTrace(unitTrace)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (unitTrace) "unit-trace_on" else "unit-trace_off"
					)
				)
			}
		}
		// Like the ringtone, block-screen and notification-history values further down, this
		// setting is saved with no analytics event.
		geofenceInsteadAddress?.let { repository.saveGeoFencesInsteadLayer(it) }
		this.geofences?.let {
			repository.saveGeoFences(it)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (it) "geofences_on" else "geofences_off"
					)
				)
			}
		}
		this.googleTraffic?.let {
			repository.saveUseGoogleTraffic(it)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (it) "traffic_on" else "traffic_off"
					)
				)
			}
		}
		this.zoomButton?.let {
			repository.saveShowZoomButton(it)
			if (isFromMap == true) {
				analyticsRepository.postEvent(
					AnalyticsEvent(
						"map_adjustment",
						"settings_type",
						if (it) "zoom-buttons_on" else "zoom-buttons_off"
					)
				)
			}
		}

		this.ringtoneId?.let { repository.saveRingtoneId(it) }
		this.blockScreenMode?.let { repository.saveBlockScreenMode(it) }
		this.isShowNotificationEventsInHistory?.let{repository.saveIsShowNotificationEventsInHistory(it)}


		// isClusteringAlreadyChanged and isFromMap are not part of this check, so a call that sets
		// only one of them still reaches saveSettings. With no arguments at all, nothing is saved
		// individually and only saveSettings runs.
		if (this.geofenceInsteadAddress == null &&
			this.useName == null &&
			this.useDriverName == null&&
			this.useUnitTrace == null &&
			this.useIcon == null &&
			this.zoomButton == null &&
			this.geofences == null &&
			this.googleTraffic == null &&
			this.mapLayer == null &&
			this.isClustering == null &&
			this.ringtoneId == null &&
			this.blockScreenMode == null &&
			this.isShowNotificationEventsInHistory == null
		)
			repository.saveSettings()

		return right(Unit)

	}
}
