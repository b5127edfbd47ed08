/*
 * Converts remote response models into the app's data-layer models, and converts notification data
 * back into the remote template model. The converters cover items, report templates,
 * notifications, sensors, commands, mobile apps and profile types. Each collection-level function
 * maps element by element through a single-item converter, so an empty collection gives an empty
 * list and one bad element fails the whole list. Many converters assert required fields with !!,
 * so a response missing such a field throws NullPointerException instead of producing partial
 * data. toUnitData converts a unit's nested parts and passes the unit id down, so sensors and
 * profile fields carry the id of the unit that owns them.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.HardwareData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileFieldData
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.UserServicesData
import com.jalberix.wialon.data.model.VideoParamsData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.data.repository.reports.BindingData
import com.jalberix.wialon.data.repository.reports.ItemTypeData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.ProfileField
import com.jalberix.wialon.remote.model.Property
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.model.VideoParams
import com.jalberix.wialon.remote.model.reports.ReportBindingModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateDetailsModel
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

/**
 * Keeps input order and gives one library item per profile type.
 */
fun Collection<ProfileType>.toProfileTypesDataList(): List<ProfileTypeLibraryItemData> {
    return map { it.toProfileTypesData() }
}

/**
 * Copies key, name and comment by position without checking or changing them.
 */
fun ProfileType.toProfileTypesData(): ProfileTypeLibraryItemData {
    return ProfileTypeLibraryItemData(
        this.key,
        this.name,
        this.comment
    )
}

// region AppUnit
fun Collection<Item>.toAppUnitDataList(
    drivers: List<Driver>? = null,
    trailers: List<Trailer>? = null
): List<UnitData> {
    // Attaches the same drivers and trailers lists to every resulting unit without filtering them
    // per unit; with the null defaults both stay null.
    return map { it.toUnitData(drivers, trailers) }
}

fun Item.toUnitData(drivers: List<Driver>? = null, trailers: List<Trailer>? = null): UnitData {
    // id is asserted non-null before any child is converted and is reused as the unitId for
    // sensors and profile fields. Absent optional parts such as position, property, videoParams,
    // sensors, profileFields and commands become null.
    return UnitData(
        id!!,
        uid,
        name,
        hardware,
        firstPhoneNumber,
        secondPhoneNumber,
        iconUrl,
        changeIconCounter,
        userAccessLevel,
        measureSystem,
        position?.toData(),
        property?.toUnitPropertyData(),
        videoParams?.toData(),
        mileageCounter,
        engineHoursCounter,
        gprsCounter,
        sensors?.toSensorData(id!!),
        profileFields?.toProfileFieldsData(id!!),
        commands?.toCommandData(),
        drivers,
        trailers,
        customFields,
        adminFields,
        parameters,
        netConn,
        lastMessage?.run {
            // The last message's time is passed only when type equals "ud"; a null or different
            // type, or a missing lastMessage, gives null.
            if (type != null && type == "ud") lastMessage?.time else null
        }
    )
}

/**
 * Returns null when statusFlags is null, so video params without flags are dropped entirely.
 */
fun VideoParams.toData() = statusFlags?.let { VideoParamsData(it) }

/**
 * A position without time maps to null, and the unit then has no position; the other fields are
 * copied even when null.
 */
fun Position.toData() = time?.let {
    PositionData(
        latitude,
        longitude,
        altitude,
        speed,
        course,
        satellitesCount,
        it,
        flag
    )
}

fun Collection<Item>.toGroupDataList(): List<GroupData> {
    return map { it.toGroupData() }
}

fun Item.toGroupData(): GroupData {
    // id, name and unitIds are all required, so a group missing any of them throws.
    return GroupData(this.id!!, this.name!!, this.iconUrl, this.unitIds!!)
}

fun Collection<Item>.toResourceDataList(): List<ResourceData> {
    return map { it.toResourceData() }
}

fun Item.toResourceData(): ResourceData {
    // Keeps only the id and discards every other item field.
    return ResourceData(this.id!!)
}

