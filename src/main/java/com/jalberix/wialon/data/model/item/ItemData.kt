/*
 * Defines the set of keys an item's field map may use, and subclasses choose which of them they
 * accept.
 */
package com.jalberix.wialon.data.model.item

/**
 * Values are untyped (Any?), so callers must cast what get returns, and put rejects any key
 * missing from the subclass's availableFields.
 */
abstract class ItemData : MappedData<ItemData.Field, Any?>() {
    enum class Field {
        ID, UID, NAME, HARDWARE,
        FIRST_PHONE, SECOND_PHONE,
        ICON_URL, CHANGE_ICON_COUNTER,
        USER_ACCESS_LEVEL, MEASURE_SYSTEM,
        COMMANDS, POSITION, SENSORS,
        PROFILE_FIELDS, PROPERTY, VIDEO_PARAMS,
        ENGINE_HOURS_COUNTER, MILEAGE_COUNTER, GPRS_COUNTER,
        MESSAGES, MOBILE_APP, NOTIFICATIONS, PARAMETERS,
        MESSAGE_TIME, MESSAGE_FLAG, REPORTS_TEMPLATES,
        UNIT_CONNECTION_STATUS, GEOFENCES, GEOFENCES_GROUPS, DRIVERS, CAN_CHANGE_PASSWORD
    }
}
