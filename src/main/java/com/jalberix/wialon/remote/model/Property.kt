/*
 * A mutable holder of custom properties in which every field is nullable and starts null, except
 * newMonitoringMode.
 */
package com.jalberix.wialon.remote.model

import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.model.VideoTimelineModel

/** Custom properties of a user or unit ("prp"), as read by parseProperty. */
class Property {
    var gprsDuration: Long? = null
    var moveDuration: Long? = null
    var mapLayer: Int? = null
    var ringtoneId: Int? = null
    var timeZone: Int? = null
    var showDirection: Int? = null
    var imageRotation: Int? = null
    var monitoringMode: Int? = null
    /**
     * Unlike the nullable Int monitoringMode, this is never null and starts as NOT_SET, so the two
     * are set independently.
     */
    var newMonitoringMode: MonitoringMode = MonitoringMode.NOT_SET
    var trafficLayer: Int? = null
    var unitIcons: Int? = null
    var unitNames: Int? = null
    var driverNames: Int? = null
    var mapProperties: Int? = null
    var groupUnits: Int? = null
    var geofences: Int? = null
    var geofenceInsteadAddress: Int? = null
    var geoDataSource: String? = null
    var mobileMonitoringUnitIds: List<Long>? = null
    var hostingMonitoringUnitIds: List<Long>? = null
    var hostingMonitoringUnitsCreatedIds: List<Long>? = null
    var mobileMonitoringUnitsCreatedIds: List<Long>? = null
    var mobileMonitoringGroupIds: Map<Long, List<Long>>? = null
    var hostingMonitoringGroupIds: Map<Long, List<Long>>? = null
    var email: String? = null
    var addressFormat: String? = null
    var mapZonesOld: String? = null
    var mapZones: String? = null
    var znsn: String? = null
    var zlg: String? = null
    /**
     * videoTimeline and userNotifications hold data-layer models directly rather than remote ones.
     */
    var videoTimeline: VideoTimelineModel? = null
    var userNotifications: List<UserNotificationModel>? = null
}
