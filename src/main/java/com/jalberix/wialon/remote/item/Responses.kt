/*
 * Converts OkHttp response bodies into RemoteResponse values. Each function that takes a Response
 * reads the body into a JSON tree with toJsonTree and passes it to parseError first. A non-null
 * result from parseError is returned as an error-wrapped RemoteResponse; otherwise the tree is
 * mapped to model types with Gson or by hand. The helpers that take a resource JsonObject (report
 * templates, geofences, geofence groups, drivers) deserialize each child of one keyed sub-object
 * and copy the resource id onto every result, so callers can flatten results across many
 * resources.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.drivers.DriverRemoteData
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.ItemEvent
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.UnitEvent
import com.jalberix.wialon.remote.model.UnitState
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.parseUnitState
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/**
 * Reads "tm" as a long and deserializes "events" into ItemEvent objects, so both keys must be
 * present. The optional "units_update" object maps unit ids to state arrays. For example,
 * {"tm":100,"events":[],"units_update":{"42":[...]}} yields time 100, no events, and a map from 42
 * to the state parsed from that array.
 */
internal fun parseAvlEventsResponse(response: Response): RemoteResponse<ItemEventsResponse> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    // This check comes before any field access, so an error body is never read as data.
    parseError(je)?.let { return RemoteResponse(it) }
    val jo = je!!.asJsonObject
    val time = jo["tm"].asLong
    val items = gson.fromJson<List<ItemEvent>>(
            jo["events"],
            object : TypeToken<List<ItemEvent>>() {}.type
    )
    val unitsState = mutableMapOf<Long, UnitState>()
    if (jo.has("units_update")) {
        jo["units_update"].asJsonObject.entrySet()
                .forEach {
                    // Keys must be numeric strings, because toLong throws NumberFormatException on
                    // anything else. Each state array goes through parseUnitState with the single
                    // Gson created above.
                    unitsState[it.key.toLong()] = parseUnitState(gson, it.value.asJsonArray)
                }
    }
    return RemoteResponse(ItemEventsResponse(time, items, UnitsStateResponse(unitsState)))
}

/**
 * Walks the tree depth-first and appends each node before its children, giving a flat list in
 * document order. A node is added only when its name is non-blank, but its children are still
 * visited. For example, a nameless root with items [A, B{items:[C]}] yields A, B, C. Missing "key"
 * and "comment" become empty strings.
 */
fun parseTypeLibrary(jo: JsonObject, typesList: MutableList<ProfileType>) {
    val key = if (jo.has("key")) jo["key"].asString else ""
    val name = if (jo.has("name")) jo["name"].asString else ""
    val comment = if (jo.has("comment")) jo["comment"].asString else ""
    if (name.isNotBlank()) {
        typesList.add(ProfileType(key, name, comment))
    }
    // A node without "items" returns null here, so the recursion stops at leaves. An "items" value
    // that is not an array or holds non-objects throws.
    jo["items"]?.asJsonArray?.forEach {
        val joItem = it.asJsonObject
        parseTypeLibrary(joItem, typesList)
    }
}

/**
 * Fills the given profileType in place and rebuilds the JSON hierarchy under it. Unlike
 * parseTypeLibrary, it keeps nameless nodes and does not flatten.
 */
fun parseTypeLibraryTree(jo: JsonObject, profileType: ProfileType) {

    profileType.key = if (jo.has("key")) jo["key"].asString else ""
    profileType.name = if (jo.has("name")) jo["name"].asString else ""
    profileType.comment = if (jo.has("comment")) jo["comment"].asString else ""

    val list = ArrayList<ProfileType>()

    jo["items"]?.asJsonArray?.forEach {
        val typeItem = ProfileType()
        // The child is added before the recursive call fills it, so the order of items matches the
        // JSON order.
        list.add(typeItem)

        val joItem = it.asJsonObject
        parseTypeLibraryTree(joItem, typeItem)

    }

    // Replaces items even when the JSON node has no "items", so a leaf ends with an empty list,
    // not its previous contents.
    profileType.items = list

}

/**
 * Returns the flattened list built by parseTypeLibrary from the single root node chosen below.
 */