fun Collection<ReportTemplateModel>.toReportTemplatesDataList(): List<ReportTemplateData> {
    // Keeps only the four template types that toData can map, so toData's exception cannot fire on
    // this path. A template of any other type is silently removed.
    return filter { it.templateType == "avl_unit_group"
            || it.templateType == "avl_unit"
            || it.templateType == "avl_geozone"
            || it.templateType == "avl_geozones_group"
    }.toEmptyReportTemplatesDataList()
}

fun Collection<ReportTemplateModel>.toEmptyReportTemplatesDataList(): List<ReportTemplateData> {
    // Unlike toReportTemplatesDataList this does not filter, so any unsupported templateType
    // throws IllegalArgumentException and aborts the whole list.
    return map { it.toData() }
}

fun ReportTemplateModel.toData(): ReportTemplateData {
    // A null resourceId becomes 0.
    return ReportTemplateData(
        this.id,
        when (this.templateType) {
            "avl_unit_group" -> ItemTypeData.GROUPS
            "avl_unit" -> ItemTypeData.UNITS
            "avl_geozone" -> ItemTypeData.GEOFENCES
            "avl_geozones_group" -> ItemTypeData.GEOFENCES_GROUPS
            else -> throw IllegalArgumentException("Invalid ItemType = ${this.templateType}")
        },
        this.name,
        resourceId ?: 0
    )
}

fun Collection<ReportTemplateDetailsModel>.toReportTemplateDetailsDataList(bindings: BindingData): List<ReportTemplateDetailsData> {
    // The same bindings object is attached to every details entry.
    return map { it.toData(bindings) }
}

fun ReportTemplateDetailsModel.toData(bindings: BindingData): ReportTemplateDetailsData {
    // templateType is copied as a raw value and is not translated into ItemTypeData.
    return ReportTemplateDetailsData(
        this.id,
        this.name,
        this.templateType,
        bindings
    )
}

fun ReportBindingModel.toData(): BindingData {
    // The five binding collections are passed by position, so their order must match the
    // BindingData constructor.
    return BindingData(
        this.unitBindings,
        this.groupBindings,
        this.unitsByGroupBinding,
        this.geoFencesBinding,
        this.geoFencesGroupBinding
    )
}

fun Collection<Item>.toHardwareDataList(): List<HardwareData> {
    return map { it.toHardwareData() }
}

fun Item.toHardwareData(): HardwareData {
    // Only the id is kept.
    return HardwareData(this.id!!)
}
// endregion

// region AppUser
fun Item.toUserData(features: Features?): UserData {
    // id, resourceId, name, measureSystem and userAccessLevel are required. A missing property
    // gives a default UserPropertyData() and missing features give null services. The last
    // argument is true when fl is null; otherwise it is true only when the bit with value 2 is
    // clear. For example, fl=3 gives 3 and 2 = 2, so the result is false, while fl=4 gives 0, so
    // the result is true.
    return UserData(
        id!!,
        resourceId!!,
        name!!,
        measureSystem!!,
        property?.run { toUserPropertyData() } ?: UserPropertyData(),
        features?.run { toUserServicesData() },
        userAccessLevel!!,
        mobileAppsModels?.values?.toData(),
        if (fl != null) fl!! and 2 == 0 else true
    )
}

fun checkIsServiceOn(allowedServices: Map<String, Int>?, service: String): Boolean {
    // True only when the map is non-null, has the key and maps it to exactly 1; a value of 0 or 2
    // gives false.
    return allowedServices?.containsKey(service) == true && allowedServices[service] == 1
}

fun checkIsServiceOnWithRestriction(
    allowedServices: Map<String, Int>?,
    service: String
): Boolean {
    // A looser check in which any value except -1 counts as on, so 0 or 5 give true. A missing key
    // or a null map still gives false.
    return allowedServices?.containsKey(service) == true && allowedServices[service] != -1
}

fun MobileAppModel.toData(): MobileAppData {
    // The fields read from customProperty and appSettings become null when those objects are
    // missing.
    return MobileAppData(
        this.id,
        this.name,
        this.registrationId,
        this.e,
        this.customProperty?.userId,
        this.customProperty?.userName,
        this.customProperty?.sl,
        this.customProperty?.soundName,
        appId = this.appSettings?.appId,
        device = this.appSettings?.device,
        pushType = this.appSettings?.pushType,
        urlHash = this.customProperty?.urlHash
    )
}

