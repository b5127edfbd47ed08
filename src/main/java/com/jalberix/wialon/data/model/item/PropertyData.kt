/*
 * Defines the keys a property field map may use; concrete subclasses choose which keys are
 * accepted through availableFields.
 */
package com.jalberix.wialon.data.model.item

/**
 * Values are Any?, so readers must cast what get returns to the expected type.
 */
abstract class PropertyData : MappedData<PropertyData.Field, Any?>() {
    enum class Field {
        IMAGE_ROTATION, EMAIL, IS_HOSTING, MAP_LAYER,
        UNIT_ICONS, UNIT_NAMES, GROUP_UNITS, GEOFENCES,
        GOOGLE_TRAFFIC, GEOFENCE_INSTEAD_ADDRESS, MOBILE_MONU,
        HOSTING_MONU, HOSTING_MONUNITSUPDATE, MOBILE_MONUNITSUPDATE,
        MOBILE_MONGR, HOSTING_MONGR, TIME_ZONE,
        ADDRESS_FORMAT, SHOW_DIRECTION, MESSAGES,
        MAP_ZONES_OLD, MAP_ZONES, MAP_ZNSN,
        MAP_ZLG, RINGTONE_ID, GPRS_DURATION,
        MOVE_DURATION, VIDEO_TIMELINE, GEO_DATA_SOURCE,
        DRIVER_NAMES, MAP_PROPERTIES, MONITORING_MODE
    }
}