internal fun parseTypeLibraryResponse(response: Response): RemoteResponse<List<ProfileType>> {
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }
    // Only the first element of "items" is used as the root; an empty array or a missing "items"
    // yields an empty list.
    val jo = je?.asJsonObject?.get("items")?.asJsonArray?.firstOrNull()?.asJsonObject
    val typesList = ArrayList<ProfileType>()
    jo?.let {
        parseTypeLibrary(jo, typesList)
    }
    return RemoteResponse(typesList)
}

/**
 * Reads the array stored under the key "0" of the top-level object and deserializes each element
 * into File. If the body is not an object, "0" is missing, or the value is JSON null, the result
 * is an empty list.
 */
fun parseFileLibraryResponse(response: Response): RemoteResponse<List<File>> {
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }
    val ja = je?.asJsonObject?.get("0")?.asJsonArray

    if (ja != null) {
        val files = Gson().fromJson<List<File>>(
                ja,
                object : TypeToken<List<File>>() {}.type
        )
        return RemoteResponse(files)
    }

    return RemoteResponse(emptyList())
}



/**
 * The whole top-level object is a map from unit ids to state arrays, the same shape as
 * "units_update" in parseAvlEventsResponse. An empty object yields an empty map.
 */
internal fun parseUnitStateResponse(response: Response): RemoteResponse<UnitsStateResponse> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    val jo = je!!.asJsonObject
    val unitsState = mutableMapOf<Long, UnitState>()
    jo.entrySet()
            .forEach {
                unitsState[it.key.toLong()] = parseUnitState(gson, it.value.asJsonArray)
            }
    return RemoteResponse(UnitsStateResponse(unitsState))
}

/**
 * Each element of "items" must be a JSON object. It is turned into an Item by parseItem, which
 * receives the caller's endpoint unchanged, and the result keeps the order of the array.
 */
internal fun parseLoadItemsResponse(response: Response, endpoint: String): RemoteResponse<List<Item>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    // The !! makes a null result from check throw a NullPointerException rather than return an
    // empty list.
    val ja = je!!.asJsonObject.check("items") { it.asJsonArray }!!
    val items = ArrayList<Item>()
    ja.forEach { je ->
        val jo = je.asJsonObject
        items.add(parseItem(gson, jo, endpoint))
    }
    return RemoteResponse(items)
}

/**
 * Expects the body itself to be a JSON array. Each element becomes one ReportTemplateDetailsModel
 * in array order.
 */
internal fun parseReportTemplateDetailsResponse(response: Response): RemoteResponse<List<ReportTemplateDetailsModel>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    val reportTemplateDetails = mutableListOf<ReportTemplateDetailsModel>()
        je!!.asJsonArray.forEach { reportTemplateDetails.add(gson.fromJson(it, ReportTemplateDetailsModel::class.java)) }
    return RemoteResponse(reportTemplateDetails)
}

/**
 * Deserializes the whole top-level object into one ReportSettingsModel, with no field-level
 * handling here.
 */
internal fun parseReportsSettingsResponse(response: Response): RemoteResponse<ReportSettingsModel> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    return RemoteResponse(gson.fromJson(je?.asJsonObject, ReportSettingsModel::class.java))
}

/**
 * Each element of "items" is treated as a resource. Its templates from parseReportTemplate are
 * appended to one flat list, resource after resource.
 */
internal fun parseReportTemplatesResponse(response: Response): RemoteResponse<List<ReportTemplateModel>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    val ja = je!!.asJsonObject.check("items") { it.asJsonArray }!!
    val reportList = mutableListOf<ReportTemplateModel>()
    // Resources for which parseReportTemplate returns null are skipped by return@forEach, and the
    // remaining items are still processed.
    ja.forEach { reportList.addAll(gson.parseReportTemplate(it) ?: return@forEach) }
    return RemoteResponse(reportList)
}

/**
 * Declared on Gson so the caller's instance is reused for every template. Returns null unless the
 * element is an object with both "rep" and "id". The keys of "rep" are ignored and only the values
 * are deserialized. For example, {"id":7,"rep":{"1":{...},"2":{...}}} gives two templates, each
 * with resourceId 7.
 */
