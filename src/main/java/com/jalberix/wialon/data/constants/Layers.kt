/*
 * Ties each map layer kind to an integer code and checks raw codes against that set; a null code
 * counts as the Jalberix map but as no Google layer.
 */
package com.jalberix.wialon.data.constants

enum class Layers(val layer: Int) {
    JALBERIX_MAPS(11),
    GOOGLE_MAPS(1),
    GOOGLE_MAPS_SATELLITE(2),
    GOOGLE_MAPS_TERRAIN(3),
    GOOGLE_MAPS_HYBRID(4),

    OSM(12),
    YANDEX(13),
    JALBERIX_GEOFENCES(-1);

    companion object {
        // An unset layer counts as the Jalberix map
        fun isJalberixMap(layer: Int?): Boolean = (layer == null || layer == JALBERIX_MAPS.layer)

        fun isAnyOfGoogleMap(layer: Int?): Boolean = layer != null && layer in 1..4

        /**
         * Accepts exactly the codes the entries declare, so fromInt gives non-null for every code
         * this accepts.
         */
        fun isSupportedLayer(layer: Int): Boolean {
            return layer in 1..4 || layer in 11..13 || layer == -1
        }

        /**
         * Returns null for any unused code, e.g. 5.
         */
        fun fromInt(type: Int): Layers? = values().find { it.layer == type }
    }
}
