/*
 * Asks the video service to save a stretch of a unit's camera recording. The channel, start time,
 * duration and encoded base URL go in the query, and a single manual tag describing the event goes
 * in the JSON body sent with the token.
 */
package com.jalberix.wialon.remote.api.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.parser.toJsonTree
import java.math.BigDecimal
import java.net.URLEncoder

internal class SavePlaybackCall(private val baseUrl: String,
                                private val unitId: Long,
                                private val cameraNum: Int,
                                private val startTime: Double,
                                private val duration: Int,
                                private val api: VideoApiImpl,
                                private val token: String
, private val eventTime: Double,
private val tag: String
) : () -> RemoteResponse<Unit> {

    override fun invoke(): RemoteResponse<Unit> {
        // Encoding keeps reserved characters in baseUrl from splitting the outer query string.
        val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
        // toPlainString avoids scientific notation, so a startTime of 1.7E9 is written as
        // 1700000000.
        val url = "${UrlSource.videoApiUrl}/v1/files/$unitId?cha_n=$cameraNum&time=${BigDecimal.valueOf(startTime).toPlainString()}&duration=$duration&base_url=$encodedBaseUrl"

        val jsonBody = JsonObject()
        val tagArray = JsonArray()
        val tagInfo = JsonObject()
        tagInfo.addProperty("duration", duration)
        tagInfo.addProperty("event_time", eventTime)
        tagInfo.addProperty("manual", 1)
        tagInfo.addProperty("start_time", startTime)
        tagInfo.addProperty("type", tag)
        tagArray.add(tagInfo)
        jsonBody.add("tags", tagArray)

        val response = api.client.callWithBody(url, jsonBody, token)
        if (!response.isSuccessful) {
            api.throwNetworkException(response)
        }
        // A successful HTTP status can still carry an error object, which is returned as an error
        // result; any other body is discarded.
        return response.body?.let { it.toJsonTree() }.let {
            parseError(it)?.let { error -> RemoteResponse<Unit>(error) } ?: RemoteResponse(Unit)

        }
    }

}
