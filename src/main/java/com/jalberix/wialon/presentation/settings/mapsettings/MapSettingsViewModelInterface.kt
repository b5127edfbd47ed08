/*
 * Abstract view model shared by the map settings screens and their preview. It exposes the loaded
 * settings and unit-trace availability as StateFlows, and one setter per map option. Layer ids are
 * plain ints: callers can list the layers, ask whether traffic works on one, and turn a null or
 * unknown id into a valid one.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.domain.entities.Settings
import kotlinx.coroutines.flow.StateFlow

/** What the map settings screens need; each setter saves one field, tagged with whether it came from the map. */
abstract class MapSettingsViewModelInterface : ViewModel() {
    /** Null until the settings are loaded. */
    abstract val settings: StateFlow<Settings?>

    /** Unit trace is offered only while there are monitoring units. */
    abstract val isUnitTracAvailable: StateFlow<Boolean>

    abstract fun setCurrentMapLayer(currentMapLayer: Int, isFromMap: Boolean)
    abstract fun setUseIcon(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setUseTraffic(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setUseName(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setUseDriverName(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setUseUnitTrace(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setGroupUnits(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setShowGeoFences(isEnable: Boolean, isFromMap: Boolean)
    abstract fun setShowZoomButtons(isEnable: Boolean, isFromMap: Boolean)
    abstract fun saveSettings()
    abstract fun getSettings()
    abstract fun isTrafficAvailable(mapLayerId: Int): Boolean
    abstract fun getMapLayers(): List<Int>
    abstract fun checkIsLayerIdValidOrDefault(id: Int?): Int

    /** A layer picked on the layers screen becomes the current map layer. */
    open fun onLayerSelected(id: Int, isFromMap: Boolean) = setCurrentMapLayer(id, isFromMap)
}
