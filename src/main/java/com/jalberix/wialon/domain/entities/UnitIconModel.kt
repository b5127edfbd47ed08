/*
 * Holds one unit icon: a required default image, optional colored variants, and a nullable
 * rotation flag that defaults to false.
 */
package com.jalberix.wialon.domain.entities

data class UnitIconModel(
    val defaultIcon: String,
    val redIcon: String? = null,
    val purpleIcon: String? = null,
    val blueIcon: String? = null,
    val greenIcon: String? = null,
    val yellowIcon: String? = null,
    val grayIcon: String? = null,
    val isRotatable: Boolean? = false
) {
    /**
     * Only the six colored variants are checked, and any that is null or empty counts as absent,
     * so an icon with just defaultIcon gives false.
     */
    fun hasColorOption(): Boolean {
        return listOf(
            redIcon, purpleIcon, blueIcon, greenIcon, yellowIcon, grayIcon
        ).any { !it.isNullOrEmpty() }
    }
}
