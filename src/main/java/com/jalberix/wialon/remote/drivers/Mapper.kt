/*
 * Maps drivers from the remote model to the data layer's DriverData, field for field, either one
 * at a time or as a list in the same order.
 */
package com.jalberix.wialon.remote.drivers

import com.jalberix.wialon.data.model.DriverData

fun DriverRemoteData.toDataModel(): DriverData = DriverData(id, name, boundUnitId, resourceId)

fun List<DriverRemoteData>.toDataModels(): List<DriverData> = map { it.toDataModel() }
