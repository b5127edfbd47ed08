/*
 * Gson-mapped holder for a timeline response read from JSON.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name exactly, and all three times are Long values.
 */
data class VideoTimelineModel(
    @SerializedName("update_time")
    val update_time: Long,
    @SerializedName("start_time")
    val start_time: Long,
    @SerializedName("end_time")
    val end_time: Long,
    @SerializedName("timelines")
    val timelines: List<Timeline>
)
