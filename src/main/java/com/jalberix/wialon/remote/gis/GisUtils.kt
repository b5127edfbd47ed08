/*
 * Builds the parameters of geocoding requests: a packed set of address levels and two search
 * distances.
 */
package com.jalberix.wialon.remote.gis

/**
 * Geocoding parameters. The address levels wanted in an answer are packed into "flags", one level
 * code per 4 bits from the highest bits down, in the order the address parts are written.
 */
object GisUtils {
    /**
     * Level codes run from 1 to 5, so each fits in the 4 bits that levelFlags gives it.
     */
    const val LEVEL_COUNTRY = 1
    const val LEVEL_REGION = 2
    const val LEVEL_CITY = 3
    const val LEVEL_STREET = 4
    const val LEVEL_HOUSE = 5

    /** Street, house, city, region. */
    fun getDefaultLevelFlags(): Int = levelFlags(LEVEL_STREET, LEVEL_HOUSE, LEVEL_CITY, LEVEL_REGION)

    /**
     * The first level goes into bits 28–31 and each later one goes 4 bits lower. For street,
     * house, city and region (4, 5, 3, 2) the result is 4 shl 28 or 5 shl 24 or 3 shl 20 or 2 shl
     * 16, which is 0x45320000; eight levels fill all 32 bits.
     */
    private fun levelFlags(vararg levels: Int): Int =
        levels.foldIndexed(0) { index, flags, level -> flags or (level shl (28 - 4 * index)) }

    /**
     * Each new instance starts with the default level flags and with both distances at 0.
     */
    class GeocodingParams {
        var flags: Int = getDefaultLevelFlags()

        /** Radius (km) around a city within which the city is named instead of the road. */
        var city_radius: Double = 0.0

        /** Distance (km) from the position within which an address is looked for. */
        var dist_from_unit: Double = 0.0
    }
}
