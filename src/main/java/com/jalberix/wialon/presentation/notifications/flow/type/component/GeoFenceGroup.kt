/*
 * Renders one geofence group as a tappable row showing its name, its geofence count and a
 * checkbox. The composable keeps no state of its own: whether the group is selected is read from
 * uiState.selectedGeoFences on each recomposition. Taps on the row or the checkbox are turned into
 * SelectGeoFence or UnselectGeoFence events and passed to handleUiEvent. The checkbox mark changes
 * only when the caller supplies an updated uiState.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.checkbox.AppCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState

@Composable
fun GeoFenceGroup(
    modifier: Modifier = Modifier,
    uiState: GeoFenceSelectionUiState,
    geoFenceGroup: GeoFenceSelectionUiState.GeoFenceGroupUiModel,
    handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable {
                // onClick runs before the selection event is sent, and only for row taps.
                onClick.invoke()
                // A row tap toggles membership in the selection. A group already in
                // selectedGeoFences sends UnselectGeoFence; any other group sends SelectGeoFence.
                val event = if (uiState.selectedGeoFences.contains(geoFenceGroup)) {
                    GeoFenceSelectionUiEvent.UnselectGeoFence(geoFenceGroup as GeoFenceSelectionUiState.GeoFenceUiItem)
                } else {
                    GeoFenceSelectionUiEvent.SelectGeoFence(geoFenceGroup as GeoFenceSelectionUiState.GeoFenceUiItem)
                }
                handleUiEvent.invoke(event)
            },
    ) {
        // The fixed 70dp height and vertical centering keep every group row the same size, however
        // long its name is.
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(
                    start = dimenPaddingLarge,
                    end = dimenPaddingSmall
                ),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // weight(1f) gives the text column all the width left after the spacer and checkbox. A
            // long name is therefore cut to one ellipsized line instead of pushing the checkbox
            // off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = geoFenceGroup.name,
                    color = ColorTextDefault,
                    fontSize = dimenTextNormal,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The label is built by concatenation, so a count of 12 shows the localized label
                // followed by ": 12".
                Text(
                    text = stringResource(R.string.geofences) + ": " + geoFenceGroup.geoFenceCount,
                    color = ColorTextSecondary,
                    fontSize = dimenTextSmall,
                )
            }
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // This uses the same membership test as the row click, so the checkbox mark and the
            // row toggle always agree.
            val checked = uiState.selectedGeoFences.contains(geoFenceGroup)
            AppCheckbox(
                checked = checked,
                onCheckedChange = { checked ->
                    val event = if (checked) {
                        // The checkbox passes its requested new value: true selects the group and
                        // false unselects it. Unlike a row tap, this path does not call onClick.
                        GeoFenceSelectionUiEvent.SelectGeoFence(geoFenceGroup as GeoFenceSelectionUiState.GeoFenceUiItem)
                    } else {
                        GeoFenceSelectionUiEvent.UnselectGeoFence(geoFenceGroup as GeoFenceSelectionUiState.GeoFenceUiItem)
                    }
                    handleUiEvent.invoke(event)
                }
            )
        }
        // The divider sits inside the clickable column, so taps on it also toggle the group.
        AppDivider()
    }
}
