/*
 * Renders the alarm (SOS) notification form in Compose from the view model's collected UI state: a
 * top bar, a name field, a unit picker button and an event registration switch. Edits and the done
 * action go to the view model as NotificationTypeUiEvent values, while unit selection and back
 * navigation go to the caller's callbacks. A processing status from the state is passed out to the
 * caller, and a progress indicator is composed after the form while processing runs.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.alarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceNormal
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.component.EventRegistrationSwitch
import com.jalberix.wialon.presentation.notifications.flow.type.component.ItemSelectionButton
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationNameTextField
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationTypeTopBar

@Composable
fun AlarmNotificationScreen(
    viewModel: AlarmNotificationViewModel,
    onSelectUnits: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // Each new state emission recomposes the whole screen, so every field below always reflects
    // the latest view model state.
    val uiState by viewModel.uiState.collectAsState()

    // Reports the processing status only once one is set
    LaunchedEffect(uiState.notificationProcessingStatus) {
        // The effect restarts only when the status value changes, so an unchanged status is not
        // reported again on ordinary recompositions, and a change back to null reports nothing.
        uiState.notificationProcessingStatus?.let { onNotificationProcessingStatus(it) }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBar(
                notificationCreating = uiState.notificationCreating,
                title = stringResource(id = R.string.alarm_sos),
                onDone = { viewModel.handleUiEvent(NotificationTypeUiEvent.CreateOrUpdateNotification) },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = ColorBackgroundApp
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            AppSpacerVertical(height = dimenSpaceExtraLarge)

            // Each keystroke sends EnterNotificationName, so the text shown is whatever name the
            // view model puts back into the state.
            NotificationNameTextField(
                name = uiState.notificationName,
                error = uiState.notificationNameIncorrect,
                onNameChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.EnterNotificationName(it)) }
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // Tapping goes straight to onSelectUnits rather than to the view model; the names
            // listed come only from uiState.units.
            ItemSelectionButton(
                title = stringResource(id = R.string.navigation_objects),
                itemNames = uiState.units.map { it.name },
                error = uiState.unitListIncorrect,
                onSelectItems = { onSelectUnits() }
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // The switch gets allowed and enabled as separate flags and sends the new checked
            // value as ToggleEventRegistration.
            EventRegistrationSwitch(
                allowed = uiState.eventRegistrationAllowed,
                enabled = uiState.eventRegistrationEnabled,
                onCheckedChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.ToggleEventRegistration(it)) }
            )
        }

        // The form stays composed while processing, and the indicator is added only while
        // notificationProcessing is true.
        if (uiState.notificationProcessing) {
            AppCircularProgressIndicator()
        }
    }
}
