/*
 * Renders a tappable white list row with a bold one-line title, a smaller secondary subtitle and a
 * checkbox, followed by a divider. Taps anywhere on the row go to onClick. No change callback is
 * given to the checkbox, so the caller owns the checked state and must pass a new value to change
 * it. A preview renders one checked sample.
 */
package com.jalberix.wialon.presentation.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.presentation.compose.component.checkbox.AppCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall

@Composable
fun ItemGroup(
    title: String,
    subtitle: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The click handler sits on the outer Column, so the divider strip below the row also responds
    // to taps.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable { onClick() },
    ) {
        // The fixed 70.dp height keeps every row the same size whatever the text length.
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = dimenPaddingLarge, end = dimenPaddingLarge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width left after the spacer and checkbox,
            // keeping the checkbox at the end edge.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // A long title is cut to one line ending in an ellipsis.
                Text(
                    text = title,
                    color = ColorTextDefault,
                    fontSize = dimenTextNormal,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = subtitle,
                    color = ColorTextSecondary,
                    fontSize = dimenTextSmall,
                )
            }
            AppSpacerHorizontal(
                width = dimenSpaceExtraSmall,
            )
            // With onCheckedChange null, the shown state changes only when the caller recomposes
            // with a new checked value, typically from onClick.
            AppCheckbox(
                checked = checked,
                onCheckedChange = null,
            )
        }
        // The divider is drawn below the row, inside the clickable column.
        AppDivider()
    }
}

@Preview
@Composable
fun ItemGroupPreview() {
    ItemGroup(
        title = "Title",
        subtitle = "Subtitle",
        checked = true,
        onClick = { },
    )
}
