package com.jalberix.wialon.domain.entities

/**
 * A monitored unit as the domain sees it. The constructor order is the one the data mapper
 * (Item_mapper.toDomain) uses. hasCommands, hasReportTemplates, videoSettings and videoCommands are
 * filled in afterwards by the interactors, so they are mutable.
 */
class AppUnit(
    val id: Long,
    val uid: String?,
    val name: String,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int,
    val position: Position?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    val sensor: List<Sensor>?,
    val profileFields: List<ProfileField>?,
    /** (name, phone) of each driver. */
    val drivers: List<Pair<String, String>>?,
    /** (name, id) of each trailer. */
    val trailer: List<Pair<String, String>>?,
    val parameters: List<Parameter>?,
    val customFields: Map<Long, Pair<String, String>>?,
    val adminFields: Map<Long, Pair<String, String>>?,
    /** 1 when the icon turns with the unit's course (the server's image rotation flag). */
    val isIconRotate: Int?,
    /** Address or geofences the unit is at, when resolved. */
    var address: List<Address>?,
    val showDirection: Boolean,
    var hasCommands: Boolean,
    var hasReportTemplates: Boolean,
    val serverTime: ServerTime?,
    val connectionStatus: Int?,
    /** Time of the last message, in seconds. */
    val lastUpdate: Long?,
    var videoCommands: List<String>?,
    /** (camera index or null, channel flags, camera name) of each camera. */
    var videoSettings: List<Triple<Int?, Int, String>>?,
    val videoTimeline: VideoTimelineDomain?,
    val attachedDrivers: List<Driver>?
)
