package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** One recorded stretch of a unit's video timeline, from [start] to [end] (s). */
data class TimelinePresentation(
    val start: Long,
    val end: Long
) : Serializable

/** The stretches of video a unit's cameras recorded between [from] and [to], as of [updateTime]. */
data class VideoTimelinePresentationModel(
    val updateTime: Long,
    val from: Long,
    val to: Long,
    val items: List<TimelinePresentation>
) : Serializable
