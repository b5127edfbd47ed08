/*
 * Holds a video timeline's update, start and end times together with its segments.
 */
package com.jalberix.wialon.domain.entities

import java.io.Serializable
import java.util.SimpleTimeZone

data class VideoTimelineDomain(
    val updateTime:Long,
    val startTime:Long,
    val endTime:Long,
    val timelineSegments:List<TimelineSegmentDomain>
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, though Java
     * serialization still writes it.
     */
    var timeZone: SimpleTimeZone? = null
}
