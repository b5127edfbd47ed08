/*
 * Builds a flat list of video file records from a response whose files object groups arrays of
 * file entries under keys. The keys themselves are dropped, and each file entry becomes one record
 * with its url and the tags parsed from its tags array. An error object in the body is returned as
 * an error result instead.
 */
package com.jalberix.wialon.remote.api.video

import com.jalberix.wialon.data.repository.video.VideoFilesData
import com.jalberix.wialon.data.repository.video.VideoFilesTagsData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.checkIntBool
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

fun parseVideoFilesResponse(response: Response): RemoteResponse<List<VideoFilesData>> =

    response.body?.let { it.toJsonTree() }.let { je ->
        parseError(je)?.let { e -> RemoteResponse<List<VideoFilesData>>(e) } ?: run {
            val jo = je!!.asJsonObject
            val joMedia = check(jo, "files") { it.asJsonObject }!!

            val videoFiles = mutableListOf<VideoFilesData>()
            joMedia.entrySet().forEach {
                // Values under files that are not arrays are skipped silently.
                if(it.value.isJsonArray) {
                    it.value.asJsonArray.forEach { m ->
                        val url = m.asJsonObject["url"].asString

                        val videoInfo = mutableListOf<VideoFilesTagsData>()
                        // Every file entry must carry a url and a tags array; if either is
                        // missing, the element access throws.
                        m.asJsonObject["tags"].asJsonArray.forEach { t ->
                            videoInfo.add(VideoFilesTagsData().apply {
                                val joTag = t.asJsonObject
                                startTime = check(joTag, "start_time") { it.asLong }
                                this.type = check(joTag, "type") { it.asString }
                                // event_time is read as a double and then truncated toward zero,
                                // so 12.9 becomes 12.
                                this.eventTime = check(joTag, "event_time") { it.asDouble }?.toLong()
                                this.duration = check(joTag, "duration") { it.asLong }
                                this.manual = check(joTag, "manual") { it.asInt }
                                this.channelNumber = check(joTag, "cha_n") { it.asInt }
                                this.dur = check(joTag, "dur") { it.asLong }
                                this.size = check(joTag, "size") { it.asLong }
                                this.starred = joTag.checkIntBool("starred")
                                this.name = check(joTag, "name") { it.asString }

                            })
                        }
                        // One VideoFilesData is added per file, holding its url and all its tags.
                        videoFiles.add(VideoFilesData(url, videoInfo))
                    }
                }
            }

            // The list is empty when files holds no arrays.
            RemoteResponse(videoFiles)
        }
    }
