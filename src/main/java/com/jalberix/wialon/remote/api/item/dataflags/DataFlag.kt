/*
 * Lists bit masks for item data flags. Each entry is one bit, so a mask is built by OR-ing values:
 * BASE or CUSTOM_PROPERTIES gives 0x3. The type-specific enums reuse bits from 0x20 upward, so the
 * same bit means different data for units, users and resources.
 */
package com.jalberix.wialon.remote.api.item.dataflags

/** Data flags of any item: which parts of the item an answer holds. */
enum class DataFlag(val value: Long) {
    BASE(0x1L),
    CUSTOM_PROPERTIES(0x2L),
    IMAGE(0x4L),
    CUSTOM_FIELDS(0x8L),
    ADMIN_FIELDS(0x10L),
    /**
     * In two's complement, -1 sets every bit, so it covers all flags of any item type.
     */
    ALL_FIELDS(-1L);
}

/** Data flags of units. */
enum class UnitDataFlag(val value: Long) {
    SENSORS(0x20L),
    CONNECTION_STATUS(0x40L),
    LAST_MESSAGE(0x80L),
    COMMANDS(0x100L),
    RESTRICTED(0x200L),
    COUNTERS(0x400L),
    MESSAGE_PARAMS(0x800L),
    PROFILE(0x1000L);
}

/** Data flags of users. */
enum class UserDataFlag(val value: Long) {
    NOTIFICATIONS(0x20L);
}

/** Data flags of resources. */
enum class ResourcesFlag(val value: Long) {
    BASE(0x1L),
    NOTIFICATIONS(0x20L),
    REPORT_TEMPLATES(0x40L),
    DRIVERS(0x80L),
    GEOFENCES(0x100L),
    GEOFENCES_GROUPS(0x200L);
}

/** Message type flags of message loading. */
enum class MessageFlag(val value: Long) {
    ALL_MESSAGES(0x0L);
}
