/*
 * Time span stored as two Long values and made Serializable.
 */
package com.jalberix.wialon.domain.entities

import java.io.Serializable

/**
 * Nothing here checks that startTime comes before endTime.
 */
data class TimelineSegmentDomain(
        val startTime: Long,
        val endTime: Long
) : Serializable
