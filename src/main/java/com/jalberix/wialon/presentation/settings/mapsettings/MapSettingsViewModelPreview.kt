/*
 * Serves previews with two fixed layer ids and a local current layer. Only setCurrentMapLayer
 * changes state. Every other setter, load and save does nothing, and traffic is reported
 * unavailable on every layer.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import com.jalberix.wialon.domain.entities.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** For the screens' @Preview: no settings loaded (only the layer row shows), two layers to pick from. */
class MapSettingsViewModelPreview : MapSettingsViewModelInterface() {
    override val settings: StateFlow<Settings?> = MutableStateFlow(null)
    override val isUnitTracAvailable: StateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Starts at the first preview layer, 11, and is the value checkIsLayerIdValidOrDefault falls
     * back to.
     */
    private val layer = MutableStateFlow(PREVIEW_LAYERS.first())

    override fun setCurrentMapLayer(currentMapLayer: Int, isFromMap: Boolean) { layer.value = currentMapLayer }
    override fun setUseIcon(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setUseTraffic(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setUseName(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setUseDriverName(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setUseUnitTrace(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setGroupUnits(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setShowGeoFences(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun setShowZoomButtons(isEnable: Boolean, isFromMap: Boolean) = Unit
    override fun saveSettings() = Unit
    override fun getSettings() = Unit
    override fun isTrafficAvailable(mapLayerId: Int) = false
    override fun getMapLayers(): List<Int> = PREVIEW_LAYERS
    /**
     * A listed id is kept, and null or an unlisted id falls back to the current layer. So 12 gives
     * 12, while 5 gives 11 until another layer is selected.
     */
    override fun checkIsLayerIdValidOrDefault(id: Int?): Int = id?.takeIf { it in PREVIEW_LAYERS } ?: layer.value

    private companion object {
        val PREVIEW_LAYERS = listOf(11, 12)
    }
}
