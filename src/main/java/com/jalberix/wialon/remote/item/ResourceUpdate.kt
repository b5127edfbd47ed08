/*
 * Builds one ResourceData from JSON update objects, one key at a time. parse saves the resource id
 * and reads the object into a string-to-element map. Each known key's value goes to a parse
 * helper, which turns an [id, body] array into data items, and then to an append helper that
 * stores them. The first stored field creates the resource, and later fields are put into it. List
 * fields are upserted by id. resource is never reset, so repeated parse calls merge into whatever
 * getResult later returns.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.DriverData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.ItemData.Field
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.remote.drivers.DriverRemoteData
import com.jalberix.wialon.remote.drivers.toDataModel
import com.jalberix.wialon.remote.geofence.toData
import com.jalberix.wialon.remote.geofence.toGeoFencesGroupData
import com.jalberix.wialon.remote.model.GeoFence
import com.jalberix.wialon.remote.model.GeoFencesGroup
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

class ResourceUpdate(private val gson: Gson) {
    /**
     * Set by parse before the key loop and read by every helper, both to stamp parsed items and to
     * build ResourceData; it stays 0 until parse runs.
     */
    private var resourceId: Long = 0
    /**
     * Stays null until the first field is stored; every append helper checks it to choose between
     * constructing ResourceData and putting into the existing one.
     */
    private var resource: ResourceData? = null

    /**
     * Null when nothing was stored, for example when every key was unknown or every notification
     * and geofence list came back empty.
     */
    fun getResult(): ResourceData? {
        return resource
    }

    fun parse(resourceId: Long, jo: JsonObject) {
        this.resourceId = resourceId
        // The TypeToken subclass keeps the generic Map<String, JsonElement> type available to Gson
        // at runtime.
        val type = ParseType().type
        val map: Map<String, JsonElement> = gson.fromJson(jo, type)
        // Keys are handled in map order. A matched key whose value is not an array (or, for ACL,
        // not a primitive) makes the asJsonArray or asJsonPrimitive call throw
        // IllegalStateException.
        for ((key, value) in map) {
            // Keys other than the six companion constants are ignored.
            when (key) {
                NT -> {
                    val notificationTemplate = parseNotifications(value.asJsonArray)
                    appendNotifications(notificationTemplate)
                }
                ZGRP -> {
                    val geoFencesGroups = parseGeoFencesGroups(value.asJsonArray)
                    appendGeoFencesGroups(geoFencesGroups)
                }
                ZONE -> {
                    val geoFences = parseGeoFences(value.asJsonArray)
                    appendGeoFences(geoFences)
                }
                REPORTS_TEMPLATES -> {
                    val reportTemplates = parseReportTemlateEvent(value.asJsonArray)
                    appendReportTemlates(reportTemplates)
                }
                ACL -> appendAcl(value.asJsonPrimitive.asLong)
                DRIVER -> appendDrivers(parseDrivers(value.asJsonArray))
                else -> Unit
            }
        }
    }

    private fun parseDrivers(jsonArray: JsonArray): List<DriverData> {
        // Element 0 is the driver id. Element 1 is either the full driver object or JSON null for
        // an entry known only by its id. A one-element array makes the index-1 read throw.
        val driverId = jsonArray[0]?.asLong
        val driverJsonObject = jsonArray[1]
        val drivers = mutableListOf<DriverData>()
        // The array [5, null] gives one empty driver with id 5. A body that is neither null nor an
        // object, such as a number, gives an empty list.
        if (driverJsonObject == null || driverJsonObject.isJsonNull) {
            driverId?.let {
                val remoteData = DriverRemoteData.empty(driverId)
                remoteData.resourceId = resourceId
                drivers.add(remoteData.toDataModel())
            }
        } else if (driverJsonObject.isJsonObject) {
            // resourceId is set after Gson fills the object, so it always comes from this update
            // and not from the JSON.
            val remoteDriver = gson.fromJson(driverJsonObject, DriverRemoteData::class.java)
            remoteDriver.resourceId = resourceId
            val driver = remoteDriver.toDataModel()
            drivers.add(driver)
        }
        return drivers
    }

    private fun parseReportTemlateEvent(ja: JsonArray): List<ReportTemplateData> {
        val templates = mutableListOf<ReportTemplateModel>()
        val id = ja[0]?.asInt
        val jo = ja[1]
        // A null body with an id returns early and converts through
        // toEmptyReportTemplatesDataList. Full templates use toReportTemplatesDataList at the end
        // instead.
        if ((jo == null || jo.isJsonNull) && id != null) {
            val template = ReportTemplateModel.createEmpty(id)
            template.resourceId = resourceId
            templates.add(template)
            return templates.toEmptyReportTemplatesDataList()
        }
        if (jo != null && jo.isJsonObject) {
            val template = gson.fromJson(jo.asJsonObject, ReportTemplateModel::class.java)
            template.resourceId = resourceId
            templates.add(template)
        }
        return templates.toReportTemplatesDataList()
    }

    /**
     * Unlike the notification and geofence paths, an empty list is not skipped here, so an empty
     * list can still create the resource.
     */
    private fun appendReportTemlates(reportTemplates: List<ReportTemplateData>) {
        if (resource == null) {
            resource = ResourceData(resourceId, Field.REPORTS_TEMPLATES, reportTemplates)
        } else {
            val resourceReportTemplates = resource?.reportTemplates
            if (resourceReportTemplates == null) {
                // When no templates are stored yet, the whole incoming list is copied into a new
                // mutable list before it is put.
                append(Field.REPORTS_TEMPLATES, reportTemplates.toMutableList())
            } else {
                for (reportTemplate in reportTemplates) {
                    // Upsert by id. A stored template with the same id is removed and the new one
                    // is added at the end, so an updated item moves to the tail. For example,
                    // stored [1, 2, 3] with incoming 2 becomes [1, 3, 2].
                    val position = resourceReportTemplates.indexOfFirst { it.id == reportTemplate.id }
                    if (position != -1) {
                        resourceReportTemplates.removeAt(position)
                    }
                    resourceReportTemplates.add(reportTemplate)
                    // The stored list is edited in place, and the same instance is put back after
                    // each item.
                    append(Field.REPORTS_TEMPLATES, resourceReportTemplates)
                }
            }
        }
    }

    /**
     * Unlike the list fields, an ACL value is always stored bare, whether it creates the resource
     * or is put into an existing one.
     */
    private fun appendAcl(value: Long) {
        if (resource == null) {
            resource = ResourceData(resourceId, Field.USER_ACCESS_LEVEL, value)
        } else {
            append(Field.USER_ACCESS_LEVEL, value)
        }
    }

    /**
     * Puts the value under the field when a resource exists. Otherwise it creates one holding only
     * this field.
     */
    private fun append(field: Field, value: Any) {
        if (resource == null) {
            resource = ResourceData(resourceId, field, value)
        } else {
            resource?.put(field, value)
        }
    }

    private fun appendNotifications(notificationTemplate: List<NotificationData>) {
        // Returning early leaves resource untouched, so an update that parsed to nothing cannot
        // create an empty resource.
        if (notificationTemplate.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, Field.NOTIFICATIONS, notificationTemplate)
        } else {
            val resourceNotifications = resource?.notifications
            if (resourceNotifications == null) {
                append(Field.NOTIFICATIONS, notificationTemplate.toMutableList())
            } else {
                for (newNotification in notificationTemplate) {
                    val position = resourceNotifications.indexOfFirst { it.id == newNotification.id }
                    if (position != -1) {
                        resourceNotifications.removeAt(position)
                    }
                    resourceNotifications.add(newNotification)
                    append(Field.NOTIFICATIONS, resourceNotifications)
                }
            }
        }
    }

    private fun parseNotifications(json: JsonArray): List<NotificationData> {
        // A new default Gson is used here, not the injected one, so adapters registered on the
        // injected instance do not apply to notifications.
        val gson = Gson()
        val result = parseNotificationTemplates(gson, json)
        return result.toNotificationTemplatesDataList()
    }

    /**
     * Unlike the geofence parsers, this one does not set resourceId on its items. Only one branch
     * can match, because an element cannot be both an object and null. Any other body gives an
     * empty list.
     */
    fun parseNotificationTemplates(gson: Gson, ja: JsonArray): List<NotificationTemplate> {
        val notifications = mutableListOf<NotificationTemplate>()
        val id = ja[0]?.asInt
        val jo = ja[1]
        if (jo != null && jo.isJsonObject) {
            val notificationTemplate = gson.fromJson(jo, NotificationTemplate::class.java)
            notifications.add(notificationTemplate)
        }
        if ((jo == null || jo.isJsonNull) && id != null) {
            val notificationTemplate = NotificationTemplate.createEmpty(id)
            notifications.add(notificationTemplate)
        }
        return notifications
    }

    private fun appendGeoFencesGroups(geoFencesGroups: List<GeoFencesGroupData>) {
        if (geoFencesGroups.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, Field.GEOFENCES_GROUPS, geoFencesGroups)
        } else {
            val resourceGeoFencesGroups = resource?.geoFencesGroups
            if (resourceGeoFencesGroups == null) {
                // This passes the incoming list as it is, unlike the notification, driver and
                // template paths, which put a mutable copy of the list.
                append(Field.GEOFENCES_GROUPS, geoFencesGroups)
            } else {
                for (group in geoFencesGroups) {
                    val position =
                        resourceGeoFencesGroups.indexOfFirst { it.geoFencesGroupId == group.geoFencesGroupId }
                    if (position != -1) {
                        resourceGeoFencesGroups.removeAt(position)
                    }
                    resourceGeoFencesGroups.add(group)
                    // Same in-place pattern as the other list fields: remove the old entry, append
                    // the new one, then put the same list back.
                    append(Field.GEOFENCES_GROUPS, resourceGeoFencesGroups)
                }
            }
        }
    }

    /**
     * Another new default Gson, which likewise ignores the injected instance's settings.
     */
    private fun parseGeoFencesGroups(json: JsonArray): List<GeoFencesGroupData> {
        val gson = Gson()
        return parseAvlEventGeoFencesGroups(gson, json)
    }

    private fun appendGeoFences(geoFences: List<GeoFenceData>) {
        // An empty result returns early, as in the notification path.
        if (geoFences.isEmpty()) return
        if (resource == null) {
            resource = ResourceData(resourceId, Field.GEOFENCES, geoFences)
        } else {
            val resourceGeoFences = resource?.geoFences
            if (resourceGeoFences == null) {
                // The incoming list is stored as it is, with no mutable copy.
                append(Field.GEOFENCES, geoFences)
            } else {
                for (geoFence in geoFences) {
                    // Upsert by geoFenceId, with the replaced geofence moving to the end of the
                    // stored list.
                    val position = resourceGeoFences.indexOfFirst { it.geoFenceId == geoFence.geoFenceId }
                    if (position != -1) {
                        resourceGeoFences.removeAt(position)
                    }
                    resourceGeoFences.add(geoFence)
                    append(Field.GEOFENCES, resourceGeoFences)
                }
            }
        }
    }

    private fun parseGeoFences(json: JsonArray): List<GeoFenceData> {
        val gson = Gson()
        return parseAvlEventGeoFence(gson, json)
    }

    /**
     * The object branch parses a full geofence and then overwrites its resourceId. The null branch
     * builds an empty geofence for the id through createEmpty. A body of any other kind gives an
     * empty list.
     */
    fun parseAvlEventGeoFence(gson: Gson, ja: JsonArray): List<GeoFenceData> {
        val geoFences = mutableListOf<GeoFence>()
        val id = ja[0]?.asInt
        val jo = ja[1]
        if (jo != null && jo.isJsonObject) {
            val geoFence = gson.fromJson(jo, GeoFence::class.java)
            geoFence.resourceId = resourceId
            geoFences.add(geoFence)
        }
        if ((jo == null || jo.isJsonNull) && id != null) {
            val geoFence = GeoFence.createEmpty(id, resourceId)
            geoFences.add(geoFence)
        }
        return geoFences.toData()
    }

    fun parseAvlEventGeoFencesGroups(
        gson: Gson,
        ja: JsonArray
    ): List<GeoFencesGroupData> {
        val geoFencesGroups = mutableListOf<GeoFencesGroup>()
        // The id is read as an Int here, while the driver parser reads its id as a Long.
        val id = ja[0]?.asInt
        val jo = ja[1]
        if (jo != null && jo.isJsonObject) {
            val geoFencesGroup = gson.fromJson(jo, GeoFencesGroup::class.java)
            geoFencesGroup.resourceId = resourceId
            geoFencesGroups.add(geoFencesGroup)
        }
        if ((jo == null || jo.isJsonNull) && id != null) {
            // Empty groups get resourceId through createEmpty rather than by assignment.
            val geoFence = GeoFencesGroup.createEmpty(id, resourceId)
            geoFencesGroups.add(geoFence)
        }
        return geoFencesGroups.toGeoFencesGroupData()
    }

    private fun appendDrivers(drivers: List<DriverData>) {
        // There is no empty check, so even an empty driver list creates the resource with a
        // DRIVERS field.
        if (resource == null) {
            resource = ResourceData(resourceId, Field.DRIVERS, drivers)
        } else {
            val resourceDrivers = resource?.drivers
            if (resourceDrivers == null) {
                append(Field.DRIVERS, drivers.toMutableList())
            } else {
                for (driver in drivers) {
                    // Upsert by id. For example, stored drivers [4, 9] with an incoming 4 become
                    // [9, 4].
                    val position = resourceDrivers.indexOfFirst { it.id == driver.id }
                    if (position != -1) {
                        resourceDrivers.removeAt(position)
                    }
                    resourceDrivers.add(driver)
                    append(Field.DRIVERS, resourceDrivers)
                }
            }
        }
    }

    private class ParseType : TypeToken<Map<String, JsonElement>>()

    /**
     * The JSON keys matched in parse. Their values are compared exactly as they stand.
     */
    companion object {
        private const val NT = "unfu"
        private const val REPORTS_TEMPLATES = "repu"
        private const val ZONE = "zlu"
        private const val ZGRP = "zgu"
        private const val ACL = "uacl"
        private const val DRIVER = "drvrsu"
    }
}
