/*
 * Flattens every array value of the response object into Trailer items holding an id and a name,
 * or returns the error reported by parseError; outer keys are ignored.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class TrailersResolveParser(gson: Gson) : ResponseParser<List<Trailer>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<Trailer>> {
        val remoteError = parseError(je)
        if (remoteError != null) {
            return RemoteResponse(remoteError)
        }
        val trailersList = ArrayList<Trailer>()
        // Here je must be a non-null JSON object, or the !! or asJsonObject throws.
        for ((_, value) in je!!.asJsonObject.entrySet()) {
            if (value.isJsonArray) {
                for (trailerEl in value.asJsonArray) {
                    val jo = trailerEl.asJsonObject
                    val name = if (jo.has("nm")) jo.get("nm").asString else ""
                    val id = if (jo.has("id")) jo.get("id").asString else ""
                    // Only trailers with a non-empty name are kept, so an id-only entry such as
                    // {"id":"5"} is dropped; missing fields read as empty strings.
                    if (name.isNotEmpty()) {
                        val driver = Trailer()
                        driver.id = id
                        driver.name = name
                        trailersList.add(driver)
                    }
                }
            }
        }
        return RemoteResponse(trailersList)
    }
}
