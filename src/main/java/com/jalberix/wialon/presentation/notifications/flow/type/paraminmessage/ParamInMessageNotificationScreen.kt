/*
 * Renders the form for a notification that triggers when a message parameter falls inside or
 * outside a numeric range. The view model's `uiState` flow is the single source of every displayed
 * value and validation flag, and each edit is sent back to the view model as a UI event rather
 * than changing local state. Unit and parameter picking are handed to the caller's navigation
 * callbacks. Once a processing status appears in the state, it is forwarded to the caller.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.button.AppRadioButtonGroup
import com.jalberix.wialon.presentation.compose.component.button.AppSelectionButton
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.component.textfield.AppRangeDoubleTextField
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceNormal
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.component.EventRegistrationSwitch
import com.jalberix.wialon.presentation.notifications.flow.type.component.ItemSelectionButton
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationNameTextField
import com.jalberix.wialon.presentation.notifications.flow.type.component.NotificationTypeTopBar

/**
 * The caller owns navigation: choosing units, choosing parameters, going back and reacting to the
 * processing result all happen through the callbacks, and this function only dispatches to them.
 */
@Composable
fun ParamInMessageNotificationScreen(
    viewModel: ParamInMessageNotificationViewModel,
    onSelectUnits: () -> Unit,
    onSelectParameters: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit
) {

    val scaffoldState = rememberScaffoldState()
    // `collectAsState` recomposes the screen on every new state emission, so each `uiState.value`
    // read below reflects the latest state at composition time.
    val uiState = viewModel.uiState.collectAsState()

    // Keyed on the status, so the effect reruns only when the status value changes; emitting an
    // equal status twice in a row does not call the callback again.
    LaunchedEffect(uiState.value.notificationProcessingStatus) {
        // A null status means nothing has been processed yet, so it is skipped and the callback
        // only ever receives a real status.
        if (uiState.value.notificationProcessingStatus != null) {
            onNotificationProcessingStatus(uiState.value.notificationProcessingStatus!!)
        }
    }

    // The top bar's done action only dispatches `CreateOrUpdateNotification`; any resulting
    // validation failures come back through the error flags in the state.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBar(
                notificationCreating = uiState.value.notificationCreating,
                title = stringResource(R.string.notification_param_in_msg_name),
                onDone = { viewModel.handleUiEvent(NotificationTypeUiEvent.CreateOrUpdateNotification) },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = ColorBackgroundApp
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            AppSpacerVertical(height = dimenSpaceExtraLarge)

            NotificationNameTextField(
                name = uiState.value.notificationName,
                error = uiState.value.notificationNameIncorrect,
                onNameChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.EnterNotificationName(it)) },
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // Only unit names are shown. Tapping opens the unit picker through `onSelectUnits`,
            // and the picked units return through `uiState.units`.
            ItemSelectionButton(
                title = stringResource(R.string.navigation_objects),
                itemNames = uiState.value.units.map { it.name },
                error = uiState.value.unitListIncorrect,
                onSelectItems = { onSelectUnits() }
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // An empty `selectedParameter` shows the "select parameter" prompt instead. The button
            // stays disabled while no unit is selected.
            AppSelectionButton(
                caption = stringResource(R.string.parameter),
                buttonPlaceholder = uiState.value.selectedParameter
                    .ifEmpty { stringResource(R.string.select_parameter) },
                isError = uiState.value.selectedParameterIncorrect,
                errorText = stringResource(R.string.cant_be_empty),
                showErrorText = uiState.value.selectedParameterIncorrect,
                isEnabled = uiState.value.units.isNotEmpty(),
                onClick = { onSelectParameters() },
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // Both bounds and their correctness flags come from state. Each keystroke dispatches
            // an update event, so the view model decides whether each limit is valid.
            AppRangeDoubleTextField(
                title = stringResource(R.string.value_range),
                firstLabel = stringResource(R.string.from),
                firstValue = uiState.value.lowLimit,
                isFirstValueCorrect = uiState.value.isLowLimitCorrect,
                onFirstValueChange = { viewModel.handleUiEvent(ParamInMessageNotificationUiEvent.UpdateLowLimit(it)) },
                secondLabel = stringResource(R.string.to),
                secondValue = uiState.value.highLimit,
                isSecondValueCorrect = uiState.value.isHighLimitCorrect,
                onSecondValueChange = { viewModel.handleUiEvent(ParamInMessageNotificationUiEvent.UpdateHighLimit(it)) }
            )

            AppSpacerVertical(height = dimenSpaceExtraLarge)

            // `triggerInRange` maps to a radio index: true selects 0 ("in range") and false
            // selects 1 ("out of range"). On selection, index 0 maps back to true and any other
            // index to false.
            AppRadioButtonGroup(
                title = stringResource(R.string.trigger),
                options = listOf(
                    stringResource(R.string.in_range),
                    stringResource(R.string.out_of_range)
                ),
                selectedOption = if (uiState.value.triggerInRange) 0 else 1,
                onOptionSelected = { viewModel.handleUiEvent(ParamInMessageNotificationUiEvent.UpdateTrigger(it == 0)) }
            )

            AppSpacerVertical(height = dimenPaddingExtraLarge)

            // `allowed` and `enabled` are separate state values, and toggling dispatches the new
            // checked value to the view model.
            EventRegistrationSwitch(
                allowed = uiState.value.eventRegistrationAllowed,
                enabled = uiState.value.eventRegistrationEnabled,
                onCheckedChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.ToggleEventRegistration(it)) }
            )
        }

        // Placed after the Column inside the Scaffold content, so the indicator draws over the
        // form while `notificationProcessing` is true.
        if (uiState.value.notificationProcessing) {
            AppCircularProgressIndicator()
        }
    }
}
