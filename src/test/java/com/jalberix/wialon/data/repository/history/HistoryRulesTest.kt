/*
 * Checks the rules that pick and order one day's history events. OutOfDayEventFilter is built from
 * the day's bounds and answers true for an event to drop. TripSpeedingFilter answers true for a
 * speeding event inside a given trip, and IgnitionEventFilter picks ignition events. Four
 * comparators put events in time order. The event helper takes times in seconds and stores them as
 * milliseconds, and the day bounds below line up with those seconds.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.item.Point as DataPoint
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The filters and orderings the history screen's day is built with. */
class HistoryRulesTest {
    private fun event(type: Int, fromSec: Long?, toSec: Long?, timeDiff: Long = 0) = UnitEvent(
        type = type,
        from = fromSec?.let { Point(it * 1000, 0.0, 0.0) },
        to = toSec?.let { Point(it * 1000, 0.0, 0.0) },
        timeDiff = timeDiff
    )

    @Test
    fun outOfDayFilterDropsEventsOutsideTheDay() {
        val outOfDay = OutOfDayEventFilter(1000, 2000)
        // True means dropped: a trip that starts exactly at the day's end (2000) is out, and so is
        // one that ends exactly at its start (1000).
        assertTrue(outOfDay(event(Event.STATE_TRIP, 2000, 2500)))
        assertTrue(outOfDay(event(Event.STATE_TRIP, 500, 1000)))
        // A trip from 900 to 1100 overlaps the start and a parking from 1500 to 2500 overlaps the
        // end, so both are kept.
        assertFalse(outOfDay(event(Event.STATE_TRIP, 900, 1100)))
        assertFalse(outOfDay(event(Event.STATE_PARKING, 1500, 2500)))
        // other kinds are kept by their own time, not by their span
        assertTrue(outOfDay(event(Event.STATE_LLS, 1500, 1600, timeDiff = 0)))
        // The same LLS event is kept once timeDiff is 1500, which lies inside 1000 to 2000, while
        // timeDiff 0 dropped it.
        assertFalse(outOfDay(event(Event.STATE_LLS, 1500, 1600, timeDiff = 1500)))
        // A registered event with timeDiff 0 is kept, so this kind is not dropped by timeDiff the
        // way the LLS one is.
        assertFalse(outOfDay(event(Event.STATE_REGISTERED_EVENT, 1500, 1600, timeDiff = 0)))
    }

    @Test
    fun speedingBelongsToATripItLiesIn() {
        val trip = event(Event.STATE_TRIP, 100, 200)
        val inTrip = TripSpeedingFilter(trip)
        assertTrue(inTrip(event(Event.STATE_SPEEDING, 120, 150)))
        // Bounds are inclusive: a speeding exactly as long as the trip belongs to it, one ending a
        // second after the trip does not, and a non-speeding event never does.
        assertTrue(inTrip(event(Event.STATE_SPEEDING, 100, 200)))
        assertFalse(inTrip(event(Event.STATE_SPEEDING, 150, 201)))
        assertFalse(inTrip(event(Event.STATE_TRIP, 120, 150)))

        assertTrue(IgnitionEventFilter(event(Event.STATE_IGNITION, null, null)))
        assertFalse(IgnitionEventFilter(event(Event.STATE_TOTAL_IGNITION, null, null)))
    }

    @Test
    fun eventsAreOrderedByStartOrTimeWithUnknownFirst() {
        fun data(fromMs: Long?) = Event(Event.STATE_TRIP, from = fromMs?.let { DataPoint(it) })
        val trips = listOf(data(300), data(null), data(100), data(200))
        // Both parking comparators put the event with no start first, then ascending start times.
        assertEquals(listOf(null, 100L, 200L, 300L), trips.sortedWith(AddParkingEventsComparator()).map { it.from?.timeMs })
        assertEquals(listOf(null, 100L, 200L, 300L), trips.sortedWith(CreateParkingEventsComparator()).map { it.from?.timeMs })

        val fuel = listOf(event(Event.FUEL_CONSUMPTION, 3, 4), event(Event.FUEL_CONSUMPTION, null, 1), event(Event.FUEL_CONSUMPTION, 1, 2))
        assertEquals(listOf(null, 1000L, 3000L), fuel.sortedWith(FuelConsumptionTimeComparator()).map { it.from?.timeMs })

        val loaded = listOf(event(9, 0, 0, timeDiff = 30), event(9, 0, 0, timeDiff = 10), event(9, 0, 0, timeDiff = 20))
        assertEquals(listOf(10L, 20L, 30L), loaded.sortedWith(LoadHistoryEventsComparator()).map { it.timeDiff })
    }
}
