/*
 * Draws a full-width settings row with a label on the left and a switch on the right, with a
 * divider above and below. The row keeps its own checked state, seeded from the checked argument.
 * Each click on the row flips that state and reports the new value through onCheckedChange.
 */
package com.jalberix.wialon.presentation.compose.component.switch_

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorIconOnPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal

/**
 * The checked argument seeds the remembered state only on first composition, because remember has
 * no key; after that the row's own state drives the switch.
 */
@Composable
internal fun AppSwitch(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)
) {
    // Local copy of the checked state; the whole row toggles it on click.
    var checkedState by remember { mutableStateOf(checked) }

    // The dividers are emitted as siblings of the Row, so they are placed by whatever layout calls
    // AppSwitch rather than inside the row.
    AppDivider()

    Row(
        modifier = modifier
            .background(ColorBackgroundRow)
            .fillMaxWidth()
            .height(dimenRowHeightNormal)
            .clickable {
                // Flip before invoking so the callback gets the new value: from false, a click
                // sets true and passes true.
                checkedState = !checkedState
                onCheckedChange.invoke(checkedState)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch leaves, which keeps the switch at
        // the row's end.
        Text(
            modifier = Modifier
                .padding(start = dimenPaddingLarge)
                .weight(1f),
            text = text,
            textAlign = TextAlign.Start,
            style = WialonTypography.subheading1
        )

        // A null onCheckedChange makes the Switch display-only, so taps anywhere on the row,
        // including on the switch, go through the row's clickable.
        Switch(
            modifier = Modifier.padding(end = dimenPaddingLarge),
            checked = checkedState,
            onCheckedChange = null,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorPrimary,
                checkedTrackColor = ColorPrimary,
                uncheckedThumbColor = ColorIconOnPrimary,
                uncheckedTrackColor = ColorTextDefault
            )
        )
    }

    AppDivider()
}

@Preview
@Composable
internal fun AppSwitchPreview() {
    // The preview starts switched on with a no-op callback.
    AppSwitch(
        text = "Text",
        checked = true,
        onCheckedChange = {}
    )
}
