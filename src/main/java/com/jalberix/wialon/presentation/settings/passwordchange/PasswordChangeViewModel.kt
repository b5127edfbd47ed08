/*
 * Keeps the password-change form in one StateFlow and rebuilds it from UI events by copying the
 * current state with new values. Each new-password edit also fetches the user and re-checks the
 * password rules against the user's name. Submitting sets processing, runs the change-password use
 * case, and maps the result onto a status or error flags, then posts an analytics event.
 * clearUiState puts every field back to its defaults.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.user.ChangePassword
import com.jalberix.wialon.presentation.support.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PasswordChangeViewModel @Inject constructor(
    private val postAnalyticsEvent: AnalyticsPostEvent,
    private val getUser: GetUser,
    private val changePassword: ChangePassword
) : ViewModel(), UiEventHandler<PasswordChangeUiEvent> {

    /**
     * Every update replaces this value with a copy rather than mutating it, so collectors of
     * uiState receive each change as a new state.
     */
    private val _uiState = MutableStateFlow(PasswordChangeUiState())
    val uiState: StateFlow<PasswordChangeUiState> = _uiState.asStateFlow()

    fun clearUiState() {
        _uiState.value = PasswordChangeUiState()
    }

    override fun handleUiEvent(uiEvent: PasswordChangeUiEvent) {
        when (uiEvent) {
            is PasswordChangeUiEvent.CurrentPasswordChanged -> {
                _uiState.value = _uiState.value.copy(currentPassword = uiEvent.currentPassword)
            }

            is PasswordChangeUiEvent.NewPasswordChanged -> {
                val newPassword = uiEvent.newPassword
                // The match flag is recomputed whenever either field changes, so it always
                // compares the latest pair.
                _uiState.value = _uiState.value.copy(
                    newPassword = newPassword,
                    areNewEndConfirmedPasswordsMatched = newPassword == _uiState.value.confirmedPassword
                )
                // Each edit starts its own collection of the user flow, and validation uses the
                // password captured for that edit. If the user comes back as Left, the rule flags
                // keep their previous values.
                viewModelScope.launch {
                    getUser().collectLatest { user ->
                        when (user) {
                            is Either.Right -> {
                                validateNewPassword(newPassword, user.r.name)
                            }

                            is Either.Left -> {}
                        }
                    }
                }
            }

            is PasswordChangeUiEvent.ConfirmedPasswordChanged -> {
                val confirmedPassword = uiEvent.confirmedPassword
                _uiState.value = _uiState.value.copy(
                    confirmedPassword = confirmedPassword,
                    areNewEndConfirmedPasswordsMatched = confirmedPassword == _uiState.value.newPassword
                )
            }

            PasswordChangeUiEvent.ChangePassword -> changeCurrentPassword()
            PasswordChangeUiEvent.ResetFailureState -> {
                // Clears only the same-as-current flag. The current-password error is left as it is.
                _uiState.value = _uiState.value.copy(
                    areCurrentEndNewPasswordMatched = false
                )
            }
        }
    }

    // Evaluates the new password against each password rule shown to the user.
    private fun validateNewPassword(newPassword: String, username: String) {

        // Case checks compare against the opposite-case copy, so a password with no letters fails
        // both. For example, "12345678" equals its uppercase, so hasOneLowerCaseCharacter is
        // false. "Ab1!" passes the lower, upper, number and special checks but fails hasMinLength,
        // because 4 < 8. An empty password is never marked different from the username.
        _uiState.value = _uiState.value.copy(
            hasMinLength = MIN_PASSWORD_LENGTH <= newPassword.length,
            hasOneLowerCaseCharacter = newPassword != newPassword.uppercase(),
            hasOneUpperCaseCharacter = newPassword != newPassword.lowercase(),
            hasOneSpecialCharacter = Regex("[ `!@#\$%\u2116%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?~]").containsMatchIn(newPassword),
            hasOneNumber = Regex("\\d").containsMatchIn(newPassword),
            isDifferentFromUsername = newPassword.isNotEmpty() && newPassword != username,
            exceedsMaxLength = newPassword.length > MAX_PASSWORD_LENGTH,
        )
    }

    private fun changeCurrentPassword() {
        viewModelScope.launch {
            // processing is set before the call starts. It goes back to false only in the two
            // recognised failure reasons below, while success and other failures set
            // passwordChangeStatus instead.
            _uiState.value = _uiState.value.copy(
                processing = true
            )
            // Both passwords are read from the state when the coroutine runs, not when the event
            // arrived.
            changePassword(
                currentPassword = _uiState.value.currentPassword,
                newPassword = _uiState.value.newPassword
            ).collectLatest { result ->
                when (result) {
                    is Either.Right -> handlePasswordChangeSuccess()
                    is Either.Left -> handlePasswordChangeFailure(result.l)
                }
            }
        }

    }

    private fun handlePasswordChangeFailure(failure: Failure) {
        // Only this failure type carries a reason string, and that reason chooses which fields are
        // reset.
        if (failure is Failure.CouldNotChangePassword) {
            when (failure.reason) {
                "SET_PASSWORD_FAILED" -> {
                    // A wrong current password clears only that field and raises its error flag.
                    // The new and confirmed entries stay as they are.
                    _uiState.value = _uiState.value.copy(
                        currentPassword = "",
                        processing = false,
                        isCurrentPasswordIncorrect = true,
                        areCurrentEndNewPasswordMatched = false
                    )
                }

                "PASSWORD_NOT_BE_CURRENT_PASSWORD" -> {
                    // A new password equal to the current one empties both new-password fields and
                    // resets every rule flag, so the checklist starts over. It then raises the
                    // same-as-current flag.
                    _uiState.value = _uiState.value.copy(
                        newPassword = "",
                        confirmedPassword = "",
                        hasMinLength = false,
                        hasOneLowerCaseCharacter = false,
                        hasOneUpperCaseCharacter = false,
                        hasOneSpecialCharacter = false,
                        hasOneNumber = false,
                        isDifferentFromUsername = false,
                        exceedsMaxLength = false,
                        areNewEndConfirmedPasswordsMatched = false,
                        processing = false,
                        isCurrentPasswordIncorrect = false,
                        areCurrentEndNewPasswordMatched = true
                    )
                }

                else -> {
                    // Any other reason gets the generic failure status, and processing is left as
                    // it was.
                    _uiState.value = _uiState.value.copy(
                        passwordChangeStatus = PasswordChangeStatus.FAILURE
                    )
                }
            }
            // Analytics records the reason only for this failure type. Other failures post no
            // event.
            postAnalyticsEvent(failure.reason)
        } else {
            _uiState.value = _uiState.value.copy(
                passwordChangeStatus = PasswordChangeStatus.FAILURE
            )
        }
    }

    private fun handlePasswordChangeSuccess() {
        _uiState.value = _uiState.value.copy(
            passwordChangeStatus = PasswordChangeStatus.SUCCESS
        )
        // Success goes out under the same event and parameter, with "0" as its value.
        postAnalyticsEvent("0")
    }

    private fun postAnalyticsEvent(value: String) {
        // The argument is an AnalyticsEvent, so this calls the injected use case rather than the
        // String overload it sits in.
        postAnalyticsEvent(
            AnalyticsEvent(
                event = "change_password",
                parameter = "reason",
                value = value
            )
        )
    }

    companion object {
        /**
         * Both bounds are inclusive: a length of 8 meets the minimum and 100 is allowed, while 101
         * sets exceedsMaxLength.
         */
        const val MIN_PASSWORD_LENGTH = 8
        const val MAX_PASSWORD_LENGTH = 100
    }
}
