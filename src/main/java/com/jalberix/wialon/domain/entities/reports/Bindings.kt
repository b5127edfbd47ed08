/*
 * Data class of five nullable, reassignable lists: Long values for unit, group and units-by-group
 * bindings, and String values for geofence and geofence-group bindings.
 */
package com.jalberix.wialon.domain.entities.reports

data class Bindings (
        var unitBindings: List<Long>?,
        var groupBindings: List<Long>?,
        var unitsByGroupBindings: List<Long>?,
        var geoFencesBinding: List<String>?,
        var geoFencesGroupBinding: List<String>?)
