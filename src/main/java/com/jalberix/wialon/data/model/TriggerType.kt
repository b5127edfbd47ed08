package com.jalberix.wialon.data.model

/**
 * Each value is the string identifier of a trigger type, and these strings must stay unique for
 * the reverse lookup.
 */
enum class TriggerType(val value: String) {

    AVL_TRIGGER_DRIVER("driver"),
    AVL_TRIGGER_TRAILER("trailer"),
    AVL_TRIGGER_GEOZONE("geozone"), //check zone
    AVL_TRIGGER_SPEED("speed"), // speeding
    AVL_TRIGGER_SPEED_GIS("speeding_gis"), // speeding for gis
    AVL_TRIGGER_ALARM("alarm"), // extern received alarm
    AVL_TRIGGER_DIGITAL_INPUT("digital_input"), // values of digital inputs
    AVL_TRIGGER_MSG_PARAM("msg_param"), // message parameter value
    AVL_TRIGGER_SENSOR_VALUE("sensor_value"), // sensors value
    AVL_TRIGGER_OUTAGE("outage"), // diff between last data
    // message time and current time less than outage
    AVL_TRIGGER_ROUTE_CONTROL("route_control"), // check routes control
    AVL_TRIGGER_SMS("sms"), // send short messages
    AVL_TRIGGER_INTERPOSITION("interposition"), // inter position. intervals between points
    AVL_TRIGGER_MESSAGES_COUNTER("msgs_counter"), // counts packets
    AVL_TRIGGER_ADDRESS("address"), // address
    AVL_TRIGGER_FUEL_FILLING("fuel_filling"), // fuel filling
    AVL_TRIGGER_FUEL_THEFT("fuel_theft"), // fuel theft
    AVL_TRIGGER_TAG("tag"),
    AVL_TRIGGER_TAG_ALARM("tag_alarm"),
    AVL_TRIGGER_SERVICE_INTERVALS("service_intervals"),
    AVL_TRIGGER_IDLING("idling"),
    AVL_TRIGGER_DOWNTIME("downtime");

    companion object {
        /**
         * associateBy keeps the last entry when two constants share a string.
         */
        private val map = values().associateBy(TriggerType::value)
        /**
         * Returns null for an unknown string; matching is exact and case-sensitive.
         */
        fun fromString(type: String) = map[type]
    }

}
