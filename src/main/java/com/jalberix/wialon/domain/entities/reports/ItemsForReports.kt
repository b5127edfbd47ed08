/*
 * Data class collecting the units, groups, geofences and geofence groups that a report can be
 * built from.
 */
package com.jalberix.wialon.domain.entities.reports

import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup

/**
 * All four lists are non-null but reassignable, and the generated equality compares all four.
 */
data class ItemsForReports (
        var units: List<SimpleUnit>,
        var groups: List<Group>,
        var geoFenceDomainEntities: List<GeoFenceDomainEntity>,
        var geoFencesGroup: List<GeoFencesGroup>)
