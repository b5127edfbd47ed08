/*
 * Keeps a unit's recent track trimmed to roughly 500 metres and splits it into 12 equal-length
 * segments, newest point first. addLastPoint appends a coordinate unless it already appears
 * anywhere in the trace, adds the distance from the previous point, drops the oldest points while
 * the total is over the limit, then rebuilds the segments. Neighbouring segments share an
 * interpolated boundary point, so they join without gaps.
 */
package com.jalberix.wialon.presentation.map.base.unittrace

import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.distanceTo
import kotlin.math.abs

data class UnitTrace(
    val unitId: Long
) {
    companion object {
        const val MAX_TRACE_LENGTH_IN_METER = 500
        const val SEGMENTS_COUNT = 12
        const val ALPHA_CHANNEL_DELTA = 17
    }

    var polyline: Any? = null
    private val _points = mutableListOf<Position>()
    /**
     * _lengths[i] is the distance from _points[i] to _points[i+1], so it holds one entry fewer
     * than _points once there are two points.
     */
    private val _lengths = mutableListOf<Float>()
    var currentLength = 0f
    val points: List<Position> get() = _points

    private val _segments = mutableMapOf<Int, MutableList<Position>>()
    val segments: Map<Int, List<Position>> get() = _segments

    fun addLastPoint(lat: Double, lon: Double) {
        val point = _points.find { it.latitude == lat && it.longitude == lon }
        if (point == null) {
            _points.add(Position(lat, lon))
            if (_points.size > 1) {
                _lengths.add(distanceTo(_points[_points.size - 2], _points.last()))
                currentLength += _lengths.last()
            }
            removeFirstPoint()
            reRangePoints()
        }
    }

    private fun removeFirstPoint() {
        // Stops at two points, so a single step longer than the limit is kept; each call removes
        // one point.
        if (_points.size > 2 && currentLength > MAX_TRACE_LENGTH_IN_METER) {
            _points.removeFirst()
            currentLength -= _lengths.first()
            _lengths.removeFirst()
            removeFirstPoint()
        }
    }

    private fun reRangePoints() {
        _segments.clear()
        val lengthPerSegment = currentLength / SEGMENTS_COUNT
        // A trace under 12 m gets no segments.
        if (lengthPerSegment < 1) {
            return
        }
        var accumulatedLength = 0f

        var lastPointNo = _points.size - 1
        var segmentsIndex = 0

        while (segmentsIndex < SEGMENTS_COUNT) {
            if (_segments[segmentsIndex] == null) {
                _segments[segmentsIndex] = mutableListOf()
            }
            val segmentSum = (segmentsIndex + 1) * lengthPerSegment
            // Walks from the newest point toward older ones, adding each point and its step length
            // until this segment's cumulative target is reached.
            while (accumulatedLength < segmentSum && lastPointNo > 0) {
                _segments[segmentsIndex]!!.add(_points[lastPointNo])
                accumulatedLength += _lengths[lastPointNo - 1]
                lastPointNo--
            }
            var delta = accumulatedLength - segmentSum
            if (delta < 0.01) {
                delta = 0.01f
            }
            // delta is how far the last step overshot the boundary; for a 10 m step with a 4 m
            // overshoot, the ratio is 1.5 and the boundary falls 6 m from the newer point. The
            // 0.01 floor avoids dividing by zero.
            val ratio = (_lengths[lastPointNo] - delta) / delta
            val addPoint = getPositionByCoeff(_points[lastPointNo + 1], _points[lastPointNo], ratio)
            _segments[segmentsIndex]!!.add(addPoint)

            if (segmentsIndex + 1 < SEGMENTS_COUNT) {
                if (_segments[segmentsIndex + 1] == null) {
                    _segments[segmentsIndex + 1] = mutableListOf()
                }
                _segments[segmentsIndex + 1]!!.add(addPoint)
            }
            segmentsIndex++
        }
    }

    private fun getPositionByCoeff(startPoint: Position, endPoint: Position, coefficient: Float): Position {
        var longitude = (startPoint.longitude + coefficient * endPoint.longitude) / (1 + coefficient)
        val latitude = (startPoint.latitude + coefficient * endPoint.latitude) / (1 + coefficient)
        // Wraps a longitude past ±180 back into range, so 190 becomes -170.
        if (abs(longitude) > 180) {
            longitude = if (longitude >= 0) {
                -1 * (360 - abs(longitude))
            } else {
                360 - abs(longitude)
            }
        }
        return Position(latitude, longitude)
    }
}
