/*
 * Lists the info section kinds, each tied to a lowercase string key.
 */
package com.jalberix.wialon.data.model

enum class InfoSectionType(val value: String) {
    CUSTOM_FIELDS("custom_fields"),
    SENSORS("sensors"),
    PROFILE("profile"),
    HARDWARE("hardware"),
    COUNTERS("counters"),
    PARAMETERS("parameters"),
    TRAILERS("trailers"),
    DRIVERS("drivers"),
    ALTITUDE("altitude"),
    SATELLITES("satellites");

    companion object {
        /**
         * The map is built once from every constant, so fromString returns null for any unknown or
         * differently cased string, for example "Sensors".
         */
        private val map = values().associateBy(InfoSectionType::value)
        fun fromString(type: String) = map[type]
    }
}
