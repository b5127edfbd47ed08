/*
 * Converts domain entities for units, sensors, positions, trip states, drivers, addresses and
 * video into presentation models, and orders unit, group and visibility lists by name with
 * NaturalOrderComparator. The two AppUnit mappers build a UnitModel by calling the smaller
 * per-entity mappers below for each nested value. A nested value that is null stays null, except
 * uid, which becomes an empty string, and video settings, which become an empty camera list. The
 * two mappers differ only in how they fill the unit state.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Driver
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.ProfileField
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.AddressModel
import com.jalberix.wialon.presentation.model.DriverModel
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.ParameterModel
import com.jalberix.wialon.presentation.model.PositionModel
import com.jalberix.wialon.presentation.model.ProfileFieldModel
import com.jalberix.wialon.presentation.model.SensorModel
import com.jalberix.wialon.presentation.model.TimelinePresentation
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.UnitStateModel
import com.jalberix.wialon.presentation.model.VideoTimelinePresentationModel
import com.jalberix.wialon.presentation.video.settings.VideoSettingCameraPresentation
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation

/**
 * Leaves state null. Use the overload taking a UnitState when a state is available, and keep the
 * two field lists in step when either one changes.
 */
@JvmName("toPresentation")
fun AppUnit.toPresentation() = UnitModel(
    id = id,
    uid = uid.orEmpty(),
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPresentation(),
    state = null,
    sensor = sensor?.toPresentation(),
    profileFields = profileFields?.toProfileFieldsPresentation(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    drivers = drivers,
    trailer = trailer,
    parameters = parameters?.toPresentationModel(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toPresentationModel(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTimeInMs = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastMessageTime = lastUpdate,
    videoCommands = videoCommands,
    videoSettings = createVideoSettings(videoSettings.orEmpty()),
    videoTimeline = videoTimeline?.toPresentationModel(),
    attachedDrivers = attachedDrivers?.toPresentationModels(),
)

/**
 * Each triple holds an optional id, the channel flags and an optional name. A missing id falls
 * back to the entry's position in the list, and a missing name becomes an empty string. For
 * example, [(null, 3, null), (7, 2, "Rear")] gives camera 0 with no name and isAvailable true,
 * then camera 7 named "Rear" with isAvailable false.
 */
fun createVideoSettings(videoSettings: List<Triple<Int?, Int, String?>>): VideoSettingsPresentation {
    return VideoSettingsPresentation(cameras = mutableListOf<VideoSettingCameraPresentation>().apply {
        var index = 0
        videoSettings.forEach { info ->
            add(
                VideoSettingCameraPresentation(
                    id = info.first ?: index,
                    name = info.third ?: "",
                    flags = info.second,
                    // lowest bit of the channel flags marks screen sharing
                    isAvailable = (info.second and 1) != 0,
                )
            )
            // Counts every entry, including those with an explicit id, so a fallback id always
            // equals the entry's position in the list.
            ++index
        }
    })
}

/**
 * Renames start and end to from and to, and copies segments in their original order.
 */
fun VideoTimelineDomain.toPresentationModel(): VideoTimelinePresentationModel =
    VideoTimelinePresentationModel(
        updateTime = updateTime,
        from = startTime,
        to = endTime,
        items = timelineSegments.map { TimelinePresentation(it.startTime, it.endTime) }
    )

/**
 * Identical to the no-state overload except that a non-null state is mapped through
 * UnitState.toPresentation.
 */
fun AppUnit.toPresentation(state: UnitState?) = UnitModel(
    id = id,
    uid = uid.orEmpty(),
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPresentation(),
    state = state?.toPresentation(),
    sensor = sensor?.toPresentation(),
    profileFields = profileFields?.toProfileFieldsPresentation(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    drivers = drivers,
    trailer = trailer,
    parameters = parameters?.toPresentationModel(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = isIconRotate,
    address = address?.toPresentationModel(),
    showDirection = showDirection,
    hasCommands = hasCommands,
    hasReportTemplates = hasReportTemplates,
    connectionStatus = connectionStatus,
    serverTimeInMs = serverTime?.timeInMs,
    serverTimeZone = serverTime?.timeZone,
    lastMessageTime = lastUpdate,
    videoCommands = videoCommands,
    videoSettings = createVideoSettings(videoSettings.orEmpty()),
    videoTimeline = videoTimeline?.toPresentationModel(),
    attachedDrivers = attachedDrivers?.toPresentationModels(),
)

fun Collection<Sensor>.toPresentation(): List<SensorModel> = map { it.toPresentation() }

/**
 * The arguments are positional, so their order must match the SensorModel constructor. If two
 * parameters share a type, swapping them would compile but put the values in the wrong fields.
 */
fun Sensor.toPresentation() = SensorModel(
    unitId, sensorId, name, type, description, metrics, sensorFlags, parameter,
    appearInPopup, position, value
)

/**
 * The result is a mutable list, although its declared type is List.
 */
@JvmName("toProfileFieldsPresentation")
fun Collection<ProfileField>.toProfileFieldsPresentation(): List<ProfileFieldModel> =
    map { it.toPresentation() }.toMutableList()

fun ProfileField.toPresentation() = ProfileFieldModel(id, name, value)

fun Collection<Parameter>.toPresentationModel(): List<ParameterModel> = map { it.toPresentation() }

fun Parameter.toPresentation() = ParameterModel(name, value, time)

/**
 * Uses the no-state overload, so every state is null, then sorts by name. sortedWith is stable, so
 * units with equal names keep their input order, and a new comparator is created for each
 * comparison.
 */
fun List<AppUnit>.toPresentation(): List<UnitModel> {
    return map {
        it.toPresentation()
    }.sortedWith { a, b ->
        NaturalOrderComparator().compare(a.name, b.name)
    }
}

/**
 * Returns a new sorted list and leaves the receiver unchanged. The same holds for the group
 * variant below.
 */
fun List<UnitModel>.unitNaturalOrderSort(): List<UnitModel>{
    return sortedWith { a, b -> NaturalOrderComparator().compare(a.name, b.name) }
}
fun List<GroupModel>.groupNaturalOrderSort(): List<GroupModel>{
    return sortedWith { a, b -> NaturalOrderComparator().compare(a.name, b.name) }
}

/**
 * The arguments are positional and must follow the PositionModel constructor's parameter order.
 */
fun Position.toPresentation() =
    PositionModel(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

/**
 * If two items share an id, the entry that comes later in iteration order overwrites the earlier
 * one.
 */
fun convertToUnitIds(items: Map<ContentVisibilityItem, Boolean>): Map<Long, Boolean> {
    return items.mapKeys { it.key.id }
}

/**
 * Every SimpleUnit becomes a non-group ItemModel. The resulting list is sorted by name with the
 * same stable natural-order comparison used for units.
 */
fun convertToContentVisibilityItems(units: List<SimpleUnit>): List<ContentVisibilityItem> {
    return units.map {
        ContentVisibilityItem(
            item = ItemModel(
                id = it.id,
                name = it.name,
                iconUrl = it.iconUrl,
                isGroup = false
            )
        )
    }.sortedWith { a, b ->
        NaturalOrderComparator().compare(a.name, b.name)
    }
}

fun List<Address>.toPresentationModel(): List<AddressModel> =
    map { it.toPresentation() }

fun Address.toPresentation() =
    AddressModel(this.name, this.color)

/**
 * If the from or to endpoint is missing, its time, longitude and latitude all become null. Server
 * time is split into milliseconds and a time zone.
 */
fun UnitState.toPresentation(): UnitStateModel =
    UnitStateModel(
        from_t_ms = from?.timeMs,
        fromLongitude = from?.longitude,
        fromLatitude = from?.latitude,
        toTime = to?.timeMs,
        toLongitude = to?.longitude,
        toLatitude = to?.latitude,
        state = state,
        ignition = ignition,
        fuelLevel = fuelLevel,
        maxSpeed = maxSpeed,
        currSpeed = currSpeed,
        avgSpeed = avgSpeed,
        avgSpeedWithStops = avgSpeedWithMetrics,
        distance = distance,
        distanceWithMetrics = distanceWithMetrics,
        odometer = odometer,
        course = course,
        altitude = altitude,
        lastServerTime = serverTime?.timeInMs,
        timeZoneOffset = serverTime?.timeZone
    )

fun Collection<Driver>.toPresentationModels(): List<DriverModel> = map { it.toPresentationModel() }

/**
 * The other driver fields are not carried over. Only id, name, bound unit and resource reach the
 * model.
 */
fun Driver.toPresentationModel() = DriverModel(
    id = id,
    name = name,
    boundUnitId = boundUnitId,
    resourceId = resourceId,
)
