/*
 * Renders the form for setting up a geofence notification: a name field, buttons that open unit
 * and geofence selection, an inside/outside trigger choice and an event-registration switch,
 * inside a scaffold whose top bar's done action asks the view model to create or update the
 * notification. Every shown value is read from the view model's uiState, so any state change
 * recomposes the form. Edits go back to the view model as events through handleUiEvent, while
 * selection screens and back navigation are left to the caller's callbacks. Processing status is
 * forwarded to the caller, and a progress indicator is shown while processing runs.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.button.AppRadioButtonGroup
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceNormal
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.component.EventRegistrationSwitch
import com.jalberix.wialon.presentation.notifications.flow.type.component.ItemSelectionButton
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationNameTextField
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationTypeTopBar

@Composable
fun GeoFenceNotificationScreen(
    viewModel: GeoFenceNotificationViewModel,
    onSelectUnits: () -> Unit,
    onSelectGeoFences: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit,
) {
    val state = rememberScaffoldState()
    // collectAsState makes every read of uiState.value below a recomposition dependency, so the
    // form follows the view model without manual refresh.
    val uiState = viewModel.uiState.collectAsState()
    // Only non-null processing statuses are reported to the caller
    LaunchedEffect(uiState.value.notificationProcessingStatus) {
        // The effect is keyed on the status, so it restarts only when the status changes; emitting
        // an equal status again does not report it a second time.
        uiState.value.notificationProcessingStatus?.let { onNotificationProcessingStatus(it) }
    }
    Scaffold(
        scaffoldState = state,
        topBar = {
            NotificationTypeTopBar(
                notificationCreating = uiState.value.notificationCreating,
                title = stringResource(R.string.geofences),
                onDone = { viewModel.handleUiEvent(NotificationTypeUiEvent.CreateOrUpdateNotification) },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = ColorBackgroundApp
    ) {
        // padding(it) applies the scaffold's inner padding so the form starts below the top bar,
        // and verticalScroll lets the form scroll when it is taller than the screen.
        Column(
            modifier = Modifier
                .padding(it)
                .verticalScroll(rememberScrollState())
        ) {
            AppSpacerVertical(height = dimenSpaceExtraLarge)
            NotificationNameTextField(
                name = uiState.value.notificationName,
                error = uiState.value.notificationNameIncorrect,
                onNameChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.EnterNotificationName(it)) }
            )

            AppSpacerVertical(height = dimenSpaceNormal)
            ItemSelectionButton(
                title = stringResource(R.string.navigation_objects),
                itemNames = uiState.value.units.map(ItemModel::name),
                error = uiState.value.unitListIncorrect,
                onSelectItems = { onSelectUnits() }
            )

            AppSpacerVertical(height = dimenSpaceNormal)
            ItemSelectionButton(
                title = stringResource(R.string.geofences),
                itemNames = uiState.value.selectedGeoFences.mapNotNull(GeoFenceControlParameters.GeoFence::name),
                error = uiState.value.geoFenceListIncorrect,
                onSelectItems = { onSelectGeoFences() }
            )

            AppSpacerVertical(height = dimenSpaceNormal)
            // The boolean trigger maps to a radio index, true to 0 (inside) and false to 1
            // (outside), and the callback maps back with it == 0, so choosing the second option
            // sends UpdateTrigger(false); the option list order must match this mapping.
            AppRadioButtonGroup(
                title = stringResource(R.string.trigger),
                options = listOf(
                    stringResource(R.string.inside_geofences),
                    stringResource(R.string.outside_geofences)
                ),
                selectedOption = if (uiState.value.triggerInsideGeoFences) 0 else 1,
                onOptionSelected = { viewModel.handleUiEvent(GeoFenceNotificationUiEvent.UpdateTrigger(it == 0)) }
            )

            AppSpacerVertical(height = dimenPaddingExtraLarge)
            // Each toggle sends the new checked value to the view model, which decides the next
            // eventRegistrationEnabled value shown here.
            EventRegistrationSwitch(
                allowed = uiState.value.eventRegistrationAllowed,
                enabled = uiState.value.eventRegistrationEnabled,
                onCheckedChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.ToggleEventRegistration(it)) }
            )
        }

        // Emitted after the Column in the same content lambda, so the indicator is added on top of
        // the form, which stays composed underneath while processing.
        if (uiState.value.notificationProcessing) {
            AppCircularProgressIndicator()
        }
    }
}
