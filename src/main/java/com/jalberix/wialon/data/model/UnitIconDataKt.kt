/*
 * Converts a UnitIconData into the domain UnitIconModel, passing all eight fields in declaration
 * order.
 */
@file:JvmName("UnitIconDataKt")

package com.jalberix.wialon.data.model

import com.jalberix.wialon.domain.entities.UnitIconModel

fun UnitIconData.toDomain() = UnitIconModel(defaultIcon,
    redIcon,
    purpleIcon,
    blueIcon,
    greenIcon,
    yellowIcon,
    grayIcon,
    isRotatable)
