/*
 * Bit masks for rights that apply to any item. Each value is a single bit, so several can be OR-ed
 * into one mask and tested with AND.
 */
package com.jalberix.wialon.data.wialon

/**
 * Access rights every item kind has (bits of an item's "uacl").
 */
enum class AccessFlag(val value: Long) {
    VIEW(0x1L),
    VIEW_PROPERTIES(0x2L),
    EDIT_NAME(0x10L),
    EDIT_OTHER(0x80L),
    EDIT_IMAGE(0x100L);
}