fun Collection<MobileAppModel>.toData(): List<MobileAppData> {
    // Converts each mobile app in iteration order.
    return map { it.toData() }
}

fun Features.toUserServicesData(): UserServicesData {
    // The arguments are positional, so their order must match UserServicesData. The third flag is
    // on if either yandex_service or own_yandex_service is on. videomonitoring and reporttemplates
    // use the restricted check, so they count as on unless their value is -1; every other service
    // needs a value of exactly 1.
    return UserServicesData(
        checkIsServiceOn(allowedServices, "google_service"),
        checkIsServiceOn(allowedServices, "own_google_service"),
        checkIsServiceOn(allowedServices, "yandex_service") || checkIsServiceOn(
            allowedServices,
            "own_yandex_service"
        ),
        checkIsServiceOn(allowedServices, "messages"),
        checkIsServiceOn(allowedServices, "locator"),
        checkIsServiceOnWithRestriction(allowedServices, "videomonitoring"),
        checkIsServiceOn(allowedServices, "videoBilling"),
        checkIsServiceOn(allowedServices, "monitoring_dashboard"),
        checkIsServiceOnWithRestriction(allowedServices, "reporttemplates"),
        checkIsServiceOn(allowedServices, "zones_library"),
        checkIsServiceOn(allowedServices, "notifications"),
        checkIsServiceOn(allowedServices, "notifications.action.event"),
        checkIsServiceOn(allowedServices, "notifications.action.mobile_apps"),
        checkIsServiceOn(allowedServices, "notifications.trigger.geozone"),
        checkIsServiceOn(allowedServices, "notifications.trigger.alarm"),
        checkIsServiceOn(allowedServices, "notifications.trigger.msg_param"),
        checkIsServiceOn(allowedServices, "notifications.trigger.speed"),
        checkIsServiceOn(allowedServices, "mobile_apps"),
        checkIsServiceOn(allowedServices, "unit_sensors")
    )
}

fun Property.toUserPropertyData(): UserPropertyData {
    // monitoringMode becomes true only when it equals 1, and null gives false. showDirection stays
    // null when it is null; otherwise it is true when the bit with value 2 is set, so 3 gives true
    // and 1 gives false.
    return UserPropertyData(
        this.email,
        this.monitoringMode != null && this.monitoringMode == 1,
        this.mobileMonitoringUnitIds,
        this.hostingMonitoringUnitIds,
        this.hostingMonitoringUnitsCreatedIds,
        this.mobileMonitoringUnitsCreatedIds,
        this.mobileMonitoringGroupIds,
        this.hostingMonitoringGroupIds,
        this.mapLayer,
        this.trafficLayer,
        this.unitIcons,
        this.unitNames,
        this.groupUnits,
        this.geofences,
        this.geofenceInsteadAddress,
        this.geoDataSource,
        this.timeZone,
        this.addressFormat,
        this.showDirection?.let { it and 2 == 2 },
        this.userNotifications,
        this.mapZonesOld,
        this.mapZones,
        this.znsn,
        this.zlg,
        this.ringtoneId,
        this.gprsDuration,
        this.moveDuration,
        this.driverNames,
        this.mapProperties,
        this.newMonitoringMode
    )
}

fun Property.toUnitPropertyData(): UnitPropertyData {
    // Only imageRotation and videoTimeline are carried over to the unit.
    return UnitPropertyData(this.imageRotation, this.videoTimeline)
}
// endregion

// region Sensor
fun Map<Long, Sensor>.toSensorData(unitId: Long): List<SensorData> {
    // Map keys are discarded, and the list follows the map's iteration order. Each sensor is
    // tagged with the owning unitId.
    return toList().map { it.second.toSensorData(unitId) }
}

fun Map<Int, ProfileField>.toProfileFieldsData(unitId: Long): List<ProfileFieldData> {
    // Discards the map keys in the same way and tags each profile field with unitId.
    return toList().map { it.second.toProfileFieldData(unitId) }
}

fun ProfileField.toProfileFieldData(unitId: Long): ProfileFieldData {
    // The field id is required, while name and value may be null.
    return ProfileFieldData(
        unitId = unitId,
        id = this.id!!,
        name = this.name,
        value = this.value
    )
}

