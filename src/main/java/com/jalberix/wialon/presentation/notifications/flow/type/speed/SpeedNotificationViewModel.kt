/*
 * Holds the editing state for a speed notification on top of the shared notification-type view
 * model, adding a speed limit mode and three speed values kept as strings. Initialisation copies
 * the template's control type and parsed control parameters into the state, then fetches the
 * resource's measure through a callback. Each speed-related UI event changes one field and then
 * rewrites the template's control type and parameter JSON, so the template follows the current
 * input. Validation checks all three speed fields, stores their flags in the state, and counts
 * only the fields used by the chosen mode, together with the base class checks.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.speed

import android.app.Application
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.interactor.GetCurrentResourceMeasure
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationUiState.SpeedLimitType
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SpeedNotificationViewModel @Inject constructor(
    application: Application,
    getNotificationsTemplates: GetNotificationsTemplates,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    createNotification: CreateNotification,
    updateNotification: UpdateNotification,
    private val getCurrentResourceMeasure: GetCurrentResourceMeasure
) : NotificationTypeViewModel<SpeedNotificationUiState>(
    application,
    getNotificationsTemplates,
    isLocalVersionLowerThan2204,
    createNotification,
    updateNotification
) {

    companion object {
        /**
         * Upper bound used in validation: the speed limit and the upper limit may equal it, but
         * the lower limit must stay strictly below it.
         */
        const val MAX_SPEED = 300
    }

    /**
     * The base class writes its shared fields through copyUiState into this flow, while uiState
     * exposes a read-only view of the same flow.
     */
    override val _uiState: MutableStateFlow<SpeedNotificationUiState> =
        MutableStateFlow(SpeedNotificationUiState())
    val uiState: StateFlow<SpeedNotificationUiState> = _uiState.asStateFlow()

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
        // copy replaces only the fields the base class manages and keeps the speed-specific fields
        // as they are.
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
        // The base handler runs first for shared events; event types that match no branch below
        // fall through this when without any effect.
        super.handleUiEvent(uiEvent)
        when (uiEvent) {
            is SpeedNotificationUiEvent.UpdateSpeedLimitType -> {
                _uiState.value = _uiState.value.copy(
                    speedLimitType = uiEvent.speedLimitType
                )
                // Each speed edit immediately rewrites the template's control type and parameters.
                updateControlParameters()
            }
            is SpeedNotificationUiEvent.UpdateSpeedLimit -> {
                _uiState.value = _uiState.value.copy(
                    speedLimit = uiEvent.speedLimit
                )
                updateControlParameters()
            }
            is SpeedNotificationUiEvent.UpdateLowerSpeedLimit -> {
                _uiState.value = _uiState.value.copy(
                    lowerSpeedLimit = uiEvent.lowerSpeedLimit
                )
                updateControlParameters()
            }
            is SpeedNotificationUiEvent.UpdateUpperSpeedLimit -> {
                _uiState.value = _uiState.value.copy(
                    upperSpeedLimit = uiEvent.upperSpeedLimit
                )
                updateControlParameters()
            }
        }
    }

    override fun initUiState(
        notificationCreating: Boolean,
        notificationTemplate: NotificationTemplateModel
    ) {
        super.initUiState(notificationCreating, notificationTemplate)
        // Only a SPEED_GIS template maps to ROAD mode; every other control type is shown as FIXED.
        val speedLimitType =
            if (notificationTemplate.controlType == NotificationType.SPEED_GIS)
                SpeedLimitType.ROAD else SpeedLimitType.FIXED
        val speedControlParameters =
            parseSpeedControlParameters(notificationTemplate.controlParameters)
        // The parsed speedingTolerance becomes the road-mode speed limit. All three correctness
        // flags are reset to true, so no field shows an error before the first validation.
        _uiState.value = _uiState.value.copy(
            speedLimitType = speedLimitType,
            speedLimit = speedControlParameters.speedingTolerance.toString(),
            isSpeedLimitCorrect = true,
            lowerSpeedLimit = speedControlParameters.lowerSpeedLimit.toString(),
            isLowerSpeedLimitCorrect = true,
            upperSpeedLimit = speedControlParameters.upperSpeedLimit.toString(),
            isUpperSpeedLimitCorrect = true
        )
        // The measure arrives through a callback and is written into the state whenever it
        // completes; the failure branch is empty, so the previous measure stays.
        getCurrentResourceMeasure.execute { resource ->
            resource.either(
                { },
                { measure -> _uiState.value = _uiState.value.copy(measure = measure) }
            )
        }
        // Only a new notification has its template rewritten right away, so its control type
        // matches the initial mode. An edited notification keeps its template untouched until a
        // speed field changes.
        if (notificationCreating) {
            updateControlParameters()
        }
    }

    override fun validateNotificationParameters(): Boolean {
        val speedLimit = uiState.value.speedLimit
        val lowerSpeedLimit = uiState.value.lowerSpeedLimit
        val upperSpeedLimit = uiState.value.upperSpeedLimit
        // All three fields are checked and their flags stored, whichever mode is active.
        var speedLimitCorrect = isSpeedLimitCorrect(speedLimit)
        val lowerSpeedLimitCorrect = isLowerSpeedLimitCorrect(lowerSpeedLimit)
        val upperSpeedLimitCorrect = isUpperSpeedLimitCorrect(upperSpeedLimit)
        _uiState.value = _uiState.value.copy(
            isSpeedLimitCorrect = speedLimitCorrect,
            isLowerSpeedLimitCorrect = lowerSpeedLimitCorrect,
            isUpperSpeedLimitCorrect = upperSpeedLimitCorrect
        )
        // The mode decides which flags count: ROAD uses only the speed limit, and FIXED uses only
        // the lower and upper limits. For example, FIXED with lower "40" and upper "30" fails both
        // checks, because 40 is not below 30.
        speedLimitCorrect = when (uiState.value.speedLimitType) {
            SpeedLimitType.ROAD -> speedLimitCorrect
            SpeedLimitType.FIXED -> lowerSpeedLimitCorrect && upperSpeedLimitCorrect
        }
        return super.validateNotificationParameters() && speedLimitCorrect
    }

    private fun updateControlParameters() {
        // Does nothing while notificationTemplate is null.
        notificationTemplate?.let { notificationTemplate ->
            val speedLimitType = uiState.value.speedLimitType
            val controlType = when (speedLimitType) {
                SpeedLimitType.ROAD -> NotificationType.SPEED_GIS
                SpeedLimitType.FIXED -> NotificationType.SPEED
            }
            notificationTemplate.controlType = controlType
            val oldControlParameters = notificationTemplate.controlParameters
            // Input that is empty, not numeric or out of Int range gives a NumberFormatException
            // and becomes 0, so the builder always gets integers; for example, "" is written as 0.
            var speedLimit = try {
                uiState.value.speedLimit.toInt()
            } catch (exception: NumberFormatException) {
                0
            }
            var lowerSpeedLimit = try {
                uiState.value.lowerSpeedLimit.toInt()
            } catch (exception: NumberFormatException) {
                0
            }
            var upperSpeedLimit = try {
                uiState.value.upperSpeedLimit.toInt()
            } catch (exception: NumberFormatException) {
                0
            }
            // The previous parameter JSON is passed in together with the mode and the three
            // limits, and the result replaces the template's parameters.
            notificationTemplate.controlParameters = buildSpeedControlParametersJson(
                parametersJson = oldControlParameters,
                speedLimitType = speedLimitType,
                speedLimit = speedLimit,
                lowerSpeedLimit = lowerSpeedLimit,
                upperSpeedLimit = upperSpeedLimit
            )
        }
    }

    /**
     * An empty string is rejected, and a value equal to MAX_SPEED passes: "300" gives true and
     * "301" gives false.
     */
    private fun isSpeedLimitCorrect(speedLimit: String) = speedLimit.isNotEmpty()
            && speedLimit.toInt() <= MAX_SPEED

    /**
     * The lower limit must parse and stay below MAX_SPEED. It must also stay below the upper
     * limit, but only when the upper limit parses. For example, lower "50" with upper "abc" checks
     * only 50 < 300 and passes.
     */
    private fun isLowerSpeedLimitCorrect(lowerSpeedLimit: String): Boolean {
        val upperSpeedLimit = uiState.value.upperSpeedLimit.toIntOrNull()
        return if (lowerSpeedLimit.isNotEmpty() && lowerSpeedLimit.toIntOrNull() != null) {
            if (upperSpeedLimit != null) {
                lowerSpeedLimit.toInt() < MAX_SPEED && lowerSpeedLimit.toInt() < upperSpeedLimit
            } else {
                lowerSpeedLimit.toInt() < MAX_SPEED
            }
        } else {
            false
        }
    }

    /**
     * Mirrors the lower check: the upper limit may equal MAX_SPEED and must be strictly above the
     * lower limit when that one parses. For example, lower "60" with upper "60" fails here and
     * also fails the lower check.
     */
    private fun isUpperSpeedLimitCorrect(upperSpeedLimit: String): Boolean {
        val lowerSpeedLimit = uiState.value.lowerSpeedLimit.toIntOrNull()
        return if (upperSpeedLimit.isNotEmpty() && upperSpeedLimit.toIntOrNull() != null) {
            if (lowerSpeedLimit != null) {
                upperSpeedLimit.toInt() <= MAX_SPEED && upperSpeedLimit.toInt() > lowerSpeedLimit
            } else {
                upperSpeedLimit.toInt() <= MAX_SPEED
            }
        } else {
            false
        }
    }
}
