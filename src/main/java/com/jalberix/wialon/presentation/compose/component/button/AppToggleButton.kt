/*
 * Draws a pill-shaped Material button whose look depends on the selected flag. When selected it
 * uses the theme's default button colors and has no border. When unselected it has a gray
 * background, secondary text color and a 1 dp gray outline. Elevation is zero in both states, so
 * the button stays flat.
 */
package com.jalberix.wialon.presentation.compose.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorGray100
import com.jalberix.wialon.presentation.compose.ui.ColorGray500
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall

@Composable
fun AppToggleButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Compose caps corner radii at half the shorter side, so 50 dp rounds any button under 100 dp
    // tall into a full pill.
    val shape = RoundedCornerShape(50.dp)
    // Only the unselected state overrides colors; the selected state takes ButtonDefaults, which
    // come from the surrounding MaterialTheme.
    val backgroundColors = if (selected) {
        ButtonDefaults.buttonColors()
    } else {
        ButtonDefaults.buttonColors(
            backgroundColor = ColorGray100,
            contentColor = ColorTextSecondary
        )
    }
    // The border is null when selected, so only the unselected state is outlined.
    Button(
        onClick = { onClick() },
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = if (selected) null else BorderStroke(width = 1.dp, color = ColorGray500),
        colors = backgroundColors,
        modifier = modifier
    ) {
        // FontWeight.Normal overrides the weight from Material's button text style.
        Text(text = text, fontSize = dimenTextSmall, fontWeight = FontWeight.Normal)
    }
}

@Preview
@Composable
fun AppToggleButtonPreview() {
    WialonTheme {
    }
}
