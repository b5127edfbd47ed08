/*
 * Turns a response object whose values may be arrays of driver objects into one flat list of
 * Driver items, or returns the error found by parseError instead. Keys of the outer object are
 * ignored, and values that are not arrays are skipped.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError

class DriversResolveParser(gson: Gson) : ResponseParser<List<Driver>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<Driver>> {
        val remoteError = parseError(je)
        if (remoteError != null) {
            return RemoteResponse(remoteError)
        }
        val driversList = ArrayList<Driver>()
        // Once no error is found, je must be a non-null JSON object, or the !! or asJsonObject
        // throws.
        for ((_, value) in je!!.asJsonObject.entrySet()) {
            if (value.isJsonArray) {
                for (driverEl in value.asJsonArray) {
                    val jo = driverEl.asJsonObject
                    val name = if (jo.has("nm")) jo.get("nm").asString else ""
                    val phone = if (jo.has("ph")) jo.get("ph").asString else ""
                    val id = if (jo.has("id")) jo.get("id").asString else ""
                    // Entries with neither a name nor a phone are dropped, while an entry with
                    // only a phone is kept with an empty name; missing fields read as empty
                    // strings.
                    if (phone.isNotEmpty() || name.isNotEmpty()) {
                        val driver = Driver()
                        driver.id = id
                        driver.name = name
                        driver.phone = phone
                        driversList.add(driver)
                    }
                }
            }
        }
        return RemoteResponse(driversList)
    }
}
