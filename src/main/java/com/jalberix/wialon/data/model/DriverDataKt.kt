/*
 * Maps driver data to domain Driver entities, copying each field unchanged.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.domain.entities.Driver

/**
 * Keeps list order; an empty list yields an empty list.
 */
internal fun List<DriverData>.toDomainModels() = map { it.toDomainModel() }

internal fun DriverData.toDomainModel(): Driver = Driver(
    id = id,
    name = name,
    boundUnitId = boundUnitId,
    resourceId = resourceId
)
