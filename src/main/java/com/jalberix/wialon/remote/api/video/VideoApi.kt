package com.jalberix.wialon.remote.api.video

import com.jalberix.wialon.data.repository.video.VideoFilesData
import com.jalberix.wialon.remote.api.RemoteResponse

/**
 * Declares calls to the video service, each authorised by a token. They fetch stream links, save a
 * playback clip, and list or delete a unit's recorded files. getFiles takes Long times, while
 * savePlayback takes Double times and an Int duration.
 */
interface VideoApi {

    /** The link of the live stream, or of the archive from customTime (unix seconds). */
    fun getStreamFromDevice(
        customTime: Long?,
        url: String,
        unitId: Long,
        channelId: Int,
        token: String
    ): RemoteResponse<String>

    fun savePlayback(
        url: String,
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ): RemoteResponse<*>

    /**
     * Answers only success or an error.
     */
    fun deleteVideoFiles(url: String, fileNames: List<String>, unitId: Long, token: String): RemoteResponse<*>

    fun getFiles(url: String, unitId: Long, from: Long, to: Long, token: String): RemoteResponse<List<VideoFilesData>>
}
