/*
 * Keeps the editing state for a notification that reacts to a message parameter: the chosen
 * parameter, whether the trigger fires inside or outside a range, and the low and high limits.
 * Each change is written twice, first into the template's control parameters JSON through
 * updateControlParameters, then into _uiState, so the template follows every edit. While the base
 * class holds no template, edits reach only the UI state.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

import android.app.Application
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeViewModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ParamInMessageNotificationViewModel @Inject constructor(
    application: Application,
    getNotificationsTemplates: GetNotificationsTemplates,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    createNotification: CreateNotification,
    updateNotification: UpdateNotification
) : NotificationTypeViewModel<ParamInMessageNotificationUiState>(
    application,
    getNotificationsTemplates,
    isLocalVersionLowerThan2204,
    createNotification,
    updateNotification
) {

    /**
     * Overrides the base class's state flow; uiState is its read-only view for the screen.
     */
    override val _uiState = MutableStateFlow(ParamInMessageNotificationUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the chosen parameter name apart from _uiState; the trigger and limit handlers read it
     * from here when they rebuild the control parameters.
     */
    private val selectedParameter = MutableStateFlow("")

    override fun copyUiState(
        notificationCreating: Boolean,
        notificationName: String,
        notificationNameIncorrect: Boolean,
        units: List<ItemModel>,
        unitListIncorrect: Boolean,
        eventRegistrationAllowed: Boolean,
        eventRegistrationEnabled: Boolean,
        notificationProcessing: Boolean,
        notificationProcessingStatus: NotificationProcessingStatus?
    ) {
        // Copies in only the shared fields, so the parameter, trigger and limit fields survive
        // updates that arrive through this hook.
        _uiState.value = _uiState.value.copy(
            notificationCreating = notificationCreating,
            notificationName = notificationName,
            notificationNameIncorrect = notificationNameIncorrect,
            units = units,
            unitListIncorrect = unitListIncorrect,
            eventRegistrationAllowed = eventRegistrationAllowed,
            eventRegistrationEnabled = eventRegistrationEnabled,
            notificationProcessing = notificationProcessing,
            notificationProcessingStatus = notificationProcessingStatus
        )
    }

    override fun handleUiEvent(uiEvent: NotificationTypeUiEvent) {
        // The base class handles its own events first; events of any other type fall to else and
        // are ignored here.
        super.handleUiEvent(uiEvent)
        when (uiEvent) {
            is ParamInMessageNotificationUiEvent.UpdateTrigger -> updateTrigger(uiEvent.triggerInRange)
            is ParamInMessageNotificationUiEvent.UpdateLowLimit -> updateLowLimit(uiEvent.lowLimit)
            is ParamInMessageNotificationUiEvent.UpdateHighLimit -> updateHighLimit(uiEvent.highLimit)
            else -> return
        }
    }

    override fun initUiState(notificationCreating: Boolean, notificationTemplate: NotificationTemplateModel) {
        super.initUiState(notificationCreating, notificationTemplate)

        // The parsed values seed both the selection flow and the UI fields, and each limit is
        // shown as its string form.
        val controlParameters = parseParamInMessageControlParameters(notificationTemplate.controlParameters)
        selectedParameter.value = controlParameters.selectedParameter
        val triggerInRange = controlParameters.triggerInRange
        // Only a new notification has its control parameters rebuilt at once; when editing, the
        // stored JSON stays as it is until the user changes a field.
        if (notificationCreating) {
            updateControlParameters(
                selectedParameter.value,
                triggerInRange,
                controlParameters.lowLimit.toString(),
                controlParameters.highLimit.toString()
            )
        }

        // Error flags are reset so a reopened screen shows no stale validation marks.
        _uiState.value = _uiState.value.copy(
            selectedParameter = selectedParameter.value,
            triggerInRange = triggerInRange,
            selectedParameterIncorrect = false,
            lowLimit = controlParameters.lowLimit.toString(),
            isLowLimitCorrect = true,
            highLimit = controlParameters.highLimit.toString(),
            isHighLimitCorrect = true
        )
    }

    override fun validateNotificationParameters(): Boolean {
        // Checks read the current UI strings, not the template, so they judge exactly what the
        // user typed.
        val selectedParameterIncorrect = _uiState.value.selectedParameter.isEmpty()
        val lowLimitCorrect = isLowLimitCorrect(_uiState.value.lowLimit)
        val highLimitCorrect = isHighLimitCorrect(_uiState.value.highLimit)

        // The flags are stored before the result is combined, so every bad field is marked even
        // when the base check fails.
        _uiState.value = _uiState.value.copy(
            selectedParameterIncorrect = selectedParameterIncorrect,
            isLowLimitCorrect = lowLimitCorrect,
            isHighLimitCorrect = highLimitCorrect
        )

        return super.validateNotificationParameters()
                && !selectedParameterIncorrect
                && lowLimitCorrect
                && highLimitCorrect
    }

    /**
     * Called directly rather than through handleUiEvent; besides updating the template it clears
     * the missing-parameter flag.
     */
    fun updateSelectedParameter(selectedParameter: String) {
        updateControlParameters(
            selectedParameter,
            _uiState.value.triggerInRange,
            _uiState.value.lowLimit,
            _uiState.value.highLimit
        )
        _uiState.value = _uiState.value.copy(
            selectedParameter = selectedParameter,
            selectedParameterIncorrect = false
        )
        // The separate flow is updated last, after the template already holds the name passed in.
        this.selectedParameter.value = selectedParameter
    }

    /**
     * Each of the three private setters rebuilds the whole control parameters JSON from its new
     * value plus the others taken from current state, then stores only the changed field in the UI
     * state.
     */
    private fun updateTrigger(triggerInRange: Boolean) {
        updateControlParameters(
            selectedParameter.value,
            triggerInRange,
            _uiState.value.lowLimit,
            _uiState.value.highLimit
        )
        _uiState.value = _uiState.value.copy(triggerInRange = triggerInRange)
    }

    private fun updateLowLimit(lowLimit: String) {
        updateControlParameters(
            selectedParameter.value,
            _uiState.value.triggerInRange,
            lowLimit,
            _uiState.value.highLimit
        )
        _uiState.value = _uiState.value.copy(lowLimit = lowLimit)
    }

    private fun updateHighLimit(highLimit: String) {
        updateControlParameters(
            selectedParameter.value,
            _uiState.value.triggerInRange,
            _uiState.value.lowLimit,
            highLimit
        )
        _uiState.value = _uiState.value.copy(highLimit = highLimit)
    }

    /**
     * Builds on the template's current control parameters JSON; the first argument carries the
     * selected parameter name.
     */
    private fun updateControlParameters(
        selectedGeoFences: String,
        triggerInRange: Boolean,
        lowLimit: String,
        highLimit: String
    ) {
        // With no template yet the edit is dropped here, while callers still update the UI state.
        val notificationTemplate = notificationTemplate ?: return

        notificationTemplate.controlParameters = buildParamInMessageControlParametersJson(
            notificationTemplate.controlParameters,
            triggerInRange,
            selectedGeoFences,
            lowLimit,
            highLimit
        )
    }

    /**
     * Valid when the text parses as a Double and, if the current high limit also parses, lies
     * strictly below it: low "5" passes with high "10", fails with high "5", and passes with high
     * "abc" because no comparison is made.
     */
    private fun isLowLimitCorrect(lowLimit: String): Boolean {
        return lowLimit.isNotEmpty()
                && lowLimit.toDoubleOrNull() != null
                && (uiState.value.highLimit.toDoubleOrNull() == null
                || lowLimit.toDouble() < uiState.value.highLimit.toDouble())
    }

    /**
     * Mirrors the low check against the current low limit; because each check reads the other
     * field from state, one out-of-order pair such as low "8", high "3" marks both fields
     * incorrect.
     */
    private fun isHighLimitCorrect(highLimit: String): Boolean {
        return highLimit.isNotEmpty()
                && highLimit.toDoubleOrNull() != null
                && (uiState.value.lowLimit.toDoubleOrNull() == null
                || highLimit.toDouble() > uiState.value.lowLimit.toDouble())
    }
}
