package com.jalberix.wialon.presentation.map.base.entities

/**
 * The back end's objects of one history event on the map: the start marker, and for events with a
 * distance between their ends the end marker and the route (plus the speeding part of a route).
 * A back end first stores the options of its objects here and replaces them with the objects
 * once they are on the map.
 */
data class EventMarkerData(
    var startMarker: Any?,
    var endMarker: Any? = null,
    var route: Any? = null,
    var speedingRoute: Any? = null
) {
    /**
     * The outline drawn under the route, when the back end draws one.
     */
    var routeBg: Any? = null
}

/**
 * A history event drawn on the map; data holds the back end's objects.
 */
class EventMarker(val data: EventMarkerData)
