/*
 * Bitmask helpers for map properties that read and toggle only UNIT_TRACE; the default value is
 * 0x40.
 */
@file:JvmName("MapPropertyFlagKt")

package com.jalberix.wialon.data

val defaultMapProperties: Int
    get() = 0.enableUnitTrace()

fun Int.unitTraceEnabled(): Boolean =
    this and MapPropertyFlag.UNIT_TRACE.value != 0

fun Int.enableUnitTrace() =
    this or MapPropertyFlag.UNIT_TRACE.value

/**
 * Masks to bits 0–5 and 7, so 0x7F becomes 0x3F.
 */
fun Int.disableUnitTrace() =
    this and 0xBF
