/*
 * Metadata tags for a video file; every field is nullable, so missing values stay null.
 */
package com.jalberix.wialon.domain.entities.video

class VideoFilesTagsDomain(
    val startTime: Long?,
    val type: String?,
    val eventTime: Long?,
    val duration: Long?,
    val manual: Int?,
    val channel: Int?,
    val dur: Long?,
    val size: Long?,
    val starred: Int?,
    val name: String?
)
