/*
 * Bit masks for rights that apply only to units. VIEW_CMD and EDIT_CMD lie above bit 31, so these
 * values, and any mask built from them, must be held as Long.
 */
package com.jalberix.wialon.data.wialon

/**
 * Access rights specific to units (bits of a unit's "uacl").
 */
enum class UnitAccessFlag(val value: Long) {
    EXECUTE_COMMANDS(0x1000000L),
    VIEW_CONNECTIVITY_SETTINGS(0x4000000L),
    VIEW_CMD(0x400000000L),
    EDIT_CMD(0x800000000L);
}
