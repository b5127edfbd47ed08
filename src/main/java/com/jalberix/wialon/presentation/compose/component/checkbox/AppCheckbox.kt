/*
 * Wraps Material's Checkbox so every use shares the app's primary, gray and disabled colors,
 * passing state, callback, modifier and enabled flag through unchanged.
 */
package com.jalberix.wialon.presentation.compose.component.checkbox

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorActionDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorGray500
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary

@Composable
fun AppCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: ((checked: Boolean) -> Unit)? = null,
) {
    // The caller owns the checked value; with the default null callback, Material draws the box
    // without click handling, so it only displays state.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = ColorPrimary,
            uncheckedColor = ColorGray500,
            disabledColor = ColorActionDisabled,
        )
    )
}

@Preview
@Composable
fun AppCheckboxPreview() {
    // Checked is the only required argument, so this preview shows the primary checked color.
    WialonTheme {
        AppCheckbox(
            checked = true,
        )
    }
}
