package com.jalberix.wialon.data.repository.video

import com.jalberix.wialon.domain.entities.video.VideoFilesDomain
import com.jalberix.wialon.domain.repository.VideoRepository
import javax.inject.Inject

class VideoDataRepository @Inject constructor(private val videoRemote: VideoRemote) : VideoRepository {

    /**
     * startTime is nullable and is forwarded as is, so the remote decides what a null start means.
     */
    override fun getStreamLink(startTime: Long?, unitId: Long, channelId: Int, videoToken: String): String {
        return videoRemote.getStreamFromDevice(startTime, unitId, channelId, videoToken)
    }

    /**
     * eventTime and startTime arrive here as Double, unlike the Long times of the other calls, and
     * are forwarded without conversion.
     */
    override fun savePlayback(
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        videoToken: String
    ) {
        videoRemote.savePlayback(
            unitId,
            tag,
            cameraNum,
            eventTime,
            startTime,
            duration,
            videoToken
        )
    }

    override fun getVideoFiles(
        unitId: Long,
        timeFrom: Long,
        timeTo: Long,
        token: String
    ): List<VideoFilesDomain> =
        videoRemote.getFiles(
            unitId = unitId,
            timeFrom = timeFrom,
            timeTo = timeTo,
            token = token
        ).toDomain()

    override fun deleteVideoFiles(fileNames: List<String>, unitId: Long, token: String) {
        videoRemote.deleteVideoFiles(
            fileNames = fileNames,
            unitId = unitId,
            token = token
        )
    }
}
