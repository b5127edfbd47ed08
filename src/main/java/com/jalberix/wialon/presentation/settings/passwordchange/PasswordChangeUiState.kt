/*
 * Models the password change form as an immutable state, plus its status and the events that
 * change it. Every flag starts false and the status starts IDLE, so a fresh state shows no rule as
 * met and no result. Events either carry the new text of one field or ask to submit or to clear a
 * failure.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

/** The password-change form: the three fields, the rule checks of the new password and the request state. */
data class PasswordChangeUiState(
    val currentPassword: String = "",
    val newPassword: String = "",
    val confirmedPassword: String = "",
    /** The server refused a new password equal to the current one. */
    val areCurrentEndNewPasswordMatched: Boolean = false,
    val areNewEndConfirmedPasswordsMatched: Boolean = false,
    val exceedsMaxLength: Boolean = false,
    val hasMinLength: Boolean = false,
    val hasOneLowerCaseCharacter: Boolean = false,
    val hasOneUpperCaseCharacter: Boolean = false,
    val hasOneNumber: Boolean = false,
    val hasOneSpecialCharacter: Boolean = false,
    val isCurrentPasswordIncorrect: Boolean = false,
    val isDifferentFromUsername: Boolean = false,
    val passwordChangeStatus: PasswordChangeStatus = PasswordChangeStatus.IDLE,
    val processing: Boolean = false
)

enum class PasswordChangeStatus {
    IDLE,
    SUCCESS,
    FAILURE
}

/**
 * Inputs from the screen. Each text event holds the whole current value of its field, not a single
 * keystroke.
 */
sealed class PasswordChangeUiEvent {
    data class CurrentPasswordChanged(val currentPassword: String) : PasswordChangeUiEvent()
    data class NewPasswordChanged(val newPassword: String) : PasswordChangeUiEvent()
    data class ConfirmedPasswordChanged(val confirmedPassword: String) : PasswordChangeUiEvent()
    object ChangePassword : PasswordChangeUiEvent()
    object ResetFailureState : PasswordChangeUiEvent()
}
