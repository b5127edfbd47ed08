/*
 * Holds one tracked unit as values kept in the inherited fields map, with each typed property
 * reading and writing its own Field key. Getters cast the stored value back; all except id give
 * null when the key is absent or holds another type. Setters are private apart from messageTime
 * and the four plain properties, so values normally arrive through one of the two constructors.
 * Setting position also fills the message time and flag, which is why the main constructor sets
 * position before it decides on messageTime.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileFieldData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.VideoParamsData

/**
 * The no-argument constructor starts with nothing stored, so every nullable getter reads null
 * until a value is put.
 */
class UnitData() : ItemData() {

    /**
     * The keys this type declares for its fields map. drivers, trailer, customFields and
     * adminFields are ordinary properties and have no key here.
     */
    override val availableFields = setOf(
        Field.ID,
        Field.UID,
        Field.NAME,
        Field.HARDWARE,
        Field.FIRST_PHONE,
        Field.SECOND_PHONE,
        Field.ICON_URL,
        Field.CHANGE_ICON_COUNTER,
        Field.USER_ACCESS_LEVEL,
        Field.MEASURE_SYSTEM,
        Field.POSITION,
        Field.PROPERTY,
        Field.VIDEO_PARAMS,
        Field.ENGINE_HOURS_COUNTER,
        Field.MILEAGE_COUNTER,
        Field.GPRS_COUNTER,
        Field.SENSORS,
        Field.PROFILE_FIELDS,
        Field.COMMANDS,
        Field.PARAMETERS,
        Field.MESSAGE_TIME,
        Field.MESSAGE_FLAG,
        Field.UNIT_CONNECTION_STATUS
    )

    /**
     * This getter uses a non-null cast, so reading id needs a Long stored under ID or the cast
     * throws. Both secondary constructors store id first.
     */
    var id: Long
        private set(value) {
            fields[Field.ID] = value
        }
        get() = fields[Field.ID] as Long

    var uid: String?
        private set(value) {
            fields[Field.UID] = value
        }
        get() = fields[Field.UID] as? String

    var name: String?
        private set(value) {
            fields[Field.NAME] = value
        }
        get() = fields[Field.NAME] as? String

    var hardware: Long?
        private set(value) {
            fields[Field.HARDWARE] = value
        }
        get() = fields[Field.HARDWARE] as? Long

    var firstPhoneNumber: String?
        private set(value) {
            fields[Field.FIRST_PHONE] = value
        }
        get() = fields[Field.FIRST_PHONE] as? String

    var secondPhoneNumber: String?
        private set(value) {
            fields[Field.SECOND_PHONE] = value
        }
        get() = fields[Field.SECOND_PHONE] as? String

    var iconUrl: String?
        private set(value) {
            fields[Field.ICON_URL] = value
        }
        get() = fields[Field.ICON_URL] as? String

    /**
     * This is a safe cast to Int, so a Long stored under this key, such as 5L, reads back as null
     * rather than 5. The same holds for measureSystem and unitConnectionStatus.
     */
    var changeIconCounter: Int?
        private set(value) {
            fields[Field.CHANGE_ICON_COUNTER] = value
        }
        get() = fields[Field.CHANGE_ICON_COUNTER] as? Int

    var userAccessLevel: Long?
        private set(value) {
            fields[Field.USER_ACCESS_LEVEL] = value
        }
        get() = fields[Field.USER_ACCESS_LEVEL] as? Long

    var measureSystem: Int?
        private set(value) {
            fields[Field.MEASURE_SYSTEM] = value
        }
        get() = fields[Field.MEASURE_SYSTEM] as? Int

    var position: PositionData?
        // Also mirrors the position's flag and time into the message fields
        private set(value) {
            fields[Field.POSITION] = value
            // A null flag leaves any earlier MESSAGE_FLAG in place. The flag is widened to Long to
            // match what the messageFlag getter casts to.
            value?.flag?.let { fields[Field.MESSAGE_FLAG] = it.toLong() }
            // Setting a null position clears POSITION but keeps the previous message time and
            // flag.
            if (value != null) {
                fields[Field.MESSAGE_TIME] = value.time
            }
        }

        get() = fields[Field.POSITION] as? PositionData

    var property: UnitPropertyData?
        private set(value) {
            fields[Field.PROPERTY] = value
        }
        get() = fields[Field.PROPERTY] as? UnitPropertyData

    var videoParams: VideoParamsData?
        private set(value) {
            fields[Field.VIDEO_PARAMS] = value
        }
        get() = fields[Field.VIDEO_PARAMS] as? VideoParamsData

    /**
     * The cast checks only that the value is a List and does not check element types. A list of
     * another element type passes here and fails later, where an element is used. The same holds
     * for profileFields, commands and parameters.
     */
    @Suppress("UNCHECKED_CAST")
    var sensors: List<SensorData>?
        private set(value) {
            fields[Field.SENSORS] = value
        }
        get() = fields[Field.SENSORS] as? List<SensorData>

