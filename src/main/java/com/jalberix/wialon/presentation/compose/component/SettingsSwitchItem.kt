/*
 * A stateless Compose row for a boolean setting: it shows value and reports the requested change.
 * It also draws AppDivider after the row, outside the reach of modifier.
 */
package com.jalberix.wialon.presentation.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorIconOnPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal

/**
 * A settings row with a label and a switch showing [value]; a tap on the row passes the opposite
 * value to [onCheckedChange], and the caller's state decides what is shown next.
 */
@Composable
fun SettingsSwitchItem(
    text: String,
    value: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The whole row is the click target and passes !value, so a row showing true reports false;
    // with enabled false, the row ignores taps.
    Row(
        modifier = modifier
            .background(ColorBackgroundRow)
            .fillMaxWidth()
            .height(dimenRowHeightNormal)
            .clickable(enabled = enabled) { onCheckedChange(!value) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take the space the switch leaves, and the style changes to the
        // disabled subheading when enabled is false.
        Text(
            modifier = Modifier
                .padding(start = dimenPaddingLarge)
                .weight(1f),
            text = text,
            style = if (enabled) WialonTypography.subheading1 else WialonTypography.subheading1Disabled
        )
        // With onCheckedChange null the Switch only displays its state, so a tap on it is handled
        // by the row's clickable and not by the Switch.
        Switch(
            modifier = Modifier.padding(end = dimenPaddingLarge),
            checked = value,
            enabled = enabled,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorPrimary,
                checkedTrackColor = ColorPrimary,
                uncheckedThumbColor = ColorIconOnPrimary,
                uncheckedTrackColor = ColorTextDefault
            )
        )
    }
    // The divider is emitted after the Row into the caller's layout, so modifier does not affect
    // it.
    AppDivider()
}
