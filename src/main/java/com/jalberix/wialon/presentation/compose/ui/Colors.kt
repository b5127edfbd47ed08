/*
 * Defines the app's Compose color palette. It starts with a small set of raw ARGB values: grays,
 * accents, primary, success and critical. Role-named aliases for backgrounds, text, icons,
 * borders, buttons and surfaces then point back at those values, so changing one raw color
 * recolors every role that resolves to it.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.graphics.Color

/**
 * Each literal is 0xAARRGGBB, and the leading FF makes these raw colors fully opaque.
 */
val ColorGray100 = Color(0xFFF6F7F9)
val ColorGray200 = Color(0xFFEDEEF2)
val ColorGray300 = Color(0xFFE2E4E9)
val ColorGray400 = Color(0xFFB7BDC8)
val ColorGray500 = Color(0xFF9AA3B1)
val ColorGray600 = Color(0xFF6C788E)
val ColorRed700 = Color(0xFFD43535)
val ColorPurple700 = Color(0xFF532EAD)
val ColorBlue700 = Color(0xFF1978D6)
val ColorGreen700 = Color(0xFF3A923E)
val ColorYellow700 = Color(0xFFFF9A05)
val ColorPrimary = Color(0xFF3D7AA5)
val ColorPrimaryDark = Color(0xFF2C5978)
val ColorSuccess = Color(0xFF4DB251)
val ColorCritical = Color(0xFFF44639)
val ColorDisabled = ColorGray400

val ColorBackgroundApp = ColorGray100
val ColorBackgroundAppBar = ColorPrimary
val ColorBackgroundRow = Color.White

val ColorTextDefault = Color(0xFF0A2148)
/**
 * This resolves through the app bar background to ColorPrimary, so primary text and the app bar
 * change together.
 */
val ColorTextPrimary = ColorBackgroundAppBar
val ColorTextOnPrimary = Color.White
val ColorTextSecondary = ColorGray600
val ColorTextDisabled = ColorDisabled
val ColorTextSuccess = ColorSuccess
val ColorTextCritical = ColorCritical

val ColorIconDefault = ColorGray500
val ColorIconOnPrimary = Color.White
/**
 * An alpha of 0x80 is 128 of 255, which gives white at about half opacity.
 */
val ColorIconOnPrimaryDisabled = Color(0x80FFFFFF)
val ColorIconSecondary = ColorTextSecondary
val ColorIconDisabled = ColorTextDisabled
val ColorIconSuccess = ColorTextSuccess
val ColorIconCritical = ColorTextCritical

val ColorBorder = ColorGray300

val ColorButtonDisabled = ColorGray200
val ColorActionDisabled = ColorButtonDisabled

val ColorTextFieldPlaceholder = ColorIconDefault

val ColorSurfaceNeutral = ColorBackgroundApp
val ColorSurfacePressed = ColorActionDisabled
