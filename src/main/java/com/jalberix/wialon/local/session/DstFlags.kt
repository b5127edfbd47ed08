/*
 * Constants for taking apart a server time zone integer: a caller masks the value with one of the
 * masks and compares the result with the matching constant. For example, value and TZ_TYPE_MASK
 * equal to TZ_TYPE_WITH_DST says daylight saving applies. The value and TZ_DST_TYPE_MASK then
 * picks none, server, custom or custom UTC, and for a custom type the value and TZ_CUSTOM_DST_MASK
 * is one of the DST_ rules below.
 */
package com.jalberix.wialon.local.session

/**
 * Bits of the time zone value in the server's format: the low 16 bits hold the offset in seconds,
 * the type bits tell whether and how daylight saving applies, and the custom byte names the
 * daylight saving rule.
 */
object DstFlags {
    const val TZ_DISABLE_DST_BIT = 0x00000001
    const val TZ_TYPE_MASK = 0x0C000000
    const val TZ_TYPE_WITH_DST = 0x08000000
    const val TZ_DST_TYPE_MASK = 0x03000000
    const val TZ_DST_TYPE_NONE = 0x00000000
    const val TZ_DST_TYPE_SERVER = 0x01000000
    const val TZ_DST_TYPE_CUSTOM = 0x02000000
    const val TZ_CUSTOM_DST_MASK = 0x00FF0000
    /**
     * Both bits of the dst type field are set, so this constant equals TZ_DST_TYPE_MASK itself.
     */
    const val TZ_DST_TYPE_CUSTOM_UTC = 0x03000000

    // Daylight saving rules, values of the custom byte (TZ_CUSTOM_DST_MASK).
    const val DST_MAR2SUN2AM_NOV1SUN2AM = 0x00010000
    const val DST_MAR6SUN_OCT6SUN = 0x00020000
    const val DST_MAR6SUN1AM_OCT6SUN1AM = 0x00030000
    const val DST_MAR6FRI_OCT6FRI = 0x00040000
    const val DST_MAR6SUN2AM_OCT6SUN2AM = 0x00050000
    const val DST_MAR6FRI_OCT6FRI_SYRIA = 0x00060000
    const val DST_APR1SUN2AM_OCT6SUN2AM = 0x00070000
    const val DST_MAR2SUN_NOV1SUN = 0x00080000
    const val DST_MAR21_22SUN_SEP20_21SUN = 0x00090000
    const val DST_SEP1SUN_APR1SUN = 0x000A0000
    const val DST_SEP6SUN_APR1SUN = 0x000B0000
    const val DST_AUG2SUN_MAY2SUN = 0x000C0000
    const val DST_OCT3SUN_FEB3SUN = 0x000D0000
    const val DST_OCT1SUN_MAR6SUN = 0x000E0000
    const val DST_OCT1SUN_MAR2SUN = 0x000F0000
    const val DST_OCT1SUN_APR1SUN = 0x00100000
    const val DST_NOV1SUN_JAN3SUN = 0x00110000
}
