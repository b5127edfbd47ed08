/*
 * Renders a unit editing screen in Compose: an app bar over a name text field and an icon row, all
 * drawn from UnitEditUiState. User input goes out as UnitEditUiEvent values through handleUiEvent,
 * and the icon row only calls onSelectIconClick. The done action sends UpdateProperties. Once the
 * state reports saved properties, navigateBack receives that saved value, while the close icon
 * calls navigateBack with null.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.image.GlideImageView
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.component.textfield.AppTextField
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.model.UnitModel

/**
 * The unit argument only supplies the app bar title; everything else on the screen is read from
 * uiState.
 */
@Composable
fun UnitEditScreen(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditUiEvent) -> Unit,
    navigateBack: (SavedState?) -> Unit,
    unit: UnitModel,
    onSelectIconClick: () -> Unit,
) {

    // The effect is keyed on the saved value, so it reruns only when that value changes. While it
    // is null nothing has been saved and no navigation happens; a non-null value is handed to
    // navigateBack once per change.
    LaunchedEffect(uiState.isUnitPropertiesSaved()) {
        uiState.isUnitPropertiesSaved()?.let { navigateBack(it) }
    }
    // The done icon is always visible but enabled only when the name, icon rotation or icon
    // differs, so an unchanged form cannot send UpdateProperties.
    Scaffold(
        topBar = {
            AppBar(
                title = unit.name,
                iconDoneVisible = true,
                iconDoneEnabled = uiState.isUnitNameChanged() || uiState.isUnitIconRotationChanged() || uiState.isUnitIconChanged(),
                navigationIcon = Icons.Filled.Close,
                onDone = { handleUiEvent(UnitEditUiEvent.UpdateProperties) },
                onNavigateBack = { navigateBack(null) }
            )
        },
        backgroundColor = ColorBackgroundApp,
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppSpacerVertical(height = dimenSpaceLarge)
            UnitEditTextField(uiState, handleUiEvent)
            AppSpacerVertical(height = dimenSpaceLarge)
            // The row's enabled flag comes from canChangeUnitIcon, which also greys the label and
            // hides the chevron.
            UnitChangeIconField(uiState, uiState.canChangeUnitIcon) { onSelectIconClick() }
        }
    }
}

@Composable
private fun UnitEditTextField(state: UnitEditUiState, handleUiEvent: (UnitEditUiEvent) -> Unit) {
    val label = stringResource(id = R.string.name)
    val value = state.unitName
    // The lambda is remembered per handleUiEvent, so recompositions reuse the same instance while
    // the handler stays the same, and each keystroke becomes an EnterUnitName event.
    val onValueChange: (String) -> Unit =
        remember(handleUiEvent) { { handleUiEvent(UnitEditUiEvent.EnterUnitName(it)) } }
    val enabled = state.canChangeName
    // Every state other than VALID counts as an error, and the message is shown under the same
    // flag, so the empty VALID message is never displayed.
    val isError = state.unitNameValidationState != UnitEditViewModel.UnitNameValidationState.VALID
    // The when covers all three validation states as an expression, so adding a state will not
    // compile until it gets a branch here.
    val errorMessage = when (state.unitNameValidationState) {
        UnitEditViewModel.UnitNameValidationState.VALID -> ""
        UnitEditViewModel.UnitNameValidationState.SHORT -> stringResource(id = R.string.minimum_4_characters)
        UnitEditViewModel.UnitNameValidationState.INCORRECT -> stringResource(id = R.string.incorrect_name)
    }
    // The 50-symbol counter is shown only for INCORRECT, not for SHORT names.
    val trailingIcon = state.unitNameValidationState == UnitEditViewModel.UnitNameValidationState.INCORRECT
    val focused = state.unitNameChanged
    AppTextField(
        label = label,
        value = value,
        onValueChange = onValueChange,
        enabled = enabled,
        isError = isError,
        messageVisible = isError,
        message = errorMessage,
        maxSymbolCountVisible = trailingIcon,
        maxSymbolCount = 50,
        focusable = focused
    )
}

@Composable
private fun UnitChangeIconField(
    state: UnitEditUiState,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // With enabled false the row ignores taps, so onClick cannot fire.
    Row(
        modifier = Modifier
            .background(color = ColorBackgroundRow)
            .fillMaxWidth()
            .height(dimenRowHeightNormal)
            .clickable(enabled = enabled) { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .padding(start = dimenPaddingLarge),
            text = stringResource(id = R.string.unit_icon),
            textAlign = TextAlign.Center,
            style = when (enabled) {
                // The label switches to the disabled subheading style when the row cannot be
                // tapped.
                true -> WialonTypography.subheading1
                false -> WialonTypography.subheading1Disabled
            }
        )
        // The weighted spacer takes all free width, pushing the icon and chevron to the end edge,
        // so SpaceBetween has no space left to share.
        Spacer(modifier = Modifier.weight(1f))
        GlideImageView(
            state.unitIconUrl,
            modifier = Modifier.padding(start = dimenPaddingNormal, end = dimenPaddingNormal),
            enabled = enabled
        )
        // The chevron is hidden with alpha 0 instead of being removed, so it keeps its space and
        // the unit icon stays in the same position whether or not the row is enabled.
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24dp),
            contentDescription = null,
            modifier = Modifier
                .padding(end = dimenPaddingLarge)
                .alpha(
                    when (enabled) {
                        true -> 1f
                        false -> 0f
                    }
                )
        )
    }
}
