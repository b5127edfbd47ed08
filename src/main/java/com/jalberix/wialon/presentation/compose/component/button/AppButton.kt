/*
 * Draws a full-width Material button with rounded corners, large padding and app-specific disabled
 * colors, and shows its label uppercased in small, medium-weight text. Click handling and the
 * enabled flag go straight to the Material Button.
 */
package com.jalberix.wialon.presentation.compose.component.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.jalberix.wialon.presentation.compose.ui.ColorButtonDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorTextDisabled
import com.jalberix.wialon.presentation.compose.ui.dimenButtonCornerSize
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall
import com.jalberix.wialon.presentation.compose.ui.WialonTheme

/**
 * The caller's modifier is kept and fillMaxWidth is chained after it, so callers can add padding
 * or other modifiers without setting the width themselves.
 */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val contentPadding = PaddingValues(dimenPaddingLarge)
    val buttonShape = RoundedCornerShape(dimenButtonCornerSize)
    // Only the disabled colors are overridden; the enabled colors come from ButtonDefaults and the
    // current Material theme.
    val buttonColors = ButtonDefaults.buttonColors(
        disabledBackgroundColor = ColorButtonDisabled,
        disabledContentColor = ColorTextDisabled
    )
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth(),
        enabled = enabled,
        shape = buttonShape,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        // The label is uppercased when drawn, so callers pass normal-case text; for example "Log
        // in" shows as "LOG IN".
        Text(
            text = text.uppercase(),
            fontSize = dimenTextSmall,
            fontWeight = FontWeight.W500,
        )
    }
}


@Preview
@Composable
fun AppButtonPreview() {
    WialonTheme {}
}
