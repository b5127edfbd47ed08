/*
 * Forwards video requests for a unit to VideoApi: opening a stream, saving a playback clip,
 * listing stored files and deleting them. Each method looks up the API url through UrlHelper at
 * call time, passes the caller's token along and hands the response to checkError from
 * BaseService. The stream and file-listing methods return whatever checkError yields, while the
 * save and delete methods discard it.
 */
package com.jalberix.wialon.remote.video

import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.video.VideoFilesData
import com.jalberix.wialon.data.repository.video.VideoRemote
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.video.VideoApi

class VideoApiService(
    private val videoApi: VideoApi,
    private val urlHelper: UrlHelper
) : BaseService(),
    VideoRemote {

    /**
     * startTime is nullable and is passed on as customTime; a null value is forwarded unchanged
     * rather than replaced with a default.
     */
    override fun getStreamFromDevice(
        startTime: Long?,
        unitId: Long,
        channelId: Int,
        token: String
    ): String = checkError(
        videoApi.getStreamFromDevice(
            customTime = startTime,
            url = urlHelper.getApiUrl(),
            unitId = unitId,
            channelId = channelId,
            token = token
        )
    )

    override fun savePlayback(
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ) {
        checkError(
            videoApi.savePlayback(
                url = urlHelper.getApiUrl(),
                unitId = unitId,
                tag = tag,
                cameraNum = cameraNum,
                eventTime = eventTime,
                startTime = startTime,
                duration = duration,
                token = token
            )
        )
    }

    override fun deleteVideoFiles(
        fileNames: List<String>,
        unitId: Long,
        token: String
    ) {
        checkError(
            videoApi.deleteVideoFiles(
                url = urlHelper.getApiUrl(),
                fileNames = fileNames,
                unitId = unitId,
                token = token
            )
        )
    }

    /**
     * timeFrom and timeTo are passed as the API's from and to parameters without any check that
     * from comes before to.
     */
    override fun getFiles(unitId: Long, timeFrom: Long, timeTo: Long, token: String): List<VideoFilesData> =
        checkError(
            videoApi.getFiles(
                url = urlHelper.getApiUrl(),
                unitId = unitId,
                from = timeFrom,
                to = timeTo,
                token = token
            )
        )
}
