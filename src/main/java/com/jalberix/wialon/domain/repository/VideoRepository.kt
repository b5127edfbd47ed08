/*
 * Video contract, one unit per call. Every call carries its own token argument, and savePlayback
 * takes times as Doubles but the duration as an Int.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.video.VideoFilesDomain

interface VideoRepository {
    fun getStreamLink(startTime: Long?, unitId: Long, channelId: Int, videoToken: String): String
    fun savePlayback(
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        videoToken: String
    )
    fun getVideoFiles(unitId: Long, timeFrom: Long, timeTo: Long, token: String): List<VideoFilesDomain>
    fun deleteVideoFiles(fileNames: List<String>, unitId: Long, token: String)
}
