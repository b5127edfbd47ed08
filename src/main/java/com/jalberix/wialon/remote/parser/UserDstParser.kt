/*
 * Turns a user's DST answer, a JSON object mapping timestamps to 0/1 flags, into one or two
 * UserDstResponse periods. The entries are read in the object's own order into (timestamp, flag)
 * pairs, and only a set of exactly four is interpreted. Any other count gives a successful empty
 * list, while an answer that is not an object gives an Error.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.model.Error

class UserDstParser(gson: Gson) : ResponseParser<List<UserDstResponse>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<UserDstResponse>> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        je!!.let { jsonElement ->
            val result = mutableListOf<UserDstResponse>()
            if (!jsonElement.isJsonNull && jsonElement.isJsonObject) {
                val timestampList = mutableListOf<Pair<Long, Int>>()
                // Each key must parse as a Long and each value as an Int, or the conversion
                // throws.
                jsonElement.asJsonObject.entrySet().forEach {
                    timestampList.add(
                        Pair(
                            it.key.toLong(),
                            it.value.asInt
                        )
                    )
                }
                // Three patterns are chosen by position. If the third timestamp is earlier than
                // the second and the first and last flags are 0, the periods are (t0,t2) and
                // (t1,t3). Flags 1,0,1,1 give (t0,t1) and (t2,t3). Anything else gives the single
                // period (t1,t2).
                if (timestampList.size == 4) {
                    //Northern dst.
                    if (timestampList[2].first < timestampList[1].first &&
                        timestampList[0].second == 0 &&
                        timestampList[3].second == 0
                    ) {
                        // Example: {"100":0,"300":1,"200":1,"400":0} has 200 < 300 and both end
                        // flags 0, so it yields periods 100 to 200 and 300 to 400.
                        result.add(
                            UserDstResponse(
                                timestampList[0].first,
                                timestampList[2].first
                            )
                        )
                        result.add(
                            UserDstResponse(
                                timestampList[1].first,
                                timestampList[3].first
                            )
                        )
                    } else if (timestampList[0].second == 1 &&
                        timestampList[1].second == 0 &&
                        timestampList[2].second == 1 &&
                        timestampList[3].second == 1
                    ) {
                        result.add(
                            UserDstResponse(
                                timestampList[0].first,
                                timestampList[1].first
                            )
                        )
                        result.add(
                            UserDstResponse(
                                timestampList[2].first,
                                timestampList[3].first
                            )
                        )
                    } else {//Southern dst.
                        // This branch also takes every four-entry set that matches neither pattern
                        // above, returning only the middle pair.
                        result.add(
                            UserDstResponse(
                                timestampList[1].first,
                                timestampList[2].first
                            )
                        )
                    }

                }

                return RemoteResponse(result)
            } else {
                return RemoteResponse(Error())
            }
        }
    }
}
