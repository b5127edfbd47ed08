/*
 * Adds the parameter-in-message events: choosing the trigger side and typing the bounds.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent

/** Events of the parameter-in-message notification screen on top of the shared ones. */
sealed class ParamInMessageNotificationUiEvent : NotificationTypeUiEvent {
    /** true: trigger while the value is in the range, false: out of it. */
    data class UpdateTrigger(val triggerInRange: Boolean) : ParamInMessageNotificationUiEvent()
    /**
     * Bounds are strings, like the lowerBound and higherBound of
     * buildParamInMessageControlParametersJson, so partial input such as "-" can be held.
     */
    data class UpdateLowLimit(val lowLimit: String) : ParamInMessageNotificationUiEvent()
    data class UpdateHighLimit(val highLimit: String) : ParamInMessageNotificationUiEvent()
}
