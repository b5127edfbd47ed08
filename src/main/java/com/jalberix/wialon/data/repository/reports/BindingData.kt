/*
 * Groups a report template's unit, group and geofence bindings; any list may be null.
 */
package com.jalberix.wialon.data.repository.reports

class BindingData (
        val unitBindings: List<Long>?,
        val groupBindings: List<Long>?,
        val unitsByGroupBindings: List<Long>?,
        var geoFencesBinding: List<String>?,
        var geoFencesGroupBinding: List<String>?
)