fun Gson.parseReportTemplate(je: JsonElement?): List<ReportTemplateModel>? {
    if (je !is JsonObject) return null
    if (!je.has("rep") || !je.has("id")) return null

    val list = mutableListOf<ReportTemplateModel>()
    je.asJsonObject["rep"].asJsonObject.entrySet().forEach {
        val template = this.fromJson(it.value, ReportTemplateModel::class.java)
        template.resourceId = je.asJsonObject["id"].asLong
        list.add(template)
    }
    return list
}

/**
 * Deserializes every value of the "zl" object into a GeoFence and stamps each one with a resource
 * id. The element's own "id" takes precedence over the resourceId argument. For example,
 * {"zl":{...}} with no "id" and resourceId 5 assigns 5 to every fence.
 */
internal fun parseGeoFence(je: JsonElement?, resourceId: Long? = null): List<GeoFence>? {
    if (je !is JsonObject) return null
    if (!je.has("zl")) return null

    val id = if (je.has("id")) {
        je.asJsonObject["id"].asJsonPrimitive.asLong
    } else {
        resourceId
    }
    // When the element has no "id" and no resourceId was passed, no fences are returned at all.
    id ?: return null
    val list = mutableListOf<GeoFence>()
    je.asJsonObject["zl"].asJsonObject.entrySet().forEach {
        val geoFence = GsonBuilder().disableHtmlEscaping().create()
                .fromJson(it.value, GeoFence::class.java)
        geoFence.resourceId = id
        list.add(geoFence)
    }
    return list
}

/**
 * Follows the same rules as parseGeoFence, but reads the "zg" object and produces GeoFencesGroup
 * values.
 */
internal fun parseGeoFencesGroups(je: JsonElement?, resourceId: Long? = null): List<GeoFencesGroup>? {
    if (je !is JsonObject) return null
    if (!je.has("zg")) return null

    val id = if (je.has("id")) {
        je.asJsonObject["id"].asJsonPrimitive.asLong
    } else {
        resourceId
    }
    id ?: return null
    val list = mutableListOf<GeoFencesGroup>()
    je.asJsonObject["zg"].asJsonObject.entrySet().forEach {
        val geoFencesGroup = GsonBuilder().disableHtmlEscaping().create()
                .fromJson(it.value, GeoFencesGroup::class.java)
        geoFencesGroup.resourceId = id
        list.add(geoFencesGroup)
    }
    return list
}

/**
 * Deserializes every value of "drvrs" into DriverRemoteData with the receiver Gson. The resource
 * id is always read from the element's own "id". There is no fallback argument, so a non-empty
 * "drvrs" requires "id" to be present.
 */
internal fun Gson.parseDrivers(jsonElement: JsonElement?): List<DriverRemoteData>? {
    if (jsonElement !is JsonObject) return null
    if (!jsonElement.has("drvrs")) return null

    val driverList = mutableListOf<DriverRemoteData>()
    jsonElement.get("drvrs").asJsonObject.entrySet().forEach {
        val serverDriver = this.fromJson(it.value, DriverRemoteData::class.java)
            .also { it.resourceId = jsonElement.get("id").asLong }

        driverList.add(serverDriver)
    }
    return driverList

}

/**
 * Expects the body to be a JSON array of primitives. Each element becomes one string, in array
 * order.
 */
internal fun parseGetAddressResponse(response: Response): RemoteResponse<List<String>> {
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }
    val ja = je!!.asJsonArray
    val addressList = ArrayList<String>()
    ja.forEach { addressList.add(it.asString) }
    return RemoteResponse(addressList)
}

/**
 * Builds one UnitEvent per entry of the "ignition", "sensors" and "lls" objects, using the entry
 * key as the sensor name. A body that is not an object, or one where none of the three keys holds
 * an object, yields an empty list.
 */
