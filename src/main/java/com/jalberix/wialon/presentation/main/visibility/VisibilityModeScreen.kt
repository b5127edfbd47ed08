/*
 * Shows a screen where the user picks one of three monitoring modes, each drawn as a radio row
 * with a title, a subtitle and a divider below it. The screen keeps no state of its own: which row
 * is selected is derived from uiState.monitoringMode. A tap only sends a ChangeMonitoringMode
 * event with that row's mode to handleUiEvent, so the selection moves only when the caller passes
 * in a new uiState.
 */
package com.jalberix.wialon.presentation.main.visibility

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.ColorIconDefault
import com.jalberix.wialon.presentation.compose.ui.ColorIconDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPadding12Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge

@Composable
fun VisibilityModeScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (event: ContentVisibilityUiEvent) -> Unit,
    navigateBack: () -> Unit
) {
    // The Scaffold's paddingValues are applied to the Column so the rows start below the app bar
    // instead of under it.
    Scaffold(
        backgroundColor = ColorBackgroundApp,
        topBar = {
            AppBar(
                title = stringResource(R.string.work_list_generation_mode),
                onNavigateBack = { navigateBack() }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A transparent 12dp gap lets the ColorBackgroundApp show between the app bar and the
            // first row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimenPadding12Dp)
                    .background(Color.Transparent)
            )
            // Each row is selected only when the state holds its mode, so exactly one of the three
            // rows shows as selected. Its lambda ignores the Boolean that RadioItem passes and
            // always sends its own fixed mode, so tapping a row that is already selected sends the
            // same mode again.
            RadioItem(
                title = stringResource(id = R.string.show_all),
                subtitle = stringResource(id = R.string.show_all_description),
                status = uiState.monitoringMode == MonitoringMode.ALL,
                onClick = { handleUiEvent(ContentVisibilityUiEvent.ChangeMonitoringMode(MonitoringMode.ALL)) }
            )
            RadioItem(
                title = stringResource(id = R.string.synchronize_with_web),
                subtitle = stringResource(id = R.string.synchronize_with_web_description),
                status = uiState.monitoringMode == MonitoringMode.WEB,
                onClick = { handleUiEvent(ContentVisibilityUiEvent.ChangeMonitoringMode(MonitoringMode.WEB)) }
            )
            RadioItem(
                title = stringResource(id = R.string.configure_manually),
                subtitle = stringResource(id = R.string.configure_manually_description),
                status = uiState.monitoringMode == MonitoringMode.MANUAL,
                onClick = { handleUiEvent(ContentVisibilityUiEvent.ChangeMonitoringMode(MonitoringMode.MANUAL)) }
            )
        }
    }
}

/**
 * RadioItem emits two siblings, the clickable Row and a divider Spacer. It depends on the caller's
 * Column to stack them vertically.
 */
@Composable
fun RadioItem(
    title: String,
    subtitle: String,
    status: Boolean,
    onClick: (value: Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .background(ColorBackgroundRow)
            .fillMaxWidth()
            .clickable {
                // The callback receives the negated status. For example, a selected row passes
                // false and an unselected row passes true.
                onClick.invoke(status.not())
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both children of the Row are weighted, 1f here and 0.1f on the button, so the text
        // column gets 10 of every 11 parts of the row's width.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(ColorBackgroundRow)
                .padding(
                    horizontal = dimenPaddingLarge,
                    vertical = dimenPadding7Dp
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Left,
                style = WialonTypography.subheading1
            )
            Text(
                text = subtitle,
                textAlign = TextAlign.Left,
                style = WialonTypography.caption2
            )
        }

        // The RadioButton has its own onClick with the same negated value. A tap on the button
        // therefore reports the same thing as a tap elsewhere on the row.
        RadioButton(
            selected = status,
            onClick = {
                onClick.invoke(status.not())
            },
            modifier = Modifier
                .padding(end = dimenPaddingLarge)
                .weight(0.1f),
            colors = RadioButtonDefaults.colors(
                selectedColor = ColorPrimary,
                unselectedColor = ColorIconDefault,
                disabledColor = ColorIconDisabled
            ),
        )
    }

    // A divider of dimenDividerHeight in ColorBorder follows every row, including the last one.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimenDividerHeight)
            .background(ColorBorder)
    )
}

/**
 * The preview shows the ALL row as selected. Its no-op callbacks mean taps change nothing.
 */
@Preview
@Composable
fun VisibilityModeScreenPreview() {
    VisibilityModeScreen(
        uiState = ContentVisibilityUiState(monitoringMode = MonitoringMode.ALL),
        handleUiEvent = {},
        navigateBack = {}
    )
}
