/*
 * Every call builds its address from UrlSource.videoApiUrl with the unit id in the path, passes
 * the token to the client and runs inside withTry. Listing and deleting check the HTTP status
 * before reading the body. The stream call returns a redirect target instead of a body, and saving
 * a playback is delegated to a call object.
 */
package com.jalberix.wialon.remote.api.video

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.video.VideoFilesData
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.parser.toJsonTree
import java.net.URLEncoder

/**
 * The video service ({videoApiUrl}/v1/…), authorised by the raw video token; url is the tracking
 * server's API address the playback is saved for.
 */
class VideoApiImpl(
    val client: ApiClient
) : BaseApi(), VideoApi {

    override fun getStreamFromDevice(
        customTime: Long?,
        url: String,
        unitId: Long,
        channelId: Int,
        token: String
    ): RemoteResponse<String> = withTry {
        // With customTime null, no params are sent and the live stream is requested; a value of
        // 100 is sent as time=100.
        val params = customTime?.let { time -> ApiClient.Params().apply { put("time", time.toString()) } }
        // The result is the redirect target from getRedirectUrl, not a response body.
        RemoteResponse(client.getRedirectUrl("${UrlSource.videoApiUrl}/v1/live/$unitId/$channelId", params, token))
    }

    override fun savePlayback(
        url: String,
        unitId: Long,
        tag: String,
        cameraNum: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ): RemoteResponse<*> = withTry {
        // SavePlaybackCall takes its arguments in a different order from this method: url, unitId
        // and cameraNum first, then the token after this instance.
        SavePlaybackCall(url, unitId, cameraNum, startTime, duration, this, token, eventTime, tag).invoke()
    }

    override fun deleteVideoFiles(
        url: String,
        fileNames: List<String>,
        unitId: Long,
        token: String
    ): RemoteResponse<*> = withTry {
        // Names are joined with commas and URL-encoded as one value, so ["a.mp4","b c.mp4"]
        // becomes a.mp4%2Cb+c.mp4.
        val names = URLEncoder.encode(fileNames.joinToString(","), "utf-8")
        // No request body is sent; the names go in the query and the token goes to the client.
        val response = client.callDelete("${UrlSource.videoApiUrl}/v1/files/$unitId?names=$names", null, token)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val json = response.body?.toJsonTree()
        // Only an error object in the body changes the result; any other body gives
        // RemoteResponse(Unit).
        parseError(json)?.let { RemoteResponse<Unit>(it) } ?: RemoteResponse(Unit)
    }

    override fun getFiles(
        url: String,
        unitId: Long,
        from: Long,
        to: Long,
        token: String
    ): RemoteResponse<List<VideoFilesData>> = withTry {
        // from and to are sent as decimal text in the query.
        val params = ApiClient.Params().apply {
            put("from", from.toString())
            put("to", to.toString())
        }
        // Uses the /v1/files/{unitId} path that deleteVideoFiles also uses, here with GET.
        val response = client.callGet("${UrlSource.videoApiUrl}/v1/files/$unitId", params, token)
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        // The body is parsed only after the status check above.
        parseVideoFilesResponse(response)
    }
}