internal fun parseEventsResponse(response: Response): RemoteResponse<List<UnitEvent>> {
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }
    val eventListItem = listOf<UnitEvent>().toMutableList()

    if (!je!!.isJsonObject) return RemoteResponse(eventListItem)

    val jsonObject = je.asJsonObject

    if ((!jsonObject.has("ignition") || !jsonObject["ignition"].isJsonObject) &&
            (!jsonObject.has("sensors") || !jsonObject["sensors"].isJsonObject) &&
            (!jsonObject.has("lls") || !jsonObject["lls"].isJsonObject)) {
        return RemoteResponse(eventListItem)
    }

    // A missing key makes the lookup null, and a non-object value makes asJsonObject throw. Both
    // cases end up as null here, so each of the three groups is optional on its own.
    val ignitionsJsonObject = try { jsonObject["ignition"].asJsonObject } catch (ex: Exception) { null }

    val sensorsJsonObject = try { jsonObject["sensors"].asJsonObject } catch (ex: Exception) { null }

    val lls = try { jsonObject["lls"].asJsonObject } catch (ex: Exception) { null }

    // Each entry's display text is chosen from "text_value", then the formatted value, then the
    // literal "Unknown".
    ignitionsJsonObject?.entrySet()?.forEach {
        try {
            val value =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "value"
                        ) && it.value.asJsonObject["value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["value"].asString
                    } else {
                        null
                    }
            val textValue =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "text_value"
                        ) && it.value.asJsonObject["text_value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["text_value"].asString
                    } else {
                        null
                    }
            var value2: String? =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "format"
                        ) && it.value.asJsonObject["format"].isJsonObject && it.value.asJsonObject["format"].asJsonObject.has(
                            "value"
                        ) && it.value.asJsonObject["format"].asJsonObject["value"].isJsonPrimitive
                    ) {
                        // The formatted value is format.value, prefixed by format.custom_value
                        // when that is non-empty. For example, value "12.5" with custom_value
                        // "Full" gives "Full (12.5)". An empty custom_value leaves "12.5".
                        it.value.asJsonObject["format"].asJsonObject["value"].asString.let { value2 ->
                            if (it.value.asJsonObject["format"].asJsonObject.has(
                                    "custom_value"
                                ) && it.value.asJsonObject["format"].asJsonObject["custom_value"].isJsonPrimitive
                            ) {
                                val customValue =
                                        it.value.asJsonObject["format"].asJsonObject["custom_value"].asString
                                if (customValue.isNotEmpty()) {
                                    return@let it.value.asJsonObject["format"].asJsonObject["custom_value"].asString + " ($value2)"
                                }
                            }
                            value2
                        }.toString()
                    } else {
                        null
                    }

            // "text_value" wins whenever it is present, even if "format" exists. The formatted
            // text is used only when the raw "value" parses as a double other than -348201.3876.
            // If "value" is absent or not numeric, the exception is caught below and no event is
            // added for that entry.
            if (textValue != null) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = textValue))
            } else if (value2 != null && value!!.toDouble() != -348201.3876) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = value2))
            } else {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = "Unknown"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Sensor entries follow exactly the same selection rules as ignition entries.
    sensorsJsonObject?.entrySet()?.forEach {

        try {
            val value =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "value"
                        ) && it.value.asJsonObject["value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["value"].asString
                    } else {
                        null
                    }
            val textValue =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "text_value"
                        ) && it.value.asJsonObject["text_value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["text_value"].asString
                    } else {
                        null
                    }
            var value2: String? =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "format"
                        ) && it.value.asJsonObject["format"].isJsonObject && it.value.asJsonObject["format"].asJsonObject.has(
                            "value"
                        ) && it.value.asJsonObject["format"].asJsonObject["value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["format"].asJsonObject["value"].asString.let { value2 ->
                            if (it.value.asJsonObject["format"].asJsonObject.has(
                                    "custom_value"
                                ) && it.value.asJsonObject["format"].asJsonObject["custom_value"].isJsonPrimitive
                            ) {
                                val customValue =
                                        it.value.asJsonObject["format"].asJsonObject["custom_value"].asString
                                if (customValue.isNotEmpty()) {
                                    return@let it.value.asJsonObject["format"].asJsonObject["custom_value"].asString + " ($value2)"
                                }
                            }
                            value2
                        }.toString()
                    } else {
                        null
                    }

            if (textValue != null) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = textValue))
            } else if (value2 != null && value!!.toDouble() != -348201.3876) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = value2))
            } else {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = "Unknown"))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Entries in "lls" follow exactly the same selection rules as ignition and sensor entries.
    lls?.entrySet()?.forEach {
        try {
            val value =
                    if (it.value.isJsonObject && it.value.asJsonObject.has("value") && it.value.asJsonObject["value"].isJsonPrimitive) {
                        it.value.asJsonObject["value"].asString
                    } else {
                        null
                    }
            val textValue = if (it.value.isJsonObject && it.value.asJsonObject.has(
                    "text_value"
                ) && it.value.asJsonObject["text_value"].isJsonPrimitive
            ) {
                it.value.asJsonObject["text_value"].asString
            } else {
                null
            }
            var value2: String? =
                    if (it.value.isJsonObject && it.value.asJsonObject.has(
                            "format"
                        ) && it.value.asJsonObject["format"].isJsonObject && it.value.asJsonObject["format"].asJsonObject.has(
                            "value"
                        ) && it.value.asJsonObject["format"].asJsonObject["value"].isJsonPrimitive
                    ) {
                        it.value.asJsonObject["format"].asJsonObject["value"].asString.let { value2 ->
                            if (it.value.asJsonObject["format"].asJsonObject.has(
                                    "custom_value"
                                ) && it.value.asJsonObject["format"].asJsonObject["custom_value"].isJsonPrimitive
                            ) {
                                val customValue =
                                        it.value.asJsonObject["format"].asJsonObject["custom_value"].asString
                                if (customValue.isNotEmpty()) {
                                    return@let it.value.asJsonObject["format"].asJsonObject["custom_value"].asString + " ($value2)"
                                }
                            }
                            value2
                        }.toString()
                    } else {
                        null
                    }

            if (textValue != null) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = textValue))
            } else if (value2 != null && value!!.toDouble() != -348201.3876) {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = value2))
            } else {
                eventListItem.add(UnitEvent(sensorName = it.key, sensorValue = "Unknown"))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Events come out grouped: ignition first, then sensors, then lls, each group in the JSON
    // object's own entry order.
    return RemoteResponse(eventListItem)
}

