/*
 * Compose screen for changing a password; it holds no form data and draws everything from
 * PasswordChangeUiState, sending each keystroke and the submit action back through handleUiEvent
 * as PasswordChangeUiEvent values. The password rules are not checked here: the screen only reads
 * flags on the state and combines them for error styling and for enabling the button. Two
 * LaunchedEffect blocks watch state flags and call the navigation and result callbacks when they
 * change. The only local state is a flag set when the new-password field loses focus while holding
 * text, which turns unmet rules from neutral to critical colors.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.button.AppButton
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerVertical
import com.jalberix.wialon.presentation.compose.component.textfield.AppTextField
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorIconCritical
import com.jalberix.wialon.presentation.compose.ui.ColorIconSecondary
import com.jalberix.wialon.presentation.compose.ui.ColorIconSuccess
import com.jalberix.wialon.presentation.compose.ui.ColorTextCritical
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.ColorTextSuccess
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceNormal
import com.jalberix.wialon.presentation.compose.ui.dimenTextExtraSmall
import com.jalberix.wialon.presentation.compose.ui.WialonTheme

/**
 * Entry point; the caller owns the state and must feed updated uiState back after each event,
 * otherwise the fields will not show typed text.
 */
@Composable
fun PasswordChangeScreen(
    uiState: PasswordChangeUiState,
    handleUiEvent: (PasswordChangeUiEvent) -> Unit,
    onHideKeyBoard: () -> Unit,
    onNavigateBack: () -> Unit,
    onCurrentEndNewPasswordAreMatched: () -> Unit,
    onSuccess: () -> Unit,
    onFailure: () -> Unit
) {
    val scaffoldState: ScaffoldState = rememberScaffoldState()
    // Starts false and is set to true only in the new-password focus handler; nothing in this file
    // sets it back, so once the user has left the field with text, unmet rules stay red even after
    // returning to it.
    val newPasswordFieldOutOfFocus = remember {
        mutableStateOf(false)
    }

    // Keyed on the flag, so the block reruns only when the value changes (and once on first
    // composition); the if makes only a false-to-true change fire the callback, which is followed
    // by ResetFailureState being sent.
    LaunchedEffect(key1 = uiState.areCurrentEndNewPasswordMatched) {
        if (uiState.areCurrentEndNewPasswordMatched) {
            onCurrentEndNewPasswordAreMatched()
            handleUiEvent(PasswordChangeUiEvent.ResetFailureState)
        }
    }

    // Reruns only when the status value changes, so each move to SUCCESS or FAILURE triggers its
    // callback once; any other status does nothing, and a status that stays FAILURE does not fire
    // again.
    LaunchedEffect(key1 = uiState.passwordChangeStatus) {
        when (uiState.passwordChangeStatus) {
            PasswordChangeStatus.SUCCESS -> {
                onSuccess()
            }
            PasswordChangeStatus.FAILURE -> {
                onFailure()
            }
            else -> {}
        }
    }

    Scaffold(

        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.change_password),
                navigationIcon = Icons.Filled.ArrowBack,
                onNavigateBack = onNavigateBack
            )
        }, backgroundColor = ColorBackgroundApp
    ) {
        // The padding from the Scaffold lambda keeps the form below the top app bar.
        Column(
            modifier = Modifier
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppSpacerVertical(height = dimenSpaceExtraLarge)

            // Both the red outline and the incorrect-password message follow the single
            // isCurrentPasswordIncorrect flag from the state.
            AppTextField(
                label = stringResource(id = R.string.current_password),
                value = uiState.currentPassword,
                onValueChange = { handleUiEvent(PasswordChangeUiEvent.CurrentPasswordChanged(it)) },
                isError = uiState.isCurrentPasswordIncorrect,
                message = stringResource(id = R.string.incorrect_password),
                messageVisible = uiState.isCurrentPasswordIncorrect,
                keyboardType = KeyboardType.Password
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // In the error expression the bracketed rule failures are ANDed with the focus flag,
            // and the result is ORed with exceedsMaxLength. So "abc" typed while focused shows no
            // error, the same text after leaving the field shows one, and an over-long password is
            // flagged at once. The counter appears from 90 characters: at 89 it is hidden, at 90
            // it shows against the limit of 100.
            AppTextField(
                label = stringResource(id = R.string.new_password),
                value = uiState.newPassword,
                onValueChange = { handleUiEvent(PasswordChangeUiEvent.NewPasswordChanged(it)) },
                isError = (uiState.exceedsMaxLength ||
                        (!uiState.hasMinLength
                                || !uiState.hasOneLowerCaseCharacter
                                || !uiState.hasOneUpperCaseCharacter
                                || !uiState.hasOneSpecialCharacter
                                || !uiState.hasOneNumber
                                || !uiState.isDifferentFromUsername)
                                && newPasswordFieldOutOfFocus.value),
                maxSymbolCountVisible = uiState.newPassword.length > 89, //to show the limit even when the text field is in focus
                maxSymbolCount = 100,
                keyboardType = KeyboardType.Password,
                onFocusChanged = { focusState ->
                    if (!focusState.isFocused && uiState.newPassword.isNotEmpty()) {
                        // Leaving the field while it is still empty does not set the flag, so
                        // tabbing past an untouched field leaves the rules in their neutral color.
                        newPasswordFieldOutOfFocus.value = true
                    }
                }
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // Receives the same focus flag as the field, so the requirement list and the field
            // outline switch to critical styling together.
            NewPasswordRequirements(
                modifier = Modifier.padding(PaddingValues(start = dimenPaddingExtraLarge, end = dimenPaddingExtraLarge)),
                uiState = uiState,
                newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus.value
            )

            AppSpacerVertical(height = dimenSpaceExtraLarge)

            // The mismatch error and message need a non-empty confirmation, so an empty field
            // never shows an error even though the passwords then differ.
            AppTextField(
                label = stringResource(id = R.string.confirm_new_password),
                value = uiState.confirmedPassword,
                onValueChange = { handleUiEvent(PasswordChangeUiEvent.ConfirmedPasswordChanged(it)) },
                isError = uiState.confirmedPassword.isNotEmpty() && !uiState.areNewEndConfirmedPasswordsMatched,
                message = stringResource(id = R.string.passwords_do_not_match),
                messageVisible = uiState.confirmedPassword.isNotEmpty() && !uiState.areNewEndConfirmedPasswordsMatched,
                keyboardType = KeyboardType.Password
            )

            AppSpacerVertical(height = dimenSpaceNormal)

            // Enabled only when all six rule flags pass, the length limit holds and the
            // confirmation matches; the current-password field plays no part. On click the
            // keyboard is hidden before ChangePassword is sent.
            AppButton(
                text = stringResource(id = R.string.change_password),
                modifier = Modifier.padding(PaddingValues(start = dimenPaddingExtraLarge, end = dimenPaddingExtraLarge)),
                enabled = (uiState.hasMinLength
                        && uiState.hasOneLowerCaseCharacter
                        && uiState.hasOneUpperCaseCharacter
                        && uiState.hasOneSpecialCharacter
                        && uiState.hasOneNumber
                        && uiState.isDifferentFromUsername
                        && !uiState.exceedsMaxLength
                        && uiState.areNewEndConfirmedPasswordsMatched),
                onClick = {
                    onHideKeyBoard()
                    handleUiEvent(PasswordChangeUiEvent.ChangePassword)
                }
            )
        }

        // The indicator is shown only while processing is true; nothing here disables the fields
        // or the button during that time.
        if (uiState.processing) {
            AppCircularProgressIndicator()
        }
    }
}

/**
 * Shows two fixed header lines and then one row per rule, each bound to its own flag and to the
 * shared focus flag.
 */
@Composable
private fun NewPasswordRequirements(
    modifier: Modifier = Modifier,
    uiState: PasswordChangeUiState,
    newPasswordFieldOutOfFocus: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.new_password_can_not_be_same_as_current_one),
            color = ColorTextSecondary,
            fontSize = dimenTextExtraSmall
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.password_must),
            color = ColorTextSecondary,
            fontSize = dimenTextExtraSmall
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        // Each rule row below gets the same newPasswordFieldOutOfFocus value, so all unmet rows
        // change color at the same moment.
        NewPasswordRequirement(
            text = stringResource(id = R.string.be_at_least_8_characters_long),
            matchesRequirement = uiState.hasMinLength,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_special_character),
            matchesRequirement = uiState.hasOneSpecialCharacter,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_number),
            matchesRequirement = uiState.hasOneNumber,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_uppercase_letter),
            matchesRequirement = uiState.hasOneUpperCaseCharacter,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_lowercase_letter),
            matchesRequirement = uiState.hasOneLowerCaseCharacter,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )

        AppSpacerVertical(height = dimenSpaceExtraSmall)

        NewPasswordRequirement(
            text = stringResource(id = R.string.be_different_from_username),
            matchesRequirement = uiState.isDifferentFromUsername,
            newPasswordFieldOutOfFocus = newPasswordFieldOutOfFocus
        )
    }

}

