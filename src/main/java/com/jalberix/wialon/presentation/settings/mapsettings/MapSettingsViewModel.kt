/*
 * Holds the state and actions of the map settings screen. Each setter sends one changed field,
 * with isFromMap, to ApplyAppSettings and executes it at once. getSettings asks two interactors
 * for data and fills the settings, unit-trace availability and error flows from their results. The
 * remaining queries pass the stored context to the Layers, MapLayers and BaseMapController
 * helpers.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import android.content.Context
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.GetMonitoringUnitsCount
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.MapLayers
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MapSettingsViewModel @Inject constructor(
    private var context: Context,
    private val loadSettings: LoadSettings,
    private val saveSettings: ApplyAppSettings,
    private val eventObservable: EventObservable,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var getMonitoringUnitsCount: GetMonitoringUnitsCount,
    private val sessionRepository: SessionRepository
) : MapSettingsViewModelInterface() {
    /**
     * Stays null until the first successful loadSettings result.
     */
    private val _settings = MutableStateFlow<Settings?>(null)
    override val settings: StateFlow<Settings?> = _settings.asStateFlow()

    /**
     * Starts true, so the trace option counts as available until a unit count arrives; a failed
     * count query leaves it unchanged.
     */
    private val _isUnitTracAvailable = MutableStateFlow(true)
    override val isUnitTracAvailable: StateFlow<Boolean> = _isUnitTracAvailable.asStateFlow()

    /**
     * Set to true only when loading settings fails; nothing shown here sets it back to false.
     */
    private val _error = MutableStateFlow(false)
    val error: StateFlow<Boolean> = _error.asStateFlow()

    override fun setCurrentMapLayer(currentMapLayer: Int, isFromMap: Boolean) {
        saveSettings.params(layer = currentMapLayer, isFromMap = isFromMap).execute()
    }

    override fun setUseIcon(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useIcon = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseTraffic(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(googleTraffic = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseName(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useName = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setUseDriverName(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useDriverName = isEnable, isFromMap = isFromMap).execute()
        // The analytics event goes out only on an enable while the session flag is still set, and
        // the flag is cleared first, so it fires at most once per flag: enable posts the event,
        // while a later disable and enable posts nothing.
        if (sessionRepository.logEnablingOfDriverNamesOnMap && isEnable) {
            sessionRepository.logEnablingOfDriverNamesOnMap = false
            analyticsPostEvent
                .params(AnalyticsEvent("set_driver_names"))
                .execute { }
        }
    }

    override fun setUseUnitTrace(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(useUnitTrace = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setGroupUnits(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(isClustering = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setShowGeoFences(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(geofences = isEnable, isFromMap = isFromMap).execute()
    }

    override fun setShowZoomButtons(isEnable: Boolean, isFromMap: Boolean) {
        saveSettings.params(zoomButton = isEnable, isFromMap = isFromMap).execute()
    }

    override fun saveSettings() {
        saveSettings.params().execute()
    }

    override fun getSettings() {
        getMonitoringUnitsCount.execute {
            // The count is cast to Long; 0 gives false and 3 gives true, while the failure branch
            // is empty and keeps the prior value.
            it.either({ }, { count -> _isUnitTracAvailable.value = (count as Long) > 0 })
        }

        loadSettings.execute {
            // On failure only the error flag changes, so any previously loaded settings stay
            // published.
            it.either({ _error.value = true }, { settings -> _settings.value = settings })
        }
    }

    /**
     * Because && binds tighter than ||, the Yandex layer returns true whatever the map type, while
     * a Google layer returns true only when the map type is MAP_GOOGLE.
     */
    override fun isTrafficAvailable(mapLayerId: Int): Boolean =
        mapLayerId == Layers.YANDEX.layer ||
            Layers.isAnyOfGoogleMap(mapLayerId) &&
            BaseMapController.getMapType(context) == BaseMapController.Companion.MapType.MAP_GOOGLE

    override fun getMapLayers(): List<Int> = MapLayers.getAvailableLayersId(context.resources)

    /**
     * Delegates to MapLayers, which takes a nullable id and returns an Int layer id.
     */
    override fun checkIsLayerIdValidOrDefault(id: Int?): Int = MapLayers.checkIsLayerIdValidOrDefault(id, context)
}
