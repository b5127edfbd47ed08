/*
 * Remote source that VideoDataRepository forwards to: stream lookup, saving a playback, listing
 * files in a time range and deleting files by name, each call taking a token.
 */
package com.jalberix.wialon.data.repository.video

interface VideoRemote {
    fun getStreamFromDevice(startTime: Long?, unitId: Long, channelId: Int, token: String): String
    fun savePlayback(
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    )

    fun getFiles(
        unitId: Long,
        timeFrom: Long,
        timeTo: Long,
        token: String
    ): List<VideoFilesData>

    /**
     * Returns nothing, so any result of the deletion is not reported back through this interface.
     */
    fun deleteVideoFiles(
        fileNames: List<String>,
        unitId: Long,
        token: String
    )
}
