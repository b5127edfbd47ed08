package com.jalberix.wialon.presentation.geofences.geofencesgroups

import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.model.toPresentationModel

fun List<GeoFencesGroup>.toPresentation() = map { it.toPresentation() }

/**
 * Null ids and visibility become an empty mutable list and false, so callers can edit the model
 * without null checks; member fences are sorted in natural order.
 */
fun GeoFencesGroup.toPresentation() =
    GeoFencesGroupModel(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFencesIds?.toMutableList() ?: mutableListOf<Long>(),
        isVisible ?: false,
        geoFences.toPresentationModel().sortedWithNaturalOrder().toMutableList()
    )
