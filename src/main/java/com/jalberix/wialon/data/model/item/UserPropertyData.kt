/*
 * Keeps a user's settings in the field map inherited from PropertyData, with one Field key per
 * property instead of Kotlin backing fields. The constructor takes every setting as an optional
 * argument, and the init block writes each one through its property setter into that map. Reading
 * goes through typed getters that cast the stored value back out of the map. Most setters are
 * private, so after construction only the mobile unit and group id collections, the two map-zone
 * strings and the monitoring mode have public setters.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.UserNotificationModel

/**
 *  Hold property data for User
 */
class UserPropertyData(
    email: String? = null,
    isHosting: Boolean = true,
    mobileMonitoringUnitIds: List<Long>? = null,
    hostingMonitoringUnitIds: List<Long>? = null,
    hostingMonitoringUnitsCreatedIds: List<Long>? = null,
    mobileMonitoringUnitsCreatedIds: List<Long>? = null,
    mobileMonitoringGroupIds: Map<Long, List<Long>>? = null,
    hostingMonitoringGroupIds: Map<Long, List<Long>>? = null,
    mapLayer: Int? = null,
    googleTraffic: Int? = null,
    unitIcons: Int? = null,
    unitNames: Int? = null,
    groupUnits: Int? = null,
    geofences: Int? = null,
    geofenceInsteadAddress: Int? = null,
    geoDataSource: String? = null,
    timeZone: Int? = null,
    addressFormat: String? = null,
    showDirection: Boolean? = null,
    notifications: List<UserNotificationModel>? = null,
    mapZonesOld: String? = null,
    mapZones: String? = null,
    znsn: String? = null,
    zlg: String? = null,
    ringtoneId: Int? = null,
    gprsDuration: Long? = null,
    moveDuration: Long? = null,
    driverNames: Int? = null,
    mapProperties: Int? = null,
    newMonitoringMode: MonitoringMode = MonitoringMode.NOT_SET
) : PropertyData() {

    /**
     * Overrides the key set declared by PropertyData for this type. Because it is declared above
     * the init block, its initializer has already run by the time init writes any values.
     */
    override val availableFields: Set<Field> =
        setOf(
            Field.EMAIL,
            Field.IS_HOSTING,
            Field.MAP_LAYER,
            Field.UNIT_ICONS,
            Field.UNIT_NAMES,
            Field.GROUP_UNITS,
            Field.GEOFENCES,
            Field.GOOGLE_TRAFFIC,
            Field.GEOFENCE_INSTEAD_ADDRESS,
            Field.MOBILE_MONU,
            Field.MOBILE_MONUNITSUPDATE,
            Field.HOSTING_MONU,
            Field.HOSTING_MONUNITSUPDATE,
            Field.MOBILE_MONGR,
            Field.HOSTING_MONGR,
            Field.TIME_ZONE,
            Field.ADDRESS_FORMAT,
            Field.SHOW_DIRECTION,
            Field.MESSAGES,
            Field.MAP_ZONES_OLD,
            Field.MAP_ZONES,
            Field.MAP_ZNSN,
            Field.MAP_ZLG,
            Field.RINGTONE_ID,
            Field.GPRS_DURATION,
            Field.MOVE_DURATION,
            Field.MONITORING_MODE,
            Field.MAP_PROPERTIES
        )


    /**
     * Every getter below reads the shared map rather than a backing field. With a safe cast (as?),
     * a missing key or a value of another type yields null instead of throwing.
     */
    var email
        get() = fields[Field.EMAIL] as? String
        private set(value) {
            fields[Field.EMAIL] = value
        }
    /**
     * Unlike most getters, this one uses a plain cast, so it throws if the entry is absent, null
     * or not a Boolean. The constructor default of true means a Boolean is stored even when the
     * caller passes nothing.
     */
    var isHosting
        get() = fields[Field.IS_HOSTING] as Boolean
        private set(value) {
            fields[Field.IS_HOSTING] = value
        }
    /**
     * This is one of the few public setters. Callers may replace the mobile unit id list after
     * construction, and the new value overwrites the MOBILE_MONU entry.
     */
    var mobileMonitoringUnitIds
        get() = fields[Field.MOBILE_MONU] as? List<Long>
        set(value) {
            fields[Field.MOBILE_MONU] = value
        }
    var hostingMonitoringUnitIds
        get() = fields[Field.HOSTING_MONU] as? List<Long>
        private set(value) {
            fields[Field.HOSTING_MONU] = value
        }
    /**
     * The two created-id lists are stored under the MONUNITSUPDATE keys, not under the MONU keys
     * used by the plain unit id lists, so each pair stays separate in the map.
     */
    var hostingMonitoringUnitsCreatedIds
        get() = fields[Field.HOSTING_MONUNITSUPDATE] as? List<Long>
        private set(value) {
            fields[Field.HOSTING_MONUNITSUPDATE] = value
        }
    var mobileMonitoringUnitsCreatedIds
        get() = fields[Field.MOBILE_MONUNITSUPDATE] as? List<Long>
        private set(value) {
            fields[Field.MOBILE_MONUNITSUPDATE] = value
        }
    /**
     * Each Long key maps to a List<Long>. Like the mobile unit list, this has a public setter,
     * while its hosting counterpart below keeps a private one.
     */
    var mobileMonitoringGroupIds
        get() = fields[Field.MOBILE_MONGR] as? Map<Long, List<Long>>
        set(value) {
            fields[Field.MOBILE_MONGR] = value
        }
    var hostingMonitoringGroupIds
        get() = fields[Field.HOSTING_MONGR] as? Map<Long, List<Long>>
        private set(value) {
            fields[Field.HOSTING_MONGR] = value
        }
    var mapLayer
        get() = fields[Field.MAP_LAYER] as? Int
        private set(value) {
            fields[Field.MAP_LAYER] = value
        }
    var unitIcons
        get() = fields[Field.UNIT_ICONS] as? Int
        private set(value) {
            fields[Field.UNIT_ICONS] = value
        }
    var unitNames
        get() = fields[Field.UNIT_NAMES] as? Int
        private set(value) {
            fields[Field.UNIT_NAMES] = value
        }
    var driverNames
        get() = fields[Field.DRIVER_NAMES] as? Int
        private set(value) {
            fields[Field.DRIVER_NAMES] = value
        }
    var mapProperties
        get() = fields[Field.MAP_PROPERTIES] as? Int
        private set(value) {
            fields[Field.MAP_PROPERTIES] = value
        }
    var groupUnits
        get() = fields[Field.GROUP_UNITS] as? Int
        private set(value) {
            fields[Field.GROUP_UNITS] = value
        }
    var geofences
        get() = fields[Field.GEOFENCES] as? Int
        private set(value) {
            fields[Field.GEOFENCES] = value
        }
    var googleTraffic
        get() = fields[Field.GOOGLE_TRAFFIC] as? Int
        private set(value) {
            fields[Field.GOOGLE_TRAFFIC] = value
        }
    var geofenceInsteadAddress
        get() = fields[Field.GEOFENCE_INSTEAD_ADDRESS] as? Int
        private set(value) {
            fields[Field.GEOFENCE_INSTEAD_ADDRESS] = value
        }
    var geoDataSource
        get() = fields[Field.GEO_DATA_SOURCE] as? String
        private set(value) {
            fields[Field.GEO_DATA_SOURCE] = value
        }
    var timeZone
        get() = fields[Field.TIME_ZONE] as? Int
        private set(value) {
            fields[Field.TIME_ZONE] = value
        }
    var addressFormat
        get() = fields[Field.ADDRESS_FORMAT] as? String
        private set(value) {
            fields[Field.ADDRESS_FORMAT] = value
        }
    var showDirection
        get() = fields[Field.SHOW_DIRECTION] as? Boolean
        private set(value) {
            fields[Field.SHOW_DIRECTION] = value
        }
    var notifications: List<UserNotificationModel>?
        get() = fields[Field.MESSAGES] as? MutableList<UserNotificationModel>
        private set(value) {
            fields[Field.MESSAGES] = value
        }
    /**
     * ringtoneId, gprsDuration and moveDuration use nullable plain casts (as Int?, as Long?). A
     * null or absent entry reads back as null, but a non-null value of another type throws
     * ClassCastException instead of returning null.
     */
    var ringtoneId
        get() = fields[Field.RINGTONE_ID] as Int?
        private set(value) {
            fields[Field.RINGTONE_ID] = value
        }
    var gprsDuration
        get() = fields[Field.GPRS_DURATION] as Long?
        private set(value) {
            fields[Field.GPRS_DURATION] = value
        }
    var moveDuration
        get() = fields[Field.MOVE_DURATION] as Long?
        private set(value) {
            fields[Field.MOVE_DURATION] = value
        }

    /**
     * mapZonesOld and mapZones can be reassigned from outside, while znsn and zlg below can only
     * be set by the constructor.
     */
    var mapZonesOld
        get() = fields[Field.MAP_ZONES_OLD] as? String
        set(value) {
            fields[Field.MAP_ZONES_OLD] = value
        }
    var mapZones
        get() = fields[Field.MAP_ZONES] as? String
        set(value) {
            fields[Field.MAP_ZONES] = value
        }
    var znsn
        get() = fields[Field.MAP_ZNSN] as? String
        private set(value) {
            fields[Field.MAP_ZNSN] = value
        }
    var zlg
        get() = fields[Field.MAP_ZLG] as? String
        private set(value) {
            fields[Field.MAP_ZLG] = value
        }

    /**
     * This getter uses a plain non-null cast, so it throws if no MonitoringMode is stored. The
     * constructor default NOT_SET fills the entry, so UserPropertyData() reads back NOT_SET.
     */
    var newMonitoringMode
        get() = fields[Field.MONITORING_MODE] as MonitoringMode
        set(value) {
            fields[Field.MONITORING_MODE] = value
        }

    /**
     * Copies each constructor argument into the map through its setter, which is why even the
     * private setters are needed. The superclass constructor has already run, so the inherited map
     * exists here. For example, UserPropertyData(timeZone = 3) reads back timeZone 3, isHosting
     * true, newMonitoringMode NOT_SET, and null for the safe-cast getters such as mapLayer.
     */
    init {
        this.email = email
        this.isHosting = isHosting
        this.mapLayer = mapLayer
        this.unitIcons = unitIcons
        this.unitNames = unitNames
        this.groupUnits = groupUnits
        this.geofences = geofences
        this.googleTraffic = googleTraffic
        this.geofenceInsteadAddress = geofenceInsteadAddress
        this.geoDataSource = geoDataSource
        //monitoring
        this.mobileMonitoringUnitIds = mobileMonitoringUnitIds//monu
        this.hostingMonitoringUnitsCreatedIds = hostingMonitoringUnitsCreatedIds//unitsupdate
        this.mobileMonitoringUnitsCreatedIds = mobileMonitoringUnitsCreatedIds//unitsupdate
        this.hostingMonitoringUnitIds = hostingMonitoringUnitIds
        this.mobileMonitoringGroupIds = mobileMonitoringGroupIds
        this.hostingMonitoringGroupIds = hostingMonitoringGroupIds
        this.timeZone = timeZone
        this.addressFormat = addressFormat
        this.showDirection = showDirection
        this.notifications = notifications
        this.mapZonesOld = mapZonesOld
        this.mapZones = mapZones
        this.znsn = znsn
        this.zlg = zlg
        this.ringtoneId = ringtoneId
        this.gprsDuration = gprsDuration
        this.moveDuration = moveDuration
        this.driverNames = driverNames
        this.mapProperties = mapProperties
        // Each setter writes only its own key, so the order of these assignments does not change
        // the resulting map.
        this.newMonitoringMode = newMonitoringMode
    }
}