    @Suppress("UNCHECKED_CAST")
    var profileFields: List<ProfileFieldData>?
        private set(value) {
            fields[Field.PROFILE_FIELDS] = value
        }
        get() = fields[Field.PROFILE_FIELDS] as? List<ProfileFieldData>

    var mileageCounter: Long?
        private set(value) {
            fields[Field.MILEAGE_COUNTER] = value
        }
        get() = fields[Field.MILEAGE_COUNTER] as? Long

    var engineHoursCounter: Long?
        private set(value) {
            fields[Field.ENGINE_HOURS_COUNTER] = value
        }
        get() = fields[Field.ENGINE_HOURS_COUNTER] as? Long

    var gprsCounter: Long?
        private set(value) {
            fields[Field.GPRS_COUNTER] = value
        }
        get() = fields[Field.GPRS_COUNTER] as? Long

    @Suppress("UNCHECKED_CAST")
    var commands: List<CommandData>?
        private set(value) {
            fields[Field.COMMANDS] = value
        }
        get() = fields[Field.COMMANDS] as? List<CommandData>

    @Suppress("UNCHECKED_CAST")
    var parameters: List<ParameterData>?
        private set(value) {
            fields[Field.PARAMETERS] = value
        }
        get() = fields[Field.PARAMETERS] as? List<ParameterData>

    /**
     * These four properties live in ordinary backing fields rather than in fields. They have
     * public setters and use no Field key.
     */
    var drivers: List<Driver>? = null

    var trailer: List<Trailer>? = null

    var customFields: Map<Long, Pair<String, String>>? = null

    var adminFields: Map<Long, Pair<String, String>>? = null

    /**
     * This is the only field-backed setter that is public, so callers can move the message time on
     * without touching position.
     */
    var messageTime: Long?
        set(value) {
            fields[Field.MESSAGE_TIME] = value
        }
        get() = fields[Field.MESSAGE_TIME] as? Long

    /**
     * Inside this class only the position setter fills this value; no constructor parameter sets
     * it.
     */
    var messageFlag: Long?
        private set(value) {
            fields[Field.MESSAGE_FLAG] = value
        }
        get() = fields[Field.MESSAGE_FLAG] as? Long

    var unitConnectionStatus: Int?
        private set(value) {
            fields[Field.UNIT_CONNECTION_STATUS] = value
        }
        get() = fields[Field.UNIT_CONNECTION_STATUS] as? Int

    constructor(
        id: Long,
        uid: String?,
        name: String?,
        hardware: Long?,
        firstPhoneNumber: String?,
        secondPhoneNumber: String?,
        iconUrl: String?,
        changeIconCounter: Int?,
        userAccessLevel: Long?,
        measureSystem: Int?,
        position: PositionData?,
        property: UnitPropertyData?,
        videoParams: VideoParamsData? = null,
        mileageCounter: Long?,
        engineHoursCounter: Long?,
        gprsCounter: Long?,
        sensors: List<SensorData>?,
        profileFields: List<ProfileFieldData>?,
        commands: List<CommandData>? = null,
        drivers: List<Driver>? = null,
        trailers: List<Trailer>? = null,
        customFields: Map<Long, Pair<String, String>>? = null,
        adminFields: Map<Long, Pair<String, String>>? = null,
        parameters: List<ParameterData>? = null,
        unitConnectionStatus: Int? = null,
        messageTime: Long? = null
    ) : this() {
        this.id = id
        this.uid = uid
        this.name = name
        this.hardware = hardware
        this.firstPhoneNumber = firstPhoneNumber
        this.secondPhoneNumber = secondPhoneNumber
        this.iconUrl = iconUrl
        this.changeIconCounter = changeIconCounter
        this.userAccessLevel = userAccessLevel
        this.measureSystem = measureSystem
        // This step must stay before the messageTime step. With a position whose time is 1000, a
        // messageTime of 2000 ends as 2000, and a null messageTime leaves 1000. With no position,
        // messageTime is stored as given, null included.
        this.position = position
        this.property = property
        this.videoParams = videoParams
        this.mileageCounter = mileageCounter
        this.engineHoursCounter = engineHoursCounter
        this.gprsCounter = gprsCounter
        this.sensors = sensors
        this.profileFields = profileFields
        this.drivers = drivers
        // The constructor parameter is named trailers, while the property is named trailer.
        this.trailer = trailers
        this.customFields = customFields
        this.adminFields = adminFields
        this.parameters = parameters
        this.commands = commands
        this.unitConnectionStatus = unitConnectionStatus
        // Runs after position; a null messageTime keeps the time taken from the position.
        if (messageTime != null || position == null) this.messageTime = messageTime
    }

    /**
     * Builds a unit by storing its id first and then handing one field and value to the inherited
     * put. The value is typed Any, so nothing here checks it against the type that field's getter
     * casts to.
     */
    constructor(id: Long, field: Field, value: Any) : this() {
        this.id = id
        this.put(field, value)
    }
}