fun Sensor.toSensorData(unitId: Long): SensorData {
    // The sensor id is required, and the last constructor argument is always null here.
    return SensorData(
        unitId,
        id!!,
        name,
        type,
        description,
        metrics,
        sensorFlags,
        parameter,
        configuration,
        null
    )
}
// endregion

// region Command
fun List<Command>.toCommandData(): List<CommandData> {
    // Keeps the order of the commands.
    return map { it.toCommandData() }
}

/**
 * Copies the five fields by position.
 */
fun Command.toCommandData() = CommandData(
    name,
    commandType,
    params,
    accessLevel,
    linkType
)
// endregion

fun Map<ItemType, List<Item>>.toDataItems(): Map<ItemType, List<*>> {
    // linkedMapOf keeps the source map's iteration order in the result.
    val dataItems = linkedMapOf<ItemType, List<*>>()
    forEach {
        dataItems[it.key] = when (it.key) {
            // Units are converted without drivers or trailers, so those fields stay null.
            ItemType.AVL_UNIT -> it.value.toAppUnitDataList()
            // Any other ItemType throws IllegalArgumentException and stops the whole conversion.
            // Values are typed List<*>, so callers must cast them according to the key.
            ItemType.AVL_UNIT_GROUP -> it.value.toGroupDataList()
            else -> throw IllegalArgumentException("There is no parser for ${it.key}")
        }
    }
    return dataItems
}

// region Notification
fun Collection<NotificationTemplate>.toNotificationTemplatesDataList(): List<NotificationData> {
    return map { it.toData() }
}

fun NotificationTemplate.toData(): NotificationData {
    // A null resourceId becomes 0, and the itemsIds array is copied into a list.
    return NotificationData(
        this.id,
        this.name,
        this.text,
        this.activationTime,
        this.deactivationTime,
        this.maxAlarmCount,
        this.maxTimeBetween,
        this.timeOfAlarm,
        this.minDurationAlertState,
        this.minDurationPreviousState,
        this.periodOfControl,
        this.flags,
        this.timezone,
        this.language,
        this.itemsIds.toList(),
        this.actions,
        this.controlType,
        resourceId ?: 0,
        this.alarmCount,
        this.controlParameters
    )
}

fun Collection<NotificationTemplateDetailed>.toDataList(): List<NotificationData> {
    return map { it.toData() }
}

fun NotificationTemplateDetailed.toData(): NotificationData {
    // controlType is a JSON value: its "t" entry becomes the control type string and its "p" entry
    // becomes the control parameters. If either entry is missing or has the wrong JSON type, the
    // Gson accessors throw an exception.
    return NotificationData(
        this.id,
        this.name,
        this.text,
        this.activationTime,
        this.deactivationTime,
        this.maxAlarmCount,
        this.maxTimeBetween,
        this.timeOfAlarm,
        this.minDurationAlertState,
        this.minDurationPreviousState,
        this.periodOfControl,
        this.flags,
        this.timezone,
        this.language,
        this.itemsIds.toList(),
        this.actions,
        this.controlType.asJsonObject["t"].asString,
        resourceId ?: 0,
        this.alarmCount,
        this.controlType.asJsonObject["p"].asJsonObject
    )
}

fun Collection<NotificationData>.toNotificationTemplatesList(): List<NotificationTemplate> {
    // Converts in the reverse direction, from data models back to remote templates, keeping order.
    return map { it.toRemote() }
}

fun NotificationData.toRemote(): NotificationTemplate {
    // resourceId is not a constructor parameter, so apply sets it afterwards, and this@toRemote
    // reads it from the source data. Because toData stores a null resourceId as 0, a round trip
    // yields 0 rather than null.
    return NotificationTemplate(
        this.id,
        this.name,
        this.text,
        this.activationTime,
        this.deactivationTime,
        this.maxAlarmCount,
        this.maxTimeBetween,
        this.timeOfAlarm,
        this.minDurationAlertState,
        this.minDurationPreviousState,
        this.periodOfControl,
        this.flags,
        this.timezone,
        this.language,
        this.itemsIds.toTypedArray(),
        this.actions,
        this.controlType,
        this.alarmCount,
        this.controlParameters
    ).apply { this.resourceId = this@toRemote.resourceId }
}
// endregion
