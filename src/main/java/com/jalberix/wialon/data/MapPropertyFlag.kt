package com.jalberix.wialon.data

/**
 * Single-bit masks, combined with bitwise or into one Int.
 */
enum class MapPropertyFlag(val value: Int) {
    TRAFFIC(0x1), //bit : 0
    UNIT_ICON(0x2), //bit : 1
    UNIT_NAME(0x04), //bit : 2
    DRIVER_NAME(0x08), //bit : 3
    GROUP_UNITS(0x10), //bit : 4
    GEO_FENCES(0x20), //bit : 5
    UNIT_TRACE(0x40)  //bit : 6
}