/**
 * Returns the "name" of the first element when the body is a non-empty array whose first element
 * is an object with that key. In every other case it returns an empty string. For example,
 * [{"name":"X"},{"name":"Y"}] gives "X", and [] gives "".
 */
fun parseHwResponse(response: Response): RemoteResponse<String> {
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }

    // The elvis operator binds tighter than the comparison, so this reads as (size ?: 0) > 0.
    val item = if (je?.isJsonArray == true && je.asJsonArray?.size() ?: 0 > 0) {
        je.asJsonArray?.get(0)
    } else {
        null
    }
    val name = if (item?.isJsonObject == true && item.asJsonObject?.has("name") == true &&
            item.asJsonObject?.get("name")?.asString != null
    ) {
        item.asJsonObject?.get("name")?.asString.orEmpty()
    } else {
        ""
    }

    return RemoteResponse(name)
}

/**
 * Returns positions only when both "count" and "messages" are present. A message is used only if
 * it is an object with "t" and an object-valued "pos"; others are dropped silently. For example,
 * messages [{"t":10,"pos":{...}},{"t":11}] give one Position with time 10.
 */
fun parseMessages(response: Response): RemoteResponse<List<Position>> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let {
        return RemoteResponse(it)
    }
    val jsonObject = je!!.asJsonObject
    val posList = mutableListOf<Position>()
    if (jsonObject.has("count") && jsonObject.has("messages")) {
        val messages = jsonObject["messages"].asJsonArray
        messages.forEach { message ->
            if (message.isJsonObject && message.asJsonObject.has("pos") && message.asJsonObject.has("t") &&
                    message.asJsonObject["pos"] is JsonObject) {
                val pos = gson.fromJson(message.asJsonObject["pos"].asJsonObject, Position::class.java)
                // The timestamp comes from the enclosing message's "t", not from "pos", so it
                // overwrites whatever Gson set on the time field.
                pos.time = message.asJsonObject["t"].asLong
                posList.add(pos)
            }
        }
    }
    return RemoteResponse(posList)
}
