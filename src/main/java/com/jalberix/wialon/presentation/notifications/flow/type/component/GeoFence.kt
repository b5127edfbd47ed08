/*
 * Renders one selectable geofence row with an icon, a one-line name and a checkbox, with a divider
 * below it. Whether the fence is selected is read from uiState.selectedGeoFences and is not kept
 * locally. A tap on the row and a checkbox toggle both become SelectGeoFence or UnselectGeoFence
 * events passed to handleUiEvent, so the checkbox only changes once the caller updates uiState.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.presentation.compose.component.checkbox.AppCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.icon.AppImageWithCircleBackground
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiItem
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiModel

@Composable
fun GeoFence(
    modifier: Modifier = Modifier,
    uiState: GeoFenceSelectionUiState,
    geoFence: GeoFenceUiModel,
    handleUiEvent: (GeoFenceSelectionUiEvent) -> Unit,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .background(color = Color.White)
            .clickable {
                // onClick is called first on every row tap, before the selection event is built,
                // and whether the fence was selected makes no difference to it.
                onClick()
                // The event comes from current membership, so a tap toggles: a fence already in
                // selectedGeoFences gives Unselect, and any other gives Select. The contains check
                // relies on the equality of GeoFenceUiModel.
                val event = if (uiState.selectedGeoFences.contains(geoFence)) {
                    GeoFenceSelectionUiEvent.UnselectGeoFence(geoFence as GeoFenceUiItem)
                } else {
                    GeoFenceSelectionUiEvent.SelectGeoFence(geoFence as GeoFenceUiItem)
                }
                handleUiEvent(event)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = dimenPaddingLarge, end = dimenPaddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A non-null imageUrl is shown in preference to the drawable of the fence type, which
            // is used only when there is no URL.
            if (geoFence.imageUrl != null) {
                AppImageWithCircleBackground(url = geoFence.imageUrl)
            } else {
                AppImageWithCircleBackground(painterResource(geoFence.type.drawableRes))
            }
            AppSpacerHorizontal(width = dimenSpaceLarge)
            // weight(1f) gives the name all the width left after the icon, spacers and checkbox,
            // so a long name is cut with an ellipsis on one line and the checkbox stays in view.
            Text(
                modifier = Modifier.weight(1f),
                text = geoFence.name,
                color = ColorTextDefault,
                fontSize = dimenTextNormal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // The checked value uses the same membership test as the row tap. The callback
            // receives the new value, so true maps to Select and false to Unselect. onClick is not
            // called on this path.
            AppCheckbox(
                checked = uiState.selectedGeoFences.contains(geoFence)
            ) { isChecked ->
                val event = if (isChecked) {
                    GeoFenceSelectionUiEvent.SelectGeoFence(geoFence as GeoFenceUiItem)
                } else {
                    GeoFenceSelectionUiEvent.UnselectGeoFence(geoFence as GeoFenceUiItem)
                }
                handleUiEvent(event)
            }
        }
        // Drawn inside the clickable Column, so the divider sits below each row and is part of its
        // tap area.
        AppDivider()
    }
}
