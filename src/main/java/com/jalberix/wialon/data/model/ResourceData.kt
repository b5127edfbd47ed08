/*
 * Holds a resource item's data as entries of the inherited fields map keyed by ItemData.Field,
 * with typed properties that read and write those entries. Every property setter is private, so
 * entries are set only through the constructors: one fills all fields, one sets only the ID, and
 * one sets the ID plus one field of the caller's choice.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData

class ResourceData : ItemData {

    /**
     * Lists the eight field keys this type covers, which are exactly the keys its properties read
     * and write.
     */
    override val availableFields: Set<ItemData.Field> = setOf(
        ItemData.Field.ID, ItemData.Field.MEASURE_SYSTEM, ItemData.Field.NOTIFICATIONS,
        ItemData.Field.USER_ACCESS_LEVEL, ItemData.Field.REPORTS_TEMPLATES,
        ItemData.Field.GEOFENCES, ItemData.Field.GEOFENCES_GROUPS, ItemData.Field.DRIVERS
    )

    var id: Long
        get() = fields[ItemData.Field.ID]!! as Long
        private set(value) {
            fields[ItemData.Field.ID] = value
        }

    var measureUser: MutableMap<Long, Int>?
        get() = fields[ItemData.Field.MEASURE_SYSTEM] as? MutableMap<Long, Int>
        private set(value) {
            fields[ItemData.Field.MEASURE_SYSTEM] = value
        }

    var notifications: MutableList<NotificationData>?
        get() = fields[ItemData.Field.NOTIFICATIONS] as? MutableList<NotificationData>
        private set(value) {
            fields[ItemData.Field.NOTIFICATIONS] = value
        }

    var geoFences: MutableList<GeoFenceData>?
        get() = fields[ItemData.Field.GEOFENCES] as? MutableList<GeoFenceData>
        private set(geofence) {
            fields[ItemData.Field.GEOFENCES] = geofence
        }

    var geoFencesGroups: MutableList<GeoFencesGroupData>?
        get() = fields[ItemData.Field.GEOFENCES_GROUPS] as? MutableList<GeoFencesGroupData>
        private set(geofence) {
            fields[ItemData.Field.GEOFENCES_GROUPS] = geofence
        }

    var reportTemplates: MutableList<ReportTemplateData>?
        get() = fields[ItemData.Field.REPORTS_TEMPLATES] as? MutableList<ReportTemplateData>
        private set(reportTemplates) {
            fields[ItemData.Field.REPORTS_TEMPLATES] = reportTemplates
        }

    /**
     * Stores every field in one pass; the measure, access-level and report-template arguments must
     * be non-null, while the others may be null.
     */
    constructor(
        id: Long, measureUser: MutableMap<Long, Int>,
        userAccessLevel: MutableMap<Long, Long>, notifications: MutableList<NotificationData>?,
        reportsReportTemplates: MutableList<ReportTemplateData>,
        geoFences: MutableList<GeoFenceData>?,
        geoFencesGroups: MutableList<GeoFencesGroupData>?,
        drivers: MutableList<DriverData>?
    ) : super() {
        this.id = id
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.notifications = notifications
        this.reportTemplates = reportsReportTemplates
        this.geoFences = geoFences
        this.geoFencesGroups = geoFencesGroups
        this.drivers = drivers
    }

    constructor(id: Long) : super() {
        this.id = id
    }

    /**
     * Passing ItemData.Field.ID as the field replaces the ID just set, and a value that is not a
     * Long then makes the id getter throw.
     */
    constructor(id: Long, field: ItemData.Field, value: Any) : super() {
        this.id = id
        put(field, value)
        fields[field] = value
    }

    var userAccessLevel: MutableMap<Long, Long>?
        get() = fields[ItemData.Field.USER_ACCESS_LEVEL] as? MutableMap<Long, Long>
        private set(value) {
            fields[ItemData.Field.USER_ACCESS_LEVEL] = value
        }

    var drivers: MutableList<DriverData>?
        get() = fields[ItemData.Field.DRIVERS] as? MutableList<DriverData>
        private set(drivers) {
            fields[ItemData.Field.DRIVERS] = drivers
        }
}
