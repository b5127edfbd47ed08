/*
 * Checks UnitTrace, which keeps a unit's recent positions, drops old ones beyond 500 m while
 * always keeping two, and cuts the rest into SEGMENTS_COUNT pieces of equal length. walkNorth adds
 * points along a fixed longitude, so each 0.001 degree of latitude is about 111 m.
 */
package com.jalberix.wialon.presentation.map.base.unittrace

import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.distanceTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The tail behind a moving unit: its last 500 m, cut into 12 fading pieces from the newest point back. */
class UnitTraceTest {
    private fun UnitTrace.walkNorth(vararg lats: Double) = lats.forEach { addLastPoint(it, 27.5) }

    @Test
    fun theTraceKeepsTheLast500MetresAndAtLeastTwoPoints() {
        val trace = UnitTrace(7)
        // The repeated 0.001 adds no point, which leaves five points spanning about 444 m.
        trace.walkNorth(0.0, 0.001, 0.001, 0.002, 0.003, 0.004) // about 111 m a step, one repeat
        assertEquals(5, trace.points.size)
        // The sixth point would make about 556 m, over 500, so the oldest point goes and four
        // steps remain, about 444.8 m.
        trace.walkNorth(0.005) // 556 m: the oldest point goes
        assertEquals(listOf(0.001, 0.002, 0.003, 0.004, 0.005), trace.points.map { it.latitude })
        assertEquals(444.8f, trace.currentLength, 1f)

        // 0.1 is about 10.5 km away, so every older point goes except the latest one, leaving two.
        trace.walkNorth(0.1) // one long jump still leaves a line
        assertEquals(listOf(0.005, 0.1), trace.points.map { it.latitude })
    }

    @Test
    fun twelveEqualPiecesRunFromTheNewestPointBackAndJoinWithoutGaps() {
        val short = UnitTrace(1)
        short.walkNorth(0.0, 0.0001) // 11 m: too short to cut
        assertTrue(short.segments.isEmpty())

        val trace = UnitTrace(2)
        trace.walkNorth(0.0, 0.001, 0.002, 0.003)
        // getValue fails if any index from 0 to SEGMENTS_COUNT - 1 is missing.
        val pieces = (0 until UnitTrace.SEGMENTS_COUNT).map { trace.segments.getValue(it) }
        assertEquals(Position(0.003, 27.5), pieces.first().first())
        // Each piece ends where the next older piece starts, so the drawn line has no gaps.
        pieces.zipWithNext().forEach { (newer, older) -> assertEquals(newer.last(), older.first()) }
        val lats = pieces.flatten().map { it.latitude }
        assertTrue(lats.zipWithNext().all { (a, b) -> b <= a + 1e-9 })
        assertEquals(0.0, pieces.last().last().latitude, 1e-6)
        // twelve pieces of equal length
        pieces.forEach { piece -> assertEquals(trace.currentLength / 12, piece.zipWithNext { a, b -> distanceTo(a, b) }.sum(), 0.5f) }
    }
}