/**
 * One rule row with three looks: met shows a checkmark in success colors; unmet before the field
 * loses focus shows a point in secondary colors; unmet afterwards shows a point in critical
 * colors. The modifier parameter is applied to the Text, not to the outer Column.
 */
@Composable
private fun NewPasswordRequirement(
    modifier: Modifier = Modifier,
    text: String,
    matchesRequirement: Boolean,
    newPasswordFieldOutOfFocus: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A fixed 16 dp slot makes the checkmark and the point take the same width, so the rule
        // texts line up across rows.
        val iconSize = 16.dp

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .width(iconSize)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // A met rule takes the success style whatever the focus flag is, so passing rules
                // stay green after the field loses focus.
                if (matchesRequirement) { //displays green checkmark
                    Icon(
                        modifier = Modifier.width(iconSize),
                        imageVector = Icons.Filled.Done,
                        contentDescription = "",
                        tint = ColorIconSuccess
                    )
                } else { //displays a point
                    // The point uses the same focus-dependent choice as the text color, so the
                    // icon and the label always change together.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_point),
                        contentDescription = "",
                        tint = if (newPasswordFieldOutOfFocus) ColorIconCritical else ColorIconSecondary
                    )
                }
            }

            AppSpacerHorizontal(width = dimenSpaceExtraSmall)

            Text(
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                text = text,
                color = if (matchesRequirement) ColorTextSuccess
                else {
                    // Example: hasOneNumber false with the field never left gives secondary text;
                    // the same false flag after leaving the field with text gives critical text.
                    if (newPasswordFieldOutOfFocus) ColorTextCritical else ColorTextSecondary
                },
                fontSize = dimenTextExtraSmall
            )
        }

    }
}

/**
 * Preview with a default state and no-op callbacks, so the effects run but do nothing.
 */
@Preview
@Composable
fun PasswordChangeScreenPreview() {
    WialonTheme {
        PasswordChangeScreen(
            uiState = PasswordChangeUiState(),
            handleUiEvent = {},
            onHideKeyBoard = {},
            onNavigateBack = {},
            onCurrentEndNewPasswordAreMatched = {},
            onFailure = {},
            onSuccess = {}
        )
    }

}
