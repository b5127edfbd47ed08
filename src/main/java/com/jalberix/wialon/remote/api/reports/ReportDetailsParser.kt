/*
 * Turns a JSON array of report template details into data objects. For each element it reads the
 * nested params string as a second JSON document and collects unit, unit group, geofence, geofence
 * group and group-derived unit bindings. An error object in the response is returned as an error
 * result before any array access. Each binding list is filled only from a present, non-null,
 * non-empty array, so absent or empty lists stay null in the binding passed to toData.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.reports.ReportBindingModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel

class ReportDetailsParser(gson: Gson) : ResponseParser<List<ReportTemplateDetailsData>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<ReportTemplateDetailsData>> {
        val gson = Gson()
        parseError(je)?.let { error -> return RemoteResponse(error) }

        // Once the error check has passed, the element is taken as an array, so a null or
        // non-array element throws here.
        val ja = je!!.asJsonArray
        val res = mutableListOf<ReportTemplateDetailsData>()
        for (j in ja) {
            val model: ReportTemplateDetailsModel = gson.fromJson(j, ReportTemplateDetailsModel::class.java)
            // params holds template settings as a JSON string, so it is parsed again on its own.
            // If it parses to anything other than JSON null or an object, asJsonObject below
            // throws.
            val params = JsonParser().parse(model.params)
            // Every binding starts as null, and the blocks below set only the fields they find
            // data for.
            val resBinding = ReportBindingModel(null, null, null, null, null)

            if (!params.isJsonNull) {
                // bind is used only when it is a JSON object, so a missing, null or non-object
                // bind leaves its four lists null.
                if (params.asJsonObject.has("bind")
                    && !params.asJsonObject["bind"].isJsonNull
                    && params.asJsonObject["bind"].isJsonObject
                ) {
                    val b: JsonObject = params.asJsonObject["bind"].asJsonObject
                    if (b.has("avl_unit")) {
                        val res1 = mutableListOf<Long>()
                        // If the key is present with a value that is neither null nor an array,
                        // asJsonArray throws; the same holds for the three lists below.
                        if (!b["avl_unit"].isJsonNull) {
                            if (b["avl_unit"].asJsonArray.size() > 0) {
                                val ja1 = b["avl_unit"].asJsonArray
                                for (ja in ja1) {
                                    // Unit ids that cannot be read as Long are printed and
                                    // skipped, so [1, "2", "x"] gives [1, 2]. The other three
                                    // lists have no such guard, so a bad entry there throws out of
                                    // parse.
                                    try {
                                        res1.add(ja.asLong)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                resBinding.unitBindings = res1
                            }
                        }
                    }
                    if (b.has("avl_unit_group")) {
                        val res1 = mutableListOf<Long>()
                        if (!b["avl_unit_group"].isJsonNull) {
                            if (b["avl_unit_group"].asJsonArray.size() > 0) {
                                val ja1 = b["avl_unit_group"].asJsonArray
                                for (ja in ja1) {
                                    res1.add(ja.asLong)
                                }
                                resBinding.groupBindings = res1
                            }
                        }
                    }
                    if (b.has("avl_geozone")) {
                        val res1 = mutableListOf<String>()
                        if (!b["avl_geozone"].isJsonNull) {
                            if (b["avl_geozone"].asJsonArray.size() > 0) {
                                val ja1 = b["avl_geozone"].asJsonArray
                                for (ja in ja1) {
                                    res1.add(ja.asString)
                                }
                                resBinding.geoFencesBinding = res1
                            }
                        }
                    }
                    if (b.has("avl_geozones_group")) {
                        val res1 = mutableListOf<String>()
                        if (!b["avl_geozones_group"].isJsonNull) {
                            if (b["avl_geozones_group"].asJsonArray.size() > 0) {
                                val ja1 = b["avl_geozones_group"].asJsonArray
                                for (ja in ja1) {
                                    res1.add(ja.asString)
                                }
                                resBinding.geoFencesGroupBinding = res1
                            }
                        }
                    }
                }
                // bindGr is read independently of bind, as a flat array of Long ids stored in
                // unitsByGroupBinding.
                if (params.asJsonObject.has("bindGr") && !params.asJsonObject["bindGr"].isJsonNull
                    && params.asJsonObject["bindGr"].isJsonArray
                ) {
                    val ja1 = params.asJsonObject["bindGr"].asJsonArray
                    val unitsByGroup = mutableListOf<Long>()
                    if (ja1.size() > 0) {
                        for (ja in ja1) {
                            unitsByGroup.add(ja.asLong)
                        }
                        resBinding.unitsByGroupBinding = unitsByGroup
                    }
                }
            }

            res.add(model.toData(resBinding.toData()))
        }
        return RemoteResponse(res)
    }
}
