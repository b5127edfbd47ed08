/*
 * Holds the app's fixed Compose text styles, each a size dimension, a weight and a text colour;
 * the same objects also fill a Material Typography, so Material components draw with them.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The app's text styles, named as in the view styles (Subheading1Default, Caption2Default, ...). */
object WialonTypography {
    val subheading1 = TextStyle(fontSize = dimenTextNormal, fontWeight = FontWeight.Normal, color = ColorTextDefault)
    /**
     * Differs from subheading1 only in colour; copy keeps its size and weight, so a change to
     * subheading1 carries over here.
     */
    val subheading1Disabled = subheading1.copy(color = ColorTextDisabled)
    val subheading2 = TextStyle(fontSize = dimenTextNormal, fontWeight = FontWeight.Medium, color = ColorTextDefault)
    val body1 = TextStyle(fontSize = dimenTextSmall, fontWeight = FontWeight.Normal, color = ColorTextDefault)
    val body2 = TextStyle(fontSize = dimenTextSmall, fontWeight = FontWeight.Medium, color = ColorTextDefault)
    val caption1 = TextStyle(fontSize = dimenTextExtraSmall, fontWeight = FontWeight.Normal, color = ColorTextDefault)
    /**
     * Same size and weight as caption1 but with the secondary colour; this one, not caption1,
     * fills the Material caption slot below.
     */
    val caption2 = TextStyle(fontSize = dimenTextExtraSmall, fontWeight = FontWeight.Normal, color = ColorTextSecondary)

    /** The same styles as a Material typography, for the components that read MaterialTheme. */
    val material = Typography(
        subtitle1 = subheading1,
        subtitle2 = subheading2,
        body1 = body1,
        body2 = body2,
        caption = caption2
    )
}
