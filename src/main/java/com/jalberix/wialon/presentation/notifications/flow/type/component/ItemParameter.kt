/*
 * Draws one tappable row of a parameter list, with the parameter name on the left, a check mark on
 * the right and a divider below. The row keeps no selection state of its own. It compares
 * uiState.selectedParameter with its own parameter string, and it passes every tap on the whole
 * column to onClick so the caller can change the selection.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection.ParamInMessageSelectionUiState

@Composable
fun ItemParameter(
    modifier: Modifier = Modifier,
    uiState: ParamInMessageSelectionUiState,
    parameter: String,
    onClick: () -> Unit
) {
    // The background comes before clickable, so the click indication is drawn over the white fill
    // and covers the whole column, divider included.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable(onClick = { onClick.invoke() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 70dp height keeps every row the same size whatever the text, and the padding
        // applies only to the row's content.
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = dimenPaddingLarge, end = dimenPaddingLarge),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text the width left after the spacer and icon, so a long name
            // is cut to one line with an ellipsis instead of pushing the check mark out.
            Text(
                text = parameter,
                modifier = Modifier.weight(1f),
                color = ColorTextDefault,
                fontSize = dimenTextNormal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // The check mark is always laid out; only its visibility follows the selection
            Image(
                imageVector = Icons.Filled.Done,
                contentDescription = "",
                alpha = if (uiState.selectedParameter == parameter) 1.0f else 0.0f,
                colorFilter = ColorFilter.tint(ColorPrimary)
            )
        }
        // The divider sits outside the padded Row, so it spans the column's full width.
        AppDivider()
    }
}
