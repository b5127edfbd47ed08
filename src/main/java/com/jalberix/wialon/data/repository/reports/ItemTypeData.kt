/*
 * Report item types with codes; the domain mapper matches by constant name.
 */
package com.jalberix.wialon.data.repository.reports

enum class ItemTypeData(val value: Int) {
    UNITS(0), GROUPS(1), GEOFENCES(2), GEOFENCES_GROUPS(3)
}
