/*
 * Builds PasswordChangeViewModel from the real interactors over in-memory repositories, then
 * checks the state it publishes after each UI event. The session repository answers only getUser,
 * with the user "driver" whose id is 7. The user repository records every change request and
 * throws whatever serverAnswer holds. state() sends an event, lets the model's work finish and
 * returns the current uiState, so the fields typed earlier carry over between calls.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import android.os.Looper
import com.jalberix.wialon.domain.core.PasswordChangeException
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.user.ChangePassword
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserRepository
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeUiEvent.ChangePassword as Change
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeUiEvent.ConfirmedPasswordChanged
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeUiEvent.CurrentPasswordChanged
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeUiEvent.NewPasswordChanged
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The password rules shown while typing, and what the form does with the server's answers. */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeViewModelTest {

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: emptyArray()) } as T

    /**
     * The name "driver" drives isDifferentFromUsername, and 7L is the id that ChangePassword must
     * send.
     */
    private val user = AppUser("driver", null, Settings(7, "sid", 0, false, false, false, false, false, false, false, false, false, 0, 0, false, "", false, false), 7L)
    private var serverAnswer: Exception? = null
    private val sent = mutableListOf<List<Any?>>()
    /**
     * Any repository method other than getUser throws, so an unexpected call fails the test.
     */
    private val session = fake<SessionRepository> { name, _ -> if (name == "getUser") user else error(name) }
    private val users = object : UserRepository {
        override fun changePassword(userId: Long, currentPassword: String, newPassword: String) {
            sent += listOf(userId, currentPassword, newPassword)
            // The exception is thrown after the call is recorded, so failed attempts still show up
            // in sent.
            serverAnswer?.let { throw it }
        }
    }
    private val analytics = fake<AnalyticsRepository> { _, _ -> null }
    private val model = PasswordChangeViewModel(AnalyticsPostEvent(analytics), GetUser(session), ChangePassword(session, users))

    private fun state(event: PasswordChangeUiEvent? = null): PasswordChangeUiState {
        event?.let(model::handleUiEvent)
        // Twenty rounds of a real 5 ms sleep and 10 ms of main-looper time give work on other
        // threads time to end and deliver what it posts back.
        repeat(20) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        return model.uiState.value
    }

    @Test
    fun rulesFollowTheNewPassword() {
        // "abc" has only lower case and is too short.
        with(state(NewPasswordChanged("abc"))) {
            assertFalse(hasMinLength); assertTrue(hasOneLowerCaseCharacter); assertFalse(hasOneUpperCaseCharacter)
            assertFalse(hasOneNumber); assertFalse(hasOneSpecialCharacter); assertTrue(isDifferentFromUsername)
        }
        with(state(NewPasswordChanged("Secret#2024"))) {
            assertTrue(hasMinLength); assertTrue(hasOneLowerCaseCharacter); assertTrue(hasOneUpperCaseCharacter)
            assertTrue(hasOneNumber); assertTrue(hasOneSpecialCharacter); assertFalse(exceedsMaxLength)
            assertFalse(areNewEndConfirmedPasswordsMatched)
        }
        assertTrue(state(ConfirmedPasswordChanged("Secret#2024")).areNewEndConfirmedPasswordsMatched)
        assertFalse(state(NewPasswordChanged("driver")).isDifferentFromUsername)
        // With no event, this rereads the state: after the new password changed to "driver", the
        // confirmation no longer matches.
        assertFalse(state().areNewEndConfirmedPasswordsMatched)
        // "Aa1!" plus 97 x's is 101 characters, which must count as too long.
        assertTrue(state(NewPasswordChanged("Aa1!" + "x".repeat(97))).exceedsMaxLength)
    }

    @Test
    fun serverAnswersDecideWhatTheFormKeeps() {
        state(CurrentPasswordChanged("old")); state(NewPasswordChanged("Secret#2024")); state(ConfirmedPasswordChanged("Secret#2024"))
        // Code 8 with SET_PASSWORD_FAILED must mark the current password wrong and clear it while
        // keeping the new one.
        serverAnswer = PasswordChangeException(8, "SET_PASSWORD_FAILED")
        with(state(Change)) {
            assertTrue(isCurrentPasswordIncorrect); assertEquals("", currentPassword); assertEquals("Secret#2024", newPassword)
        }
        assertEquals(listOf<Any?>(7L, "old", "Secret#2024"), sent.last())

        serverAnswer = PasswordChangeException(4, "PASSWORD_NOT_BE_CURRENT_PASSWORD")
        // The refused same password clears the new and confirmation fields, and the rules drop
        // back to those of an empty password.
        with(state(Change)) {
            assertTrue(areCurrentEndNewPasswordMatched); assertEquals("", newPassword); assertEquals("", confirmedPassword)
            assertFalse(hasMinLength)
        }
        // ResetFailureState must clear the flag again.
        assertFalse(state(PasswordChangeUiEvent.ResetFailureState).areCurrentEndNewPasswordMatched)

        serverAnswer = null
        assertEquals(PasswordChangeStatus.SUCCESS, state(Change).passwordChangeStatus)
    }
}
