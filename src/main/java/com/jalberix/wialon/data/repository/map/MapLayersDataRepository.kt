/*
 * Filters all layer enum values down to the base layers to offer and returns their ids in enum
 * order.
 */
package com.jalberix.wialon.data.repository.map

import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.repository.MapLayersRepository

/**
 * The base map layers this build and server allow: Google layers only with Google services,
 * Yandex only where it is turned on; the geofences overlay is not a base layer.
 */
class MapLayersDataRepository : MapLayersRepository {

    override fun loadLayers(): List<Int> = Layers.values()
        .filter { layer ->
            when (layer) {
                Layers.JALBERIX_GEOFENCES -> false
                // Yandex depends on its feature switch; any other layer passes unless it is a
                // Google layer and Google services are missing.
                Layers.YANDEX -> Features.isNeedShowYandexMap()
                else -> !Layers.isAnyOfGoogleMap(layer.layer) || Features.isGoogleServices()
            }
        }
        .map { it.layer }
}
