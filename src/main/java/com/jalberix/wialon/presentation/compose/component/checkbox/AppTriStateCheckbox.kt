/*
 * Wraps Material's TriStateCheckbox for on, off and indeterminate states with the app's primary
 * and gray colors; a preview shows the On state.
 */
package com.jalberix.wialon.presentation.compose.component.checkbox

import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview

import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorGray500
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary

@Composable
fun AppTriStateCheckbox(
    state: ToggleableState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // No enabled flag or disabled color is passed, so Material's defaults apply. Clicks do not
    // change state here: the caller must choose the next ToggleableState in onClick and pass it
    // back.
    TriStateCheckbox(
        state = state,
        onClick = onClick,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = ColorPrimary,
            uncheckedColor = ColorGray500,
        )
    )
}

@Preview
@Composable
fun AppTriStateCheckboxPreview() {
    WialonTheme {
        AppTriStateCheckbox(
            state = ToggleableState.On,
            onClick = {},
        )
    }
}
