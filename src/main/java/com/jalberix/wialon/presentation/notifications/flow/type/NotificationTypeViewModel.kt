/*
 * Provides the shared logic for a notification form screen, while concrete subclasses own the
 * state flow and implement copyUiState. initUiState stores a template and seeds the state.
 * handleUiEvent writes each edit both into that stored template and, through copyUiState, into the
 * state. On submit, the name and unit list are validated, then the template is converted to a
 * domain model and sent to the create or update interactor, whose result sets the processing
 * status. When a new notification still has its default name, a coroutine fetches the existing
 * templates and appends the first free number to the name.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wialon.data.repository.notification.NotificationAction
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.utils.toDomainModel
import com.jalberix.wialon.presentation.notifications.utils.toPresentationModels
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * T lets each subclass keep its own state type, while the base class reads only the fields
 * declared on NotificationTypeUiState.
 */
@Suppress("TooManyFunctions")
abstract class NotificationTypeViewModel<T : NotificationTypeUiState>(
    private val application: Application,
    private val getNotificationsTemplates: GetNotificationsTemplates,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val createNotification: CreateNotification,
    private val updateNotification: UpdateNotification
) : AndroidViewModel(application) {

    /**
     * Must hold a value before any copyUiState call, because every default argument of copyUiState
     * reads its current value.
     */
    protected abstract val _uiState: MutableStateFlow<T>

    /**
     * Stays null until initUiState runs; until then the edit handlers skip the template through
     * safe calls, and create or update return without doing anything.
     */
    protected var notificationTemplate: NotificationTemplateModel? = null

    /**
     * Must run before any event is handled, since it also fixes whether a submit creates or
     * updates.
     */
    open fun initUiState(notificationCreating: Boolean, notificationTemplate: NotificationTemplateModel) {
        this.notificationTemplate = notificationTemplate
        copyUiState(
            notificationCreating = notificationCreating,
            notificationName = notificationTemplate.name,
            notificationNameIncorrect = false,
            units = notificationTemplate.items,
            unitListIncorrect = false,
            eventRegistrationAllowed = !isLocalVersionLowerThan2204() || Features.isNotificationsActionEventEnabledRemote(),
            eventRegistrationEnabled = notificationTemplate.isRegistrationEventsForUnitsEnabled(),
            notificationProcessing = false,
            notificationProcessingStatus = null
        )
        // Numbering applies only to new notifications whose name is still the default; edited
        // names and existing notifications keep their names.
        if (notificationCreating && notificationTemplate.hasDefaultNameWithoutIndex(application.applicationContext)) {
            viewModelScope.launch {
                val notificationNameIndex = generateNameIndex(notificationTemplate)
                if (notificationNameIndex != null) {
                    // The numbered name goes into the template first, so the name submitted later
                    // matches the name the screen shows.
                    notificationTemplate.name = "${notificationTemplate.name} $notificationNameIndex"
                    copyUiState(notificationName = notificationTemplate.name)
                }
            }
        }
    }

    fun updateSelectedUnits(selectedUnits: List<ItemModel>) {
        // The units are read back from the template's items, and the unit-list error is cleared.
        copyUiState(units = notificationTemplate?.items ?: emptyList(), unitListIncorrect = false)
    }

    open fun handleUiEvent(uiEvent: NotificationTypeUiEvent) {
        when (uiEvent) {
            is NotificationTypeUiEvent.EnterNotificationName -> {
                // The template is the object that is finally submitted, so every edit must reach
                // it as well as the state.
                notificationTemplate?.name = uiEvent.notificationName
                copyUiState(notificationName = uiEvent.notificationName, notificationNameIncorrect = false)
            }

            is NotificationTypeUiEvent.ToggleEventRegistration -> {
                if (uiEvent.eventRegistrationEnabled) {
                    notificationTemplate?.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
                } else {
                    notificationTemplate?.removeNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
                }
                copyUiState(eventRegistrationEnabled = uiEvent.eventRegistrationEnabled)
            }

            // Nothing is sent when validation fails; the error flags it sets are what the screen
            // shows instead.
            NotificationTypeUiEvent.CreateOrUpdateNotification -> {
                if (validateNotificationParameters()) {
                    if (_uiState.value.notificationCreating) {
                        createNotification()
                    } else {
                        updateNotification()
                    }
                }
            }
        }
    }

    /**
     * Flags are only ever set here and are cleared by the matching edit events, so a flag left
     * over from an earlier attempt still blocks the submit. An empty name fails, but a name of
     * spaces passes.
     */
    protected open fun validateNotificationParameters(): Boolean {
        if (_uiState.value.notificationName.isEmpty()) {
            copyUiState(notificationNameIncorrect = true)
        }
        if (_uiState.value.units.isEmpty()) {
            copyUiState(unitListIncorrect = true)
        }
        return !(_uiState.value.notificationNameIncorrect || _uiState.value.unitListIncorrect)
    }

    private fun createNotification() {
        // A missing template makes this return before the processing flag is raised, so the screen
        // gets no status.
        val notificationTemplate = notificationTemplate ?: return
        // The processing flag is cleared on both success and failure, and the status tells the
        // screen that opened the flow how it ended.
        copyUiState(notificationProcessing = true)
        createNotification.params(notificationTemplate.toDomainModel())
            .execute { resource ->
                resource.either(
                    { copyUiState(notificationProcessing = false, notificationProcessingStatus = NotificationProcessingStatus.FAILURE) },
                    { copyUiState(notificationProcessing = false, notificationProcessingStatus = NotificationProcessingStatus.SUCCESS) }
                )
            }
    }

    private fun updateNotification() {
        val notificationTemplate = notificationTemplate ?: return
        copyUiState(notificationProcessing = true)
        // Mirrors createNotification, including clearing the processing flag on either outcome.
        updateNotification.params(notificationTemplate.toDomainModel())
            .execute { resource ->
                resource.either(
                    { copyUiState(notificationProcessing = false, notificationProcessingStatus = NotificationProcessingStatus.FAILURE) },
                    { copyUiState(notificationProcessing = false, notificationProcessingStatus = NotificationProcessingStatus.SUCCESS) }
                )
            }
    }

    /**
     * Bridges the callback interactor into a coroutine, and each branch resumes exactly once. If
     * the callback never fires, the coroutine launched in initUiState stays suspended.
     */
    @Suppress("ComplexMethod")
    private suspend fun generateNameIndex(notificationTemplate: NotificationTemplateModel): Int? = suspendCoroutine { continuation ->
        copyUiState(notificationProcessing = true)
        // The match is a prefix match, so a name such as "Alert2 5" also counts for base name
        // "Alert". Names whose last word is not an integer are dropped.
        getNotificationsTemplates.execute { resource ->
            resource.either(
                {
                    copyUiState(notificationProcessing = false)
                    continuation.resume(null)
                }
            ) { data ->
                // indexes already used by templates sharing this template's base name
                val nameIndex = data
                    .toPresentationModels()
                    .asSequence()
                    .filter { it.name.startsWith(notificationTemplate.name) }
                    .mapNotNull { it.name.substringAfterLast(' ').toIntOrNull() }
                    .sorted()
                    .toList()

                // first free index after the consecutive run starting at 1
                val result = when {
                    // No numbered names exist yet, so numbering starts at 1.
                    nameIndex.isEmpty() -> 1

                    // If 1 is free, it is used even when larger indexes exist: [2, 3] gives 1.
                    nameIndex.first() != 1 -> 1

                    else -> nameIndex.reduce { accumulator, value ->
                        when (value - accumulator) {
                            // The accumulator advances only while values are consecutive, and it
                            // freezes at the first gap. For [1, 2, 3, 5] it reaches 3, so the
                            // result is 4. Duplicates keep it unchanged, so [1, 1, 2] gives 3.
                            1 -> value
                            else -> return@reduce accumulator
                        }
                    }.inc()
                }
                // The processing flag is cleared before resuming, so the spinner ends whether or
                // not a number was found.
                copyUiState(notificationProcessing = false)
                continuation.resume(result)
            }
        }
    }

    /**
     * The defaults copy the current state, so each call changes only the fields it names.
     */
    protected abstract fun copyUiState(
        notificationCreating: Boolean = _uiState.value.notificationCreating,
        notificationName: String = _uiState.value.notificationName,
        notificationNameIncorrect: Boolean = _uiState.value.notificationNameIncorrect,
        units: List<ItemModel> = _uiState.value.units,
        unitListIncorrect: Boolean = _uiState.value.unitListIncorrect,
        eventRegistrationAllowed: Boolean = _uiState.value.eventRegistrationAllowed,
        eventRegistrationEnabled: Boolean = _uiState.value.eventRegistrationEnabled,
        notificationProcessing: Boolean = _uiState.value.notificationProcessing,
        notificationProcessingStatus: NotificationProcessingStatus? = _uiState.value.notificationProcessingStatus
    )
}
