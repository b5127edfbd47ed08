/*
 * Holds a driver's id and name with the ids of its bound unit and resource.
 */
package com.jalberix.wialon.data.model

data class DriverData(
    val id: Long,
    val name: String,
    val boundUnitId: Long,
    val resourceId: Long,
)
