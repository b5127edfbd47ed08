/*
 * Reads a point-in-zone lookup answer, an object keyed by string whose values are arrays of ids,
 * into a map with the same keys and Long lists.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class ZoneByPointParser(gson: Gson) : ResponseParser<Map<String, List<Long>>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<Map<String, List<Long>>> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        val result = mutableMapOf<String, List<Long>>()
        je!!.asJsonObject.entrySet().forEach {
            val value = it.value
            val list = mutableListOf<Long>()
            // A value that is not an array still gets an empty list, and members that are not
            // primitives are dropped, so {"5":[1,2],"6":null} gives 5 to [1,2] and 6 to [].
            if (value.isJsonArray) {
                value.asJsonArray.forEach {
                    if (it.isJsonPrimitive) {
                        list.add(it.asLong)
                    }
                }
            }
            result[it.key] = list
        }
        return RemoteResponse(result)
    }
}
