/*
 * Turns an array of resource items into ResourceData records, one per array element. Each
 * element's "d" object supplies the id, mu and uacl values, and item parsers read report
 * templates, geofences, geofence groups and drivers from it. Notification templates are parsed
 * only for the resource whose id equals resId. Every element gets fresh lists and maps, so nothing
 * carries over from one resource to the next.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.notifications.parseNotificationTemplate
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.drivers.DriverRemoteData
import com.jalberix.wialon.remote.drivers.toDataModels
import com.jalberix.wialon.remote.geofence.toData
import com.jalberix.wialon.remote.geofence.toGeoFencesGroupData
import com.jalberix.wialon.remote.item.parseDrivers
import com.jalberix.wialon.remote.item.parseGeoFence
import com.jalberix.wialon.remote.item.parseGeoFencesGroups
import com.jalberix.wialon.remote.item.parseReportTemplate
import com.jalberix.wialon.remote.item.toNotificationTemplatesDataList
import com.jalberix.wialon.remote.item.toReportTemplatesDataList
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

class ResourceParser(gson: Gson, val resId: Long) :
    ResponseParser<List<ResourceData>>(gson) {
    override fun parse(je: JsonElement?): RemoteResponse<List<ResourceData>> {
        var gson = Gson()
        val parseError = parseError(je)
        if (parseError != null) return RemoteResponse(parseError)
        // After the error check, the body is read as an array of resource objects.
        val ja = je!!.asJsonArray
        val ra = mutableListOf<ResourceData>()
        ja.forEach { element ->
            val muMap = mutableMapOf<Long, Int>()
            val uaclMap = mutableMapOf<Long, Long>()
            val notTempList = mutableListOf<NotificationTemplate>()
            val resTempList = mutableListOf<ReportTemplateModel>()
            val geoFenceList = mutableListOf<GeoFence>()
            val geoFenceGroupList = mutableListOf<GeoFencesGroup>()
            val driverList = mutableListOf<DriverRemoteData>()
            val jo = element.asJsonObject

            val dRes = check(jo, "d") { it.asJsonObject }
            // When the element has no d object, id, mu and uacl all fall back to 0, and a record
            // with id 0 is still added.
            val id = dRes?.let { check(it, "id") { el -> el.asLong } } ?: 0L
            val mu = dRes?.let { check(it, "mu") { el -> el.asInt } } ?: 0
            muMap[id] = mu
            val uacl = dRes?.let { check(it, "uacl") { el -> el.asLong } } ?: 0L
            uaclMap[id] = uacl
            val resultsTm = gson.parseReportTemplate(dRes)
            resultsTm?.let { resTempList.addAll(it) }
            // The geofence and group parsers get the element's top-level i value, not the id read
            // from d.
            val geoFence =
                parseGeoFence(dRes, check(jo, "i") { it.asLong })
            geoFence?.let { geoFenceList.addAll(it) }
            val geoFenceGroup =
                parseGeoFencesGroups(
                    dRes,
                    check(jo, "i") { it.asLong }
                )
            geoFenceGroup?.let { geoFenceGroupList.addAll(it) }
            val drivers = gson.parseDrivers(dRes)
            drivers?.let { driverList.addAll(it) }
            // Only the resource matching resId gets notification templates. All other records
            // carry an empty template list.
            if (id == resId) {
                val result = parseNotificationTemplate(gson, dRes)
                result?.let { notTempList.addAll(it) }
            }
            // Each list is converted to its data model and copied into a mutable list before it is
            // stored in the record.
            ra.add(
                ResourceData(
                    id, muMap, uaclMap, notTempList.toNotificationTemplatesDataList().toMutableList(),
                    resTempList.toReportTemplatesDataList().toMutableList(),
                    geoFenceList.toData().toMutableList(),
                    geoFenceGroupList.toGeoFencesGroupData().toMutableList(),
                    driverList.toDataModels().toMutableList()
                )
            )
        }
        return RemoteResponse(ra)
    }

}
