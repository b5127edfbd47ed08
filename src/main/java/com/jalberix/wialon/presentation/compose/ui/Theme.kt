/*
 * Builds the app's fixed light colour set once at file level and passes it, with the app's
 * typography, to MaterialTheme for everything inside WialonTheme.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Secondary repeats primary, so components tinted with the secondary colour also show the primary
 * colour.
 */
private val WialonColors = lightColors(
    primary = ColorPrimary,
    primaryVariant = ColorPrimaryDark,
    secondary = ColorPrimary,
    background = ColorBackgroundApp,
    surface = ColorBackgroundRow,
    error = ColorCritical,
    onPrimary = ColorTextOnPrimary,
    onSecondary = ColorTextOnPrimary,
    onBackground = ColorTextDefault,
    onSurface = ColorTextDefault
)

/** The app's Compose theme: its colours and text styles over Material. */
@Composable
fun WialonTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = WialonColors,
        typography = WialonTypography.material,
        content = content
    )
}
