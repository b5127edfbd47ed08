/*
 * Shows the form for editing a speed notification and sends each user edit back to the view model
 * as a UI event through handleUiEvent. The state flows one way: the screen collects
 * viewModel.uiState and reads every field, error flag and label unit from it. Its only local state
 * is the scaffold and scroll state. The speed-limit-type radio choice decides which input appears:
 * one threshold field for ROAD, a lower and upper range for any other type. Changes in processing
 * status go to the caller through a side effect, and the caller also handles unit selection and
 * back navigation.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.speed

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
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.component.textfield.AppNumberTextField
import com.jalberix.wialon.presentation.compose.component.textfield.AppRangeTextField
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
 * Every callback passed in is called from UI actions or from the effect below, so the caller
 * decides what selecting units, going back or a status result leads to.
 */
@Composable
fun SpeedNotificationScreen(
    viewModel: SpeedNotificationViewModel,
    onSelectUnits: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // Each new value from the view model's state flow recomposes the parts that read
    // uiState.value, so every field below shows the latest state without local copies.
    val uiState = viewModel.uiState.collectAsState()
    // Reports each new processing status to the caller
    LaunchedEffect(uiState.value.notificationProcessingStatus) {
        // The effect restarts only when the status key changes by equality, so a status equal to
        // the previous one is not reported twice, and a null status reports nothing.
        uiState.value.notificationProcessingStatus?.let { notificationProcessingStatus ->
            onNotificationProcessingStatus(notificationProcessingStatus)
        }
    }
    // The top bar's done action only sends CreateOrUpdateNotification; any validation and the
    // resulting status come back through uiState.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBar(
                notificationCreating = uiState.value.notificationCreating,
                title = stringResource(id = R.string.speed),
                onDone = { viewModel.handleUiEvent(NotificationTypeUiEvent.CreateOrUpdateNotification) },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = ColorBackgroundApp
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppSpacerVertical(height = dimenSpaceExtraLarge)
            NotificationNameTextField(
                name = uiState.value.notificationName,
                error = uiState.value.notificationNameIncorrect,
                onNameChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.EnterNotificationName(it)) }
            )
            AppSpacerVertical(height = dimenSpaceNormal)
            // Only the unit names are shown here; picking units is handed to the caller, and the
            // chosen list reaches this screen through uiState.units.
            ItemSelectionButton(
                title = stringResource(id = R.string.navigation_objects),
                itemNames = uiState.value.units.map { it.name },
                error = uiState.value.unitListIncorrect,
                onSelectItems = { onSelectUnits() }
            )
            AppSpacerVertical(height = dimenSpaceNormal)
            // The option index is tied to the enum in both directions: selectedOption is the
            // ordinal, and the callback turns an index back with values()[it]. The options list
            // must therefore match the enum's declaration order. For example, tapping the second
            // option sends index 1 and selects the constant with ordinal 1, which must be the
            // fixed type for the labels to match.
            AppRadioButtonGroup(
                title = stringResource(id = R.string.notification_speed_settings_control_type),
                options = listOf(
                    stringResource(id = R.string.notification_speed_control_type_road),
                    stringResource(id = R.string.notification_speed_control_type_fixed)
                ),
                selectedOption = uiState.value.speedLimitType.ordinal,
                onOptionSelected = { viewModel.handleUiEvent(SpeedNotificationUiEvent.UpdateSpeedLimitType(SpeedNotificationUiState.SpeedLimitType.values()[it])) }
            )
            AppSpacerVertical(height = dimenSpaceExtraLarge)

            // Only the ROAD type shows the single threshold field; every other SpeedLimitType
            // falls to the range branch.
            if (uiState.value.speedLimitType == SpeedNotificationUiState.SpeedLimitType.ROAD) {
                AppNumberTextField(
                    title = stringResource(id = R.string.notification_speed_control_type_road_hint),
                    label = "${stringResource(id = R.string.ignore_speeding_up_to)}, ${
                        stringResource(
                            id = getSpeedUnits(uiState.value.measure)
                        )
                    }",
                    value = uiState.value.speedLimit,
                    isValueCorrect = uiState.value.isSpeedLimitCorrect,
                    onValueChange = { viewModel.handleUiEvent(SpeedNotificationUiEvent.UpdateSpeedLimit(it)) }
                )
            } else {
                // Each bound has its own correctness flag from the state, and each edit sends its
                // own event. Any check that the lower bound is not above the upper one is not done
                // here.
                AppRangeTextField(
                    title = stringResource(id = R.string.allowed_speed_range),
                    firstLabel = "${stringResource(id = R.string.from)}, ${
                        stringResource(
                            id = getSpeedUnits(uiState.value.measure)
                        )
                    }",
                    firstValue = uiState.value.lowerSpeedLimit,
                    isFirstValueCorrect = uiState.value.isLowerSpeedLimitCorrect,
                    onFirstValueChange = { viewModel.handleUiEvent(SpeedNotificationUiEvent.UpdateLowerSpeedLimit(it)) },
                    secondLabel = "${stringResource(id = R.string.to)}, ${
                        stringResource(
                            id = getSpeedUnits(uiState.value.measure)
                        )
                    }",
                    secondValue = uiState.value.upperSpeedLimit,
                    isSecondValueCorrect = uiState.value.isUpperSpeedLimitCorrect,
                    onSecondValueChange = { viewModel.handleUiEvent(SpeedNotificationUiEvent.UpdateUpperSpeedLimit(it)) }
                )
            }

            AppSpacerVertical(height = dimenPaddingExtraLarge)
            EventRegistrationSwitch(
                allowed = uiState.value.eventRegistrationAllowed,
                enabled = uiState.value.eventRegistrationEnabled,
                onCheckedChange = { viewModel.handleUiEvent(NotificationTypeUiEvent.ToggleEventRegistration(it)) }
            )
        }
        // The indicator is composed after the form while notificationProcessing is true, and the
        // form stays composed underneath it.
        if (uiState.value.notificationProcessing) AppCircularProgressIndicator()
    }
}

/**
 * Maps the measure code to a speed-unit string resource used in the field labels: 0 and 3 give
 * km/h, and any other value, negatives included, gives mph. For example, measure 1 labels the
 * fields in mph.
 */
private fun getSpeedUnits(measure: Int): Int {
    return when (measure) {
        0, 3 -> R.string.km_h
        else -> R.string.mph
    }
}
