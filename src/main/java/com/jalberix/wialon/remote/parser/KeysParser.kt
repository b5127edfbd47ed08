/*
 * Collects map provider keys from a response object in which each entry describes one key. After
 * the shared error check, each entry whose type has bit 2 set becomes a MapProviderData named by
 * the entry key. Its provider and key fields are empty strings when absent.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class KeysParser(gson: Gson) : ResponseParser<List<MapProviderData>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<MapProviderData>> {
        val parseError = parseError(je)
        if (parseError != null) return RemoteResponse(parseError)
        val keys = mutableListOf<MapProviderData>()
        je?.asJsonObject?.entrySet()?.forEach {
            val keyName = it.key
            if (it.value.asJsonObject.has("type")) {
                val type = it.value.asJsonObject.get("type").asInt
                // Bit 2 has the value 4. So type 6 (binary 110) is kept, and type 3 (binary 011)
                // is skipped.
                if (type.isBitSet(2)) {
                    val keyMapProvider = if (it.value.asJsonObject.has("provider")) {
                        it.value.asJsonObject.get("provider").asString
                    } else ""
                    val keyValue = if (it.value.asJsonObject.has("key")) {
                        it.value.asJsonObject.get("key").asString
                    } else ""
                    keys.add(MapProviderData(keyName, keyMapProvider, keyValue,true))
                }
            }
        }


        return RemoteResponse(keys)
    }

    private fun Int.isBitSet(pos: Int): Boolean {
        return this and (1 shl pos) != 0
    }
}
