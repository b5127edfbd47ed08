/*
 * Groups lists of history events, including fuel consumption events paired with their interval;
 * every list may be null.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.repository.history.Interval

data class HistoryData(
    var llsAndSpeedingAndIgnitionEvents: List<Event>?,
    var tripsAsSpeedings: List<Event>?,
    var fuelConsumptionsByIntervals: List<Pair<Interval, List<Event>>>?,
    var tripsByDayIntervalForTotal: List<Event>?,
    var registeredEvents: List<Event>?
)
