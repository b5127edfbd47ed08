/*
 * Immutable holder of a unit's default icon, optional coloured variants and rotation flag.
 */
package com.jalberix.wialon.data.model

data class UnitIconData(
    val defaultIcon: String,
    val redIcon: String?,
    val purpleIcon: String?,
    val blueIcon: String?,
    val greenIcon: String?,
    val yellowIcon: String?,
    val grayIcon: String?,
    val isRotatable: Boolean?
)
