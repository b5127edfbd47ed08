/*
 * Turns history events and their notification trigger types into drawables and labels for the
 * units history screen. Map markers come from createEventMarkerBitmap, which sends registered
 * events to createRegisteredEventMarkerBitmap and renders every other event type from its own
 * drawable. The EventType and TriggerType extensions return resource ids, not bitmaps, for icons
 * and titles. The marker path matches trigger types by comparing strings against each TriggerType
 * value, while the icon and label paths match the enum constants directly. No state is shared, so
 * the functions can be called in any order.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.TriggerType
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap

/**
 * e.type is an Int compared with EventType.value. Plain and total registered events are tested
 * first, so they are drawn by trigger type and never reach EventType.fromInt. Any other type falls
 * into the when, and a type with no listed case passes resource id 0 to vectorDrawableToBitmap.
 */
internal fun createEventMarkerBitmap(context: Context, e: UnitEvent): Bitmap =
    if (e.type == EventType.REGISTERED_EVENT.value || e.type == EventType.TOTAL_REGISTERED_EVENT.value) {
        createRegisteredEventMarkerBitmap(context, e.triggerType)
    } else {
        vectorDrawableToBitmap(
            context, when (EventType.fromInt(e.type)) {
                EventType.PARKING -> R.drawable.marker_parking
                EventType.FUELING -> R.drawable.marker_fueling
                EventType.THEFT -> R.drawable.marker_theft
                // Speeding reuses the max-speed icon as its marker, while the other cases use
                // marker drawables.
                EventType.SPEEDING -> R.drawable.ic_speed_max
                // Trips and totals share the trip-start marker, so the two look the same on the
                // map.
                EventType.TRIP, EventType.TOTAL -> R.drawable.marker_trip_start
                EventType.IGNITION -> R.drawable.marker_ignition
                EventType.NOTIFICATION -> R.drawable.marker_notification
                else -> 0
            }
        )
    }

/**
 * triggerType is the raw string from the event, and the branches are tried from top to bottom, so
 * the first match wins. A string that matches none of the listed values falls through to the
 * general notification pin instead of failing. For example, the string value of
 * AVL_TRIGGER_SPEED_GIS reaches the speed branch and gets ic_pin_speed, the same pin as plain
 * speed triggers.
 */
internal fun createRegisteredEventMarkerBitmap(context: Context, triggerType: String?): Bitmap =
    vectorDrawableToBitmap(
        context, when {
            triggerType == TriggerType.AVL_TRIGGER_DRIVER.value -> R.drawable.ic_pin_driver
            triggerType == TriggerType.AVL_TRIGGER_TRAILER.value -> R.drawable.ic_pin_trailer
            triggerType == TriggerType.AVL_TRIGGER_GEOZONE.value -> R.drawable.ic_pin_geozone
            // Speed and speed-GIS triggers share one pin, so they can't be told apart on the map.
            triggerType == TriggerType.AVL_TRIGGER_SPEED.value || triggerType == TriggerType.AVL_TRIGGER_SPEED_GIS.value -> R.drawable.ic_pin_speed
            triggerType == TriggerType.AVL_TRIGGER_ALARM.value -> R.drawable.ic_pin_sos
            triggerType == TriggerType.AVL_TRIGGER_DIGITAL_INPUT.value -> R.drawable.ic_pin_digital_input
            triggerType == TriggerType.AVL_TRIGGER_MSG_PARAM.value -> R.drawable.ic_pin_settings_message
            triggerType == TriggerType.AVL_TRIGGER_SENSOR_VALUE.value -> R.drawable.ic_pin_sensor
            triggerType == TriggerType.AVL_TRIGGER_OUTAGE.value -> R.drawable.ic_pin_no_connect
            triggerType == TriggerType.AVL_TRIGGER_SMS.value -> R.drawable.ic_pin_sms
            triggerType == TriggerType.AVL_TRIGGER_INTERPOSITION.value -> R.drawable.ic_pin_interposition
            triggerType == TriggerType.AVL_TRIGGER_MESSAGES_COUNTER.value -> R.drawable.ic_pin_max
            triggerType == TriggerType.AVL_TRIGGER_ADDRESS.value -> R.drawable.ic_pin_address
            triggerType == TriggerType.AVL_TRIGGER_FUEL_FILLING.value -> R.drawable.ic_pin_fuel
            triggerType == TriggerType.AVL_TRIGGER_FUEL_THEFT.value -> R.drawable.ic_pin_theft
            triggerType == TriggerType.AVL_TRIGGER_TAG.value -> R.drawable.ic_pin_passengers
            triggerType == TriggerType.AVL_TRIGGER_TAG_ALARM.value -> R.drawable.ic_pin_tag_alarm
            triggerType == TriggerType.AVL_TRIGGER_SERVICE_INTERVALS.value -> R.drawable.ic_pin_settings
            triggerType == TriggerType.AVL_TRIGGER_ROUTE_CONTROL.value -> R.drawable.ic_pin_map
            // Idling and downtime share one pin here, and they also share the same icon and label
            // in the functions below.
            triggerType == TriggerType.AVL_TRIGGER_IDLING.value || triggerType == TriggerType.AVL_TRIGGER_DOWNTIME.value -> R.drawable.ic_pin_idling
            else -> R.drawable.ic_pin_ntf_event_general
        }
    )

/**
 * Gives the inactive list icon for an event type. Speeding and both registered types have no case
 * and return 0, even though createEventMarkerBitmap draws a marker for each of them. For example,
 * EventType.SPEEDING returns 0 here but gets ic_speed_max as a map marker.
 */
@DrawableRes
internal fun EventType.toIconRes() = when (this) {
    EventType.PARKING -> R.drawable.ic_parking
    EventType.FUELING -> R.drawable.ic_fuel_filling_normal
    EventType.THEFT -> R.drawable.ic_fuel_theft_normal
    EventType.TRIP -> R.drawable.ic_trip
    EventType.TOTAL -> R.drawable.ic_total
    EventType.IGNITION -> R.drawable.ic_ignition_normal
    EventType.NOTIFICATION -> R.drawable.marker_notification
    else -> 0
}

/**
 * Gives the highlighted version of toIconRes, with the same cases. TOTAL and NOTIFICATION return
 * the same drawable in both functions, so they look the same when selected.
 */
@DrawableRes
internal fun EventType.toActiveIconRes() = when (this) {
    EventType.PARKING -> R.drawable.ic_parking_active
    EventType.FUELING -> R.drawable.ic_fuel_filling_active
    EventType.THEFT -> R.drawable.ic_fuel_theft_active
    EventType.TRIP -> R.drawable.ic_trip_active
    EventType.TOTAL -> R.drawable.ic_total
    EventType.IGNITION -> R.drawable.ic_ignition_active
    EventType.NOTIFICATION -> R.drawable.marker_notification
    else -> 0
}

/**
 * The when has no else, so it must cover every TriggerType constant, and the compiler rejects a
 * new constant until it gets a branch. isActive picks the filled drawable for the selected state
 * and the outlined one otherwise, so each branch holds a pair of ids.
 */
@DrawableRes
internal fun TriggerType.toIconRes(isActive: Boolean) = when (this) {
    TriggerType.AVL_TRIGGER_DRIVER -> if (isActive) R.drawable.ic_reg_driver_filled else R.drawable.ic_reg_driver_outlined
    TriggerType.AVL_TRIGGER_TRAILER -> if (isActive) R.drawable.ic_reg_trailer_filled else R.drawable.ic_reg_trailer_outlined
    TriggerType.AVL_TRIGGER_GEOZONE -> if (isActive) R.drawable.ic_reg_geofence_filled else R.drawable.ic_reg_geofence_outlined
    TriggerType.AVL_TRIGGER_SPEED, TriggerType.AVL_TRIGGER_SPEED_GIS -> if (isActive) R.drawable.ic_reg_event_speed_filled else R.drawable.ic_reg_event_speed_outlined
    TriggerType.AVL_TRIGGER_ALARM -> if (isActive) R.drawable.ic_reg_event_sos_filled else R.drawable.ic_reg_event_sos_outlined
    TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> if (isActive) R.drawable.ic_reg_digital_input_filled else R.drawable.ic_reg_digital_input_outlined
    TriggerType.AVL_TRIGGER_MSG_PARAM -> if (isActive) R.drawable.ic_reg_param_in_message_filled else R.drawable.ic_reg_param_in_message_outlined
    TriggerType.AVL_TRIGGER_SENSOR_VALUE -> if (isActive) R.drawable.ic_reg_sensor_value_filled else R.drawable.ic_reg_sensor_value_outlined
    TriggerType.AVL_TRIGGER_OUTAGE -> if (isActive) R.drawable.ic_reg_outage_filled else R.drawable.ic_reg_outage_outlined
    // Route control is listed after outage here, while in the marker mapping it comes near the
    // end. Order doesn't matter in this function because each constant matches only one branch.
    TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> if (isActive) R.drawable.ic_reg_route_filled else R.drawable.ic_reg_route_outlined
    TriggerType.AVL_TRIGGER_SMS -> if (isActive) R.drawable.ic_reg_sms_filled else R.drawable.ic_reg_sms_outlined
    TriggerType.AVL_TRIGGER_INTERPOSITION -> if (isActive) R.drawable.ic_reg_interposition_filled else R.drawable.ic_reg_interposition_outlined
    TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> if (isActive) R.drawable.ic_reg_messages_counter_filled else R.drawable.ic_reg_messages_counter_outlined
    TriggerType.AVL_TRIGGER_ADDRESS -> if (isActive) R.drawable.ic_reg_address_filled else R.drawable.ic_reg_address_outlined
    TriggerType.AVL_TRIGGER_FUEL_FILLING -> if (isActive) R.drawable.ic_reg_filling_filled else R.drawable.ic_reg_filling_outlined
    TriggerType.AVL_TRIGGER_FUEL_THEFT -> if (isActive) R.drawable.ic_reg_fuel_theft_filled else R.drawable.ic_reg_fuel_theft_outlined
    TriggerType.AVL_TRIGGER_TAG -> if (isActive) R.drawable.ic_reg_tag_filled else R.drawable.ic_reg_tag_outlined
    TriggerType.AVL_TRIGGER_TAG_ALARM -> if (isActive) R.drawable.ic_reg_tag_alarm_filled else R.drawable.ic_reg_tag_alarm_sos_outlined
    TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> if (isActive) R.drawable.ic_reg_maintenance_filled else R.drawable.ic_reg_maintenance_outlined
    TriggerType.AVL_TRIGGER_IDLING, TriggerType.AVL_TRIGGER_DOWNTIME -> if (isActive) R.drawable.ic_reg_idling_filled else R.drawable.ic_reg_idling_outlined
}

/**
 * Like toIconRes, this has no else, so every TriggerType constant needs a label before the file
 * compiles. The returned value is a string resource id, to be resolved against a Context by the
 * caller.
 */
@StringRes
internal fun TriggerType.toStringRes() = when (this) {
    TriggerType.AVL_TRIGGER_DRIVER -> R.string.notification_driver
    TriggerType.AVL_TRIGGER_TRAILER -> R.string.notification_trailer
    TriggerType.AVL_TRIGGER_GEOZONE -> R.string.notification_geofences_name
    // Speed-GIS triggers get the same label as plain speed triggers, matching their shared pin and
    // icon.
    TriggerType.AVL_TRIGGER_SPEED, TriggerType.AVL_TRIGGER_SPEED_GIS -> R.string.notification_speed
    TriggerType.AVL_TRIGGER_ALARM -> R.string.notification_alarm_name
    TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> R.string.notification_digital_input
    TriggerType.AVL_TRIGGER_MSG_PARAM -> R.string.notification_param_in_msg_name
    TriggerType.AVL_TRIGGER_SENSOR_VALUE -> R.string.notification_sensor_value
    TriggerType.AVL_TRIGGER_OUTAGE -> R.string.notification_outage
    TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> R.string.notification_route_control
    TriggerType.AVL_TRIGGER_SMS -> R.string.notification_sms
    TriggerType.AVL_TRIGGER_INTERPOSITION -> R.string.notification_interposition
    TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> R.string.notification_messages_counter
    TriggerType.AVL_TRIGGER_ADDRESS -> R.string.notification_address
    TriggerType.AVL_TRIGGER_FUEL_FILLING -> R.string.notification_fuel_filling
    TriggerType.AVL_TRIGGER_FUEL_THEFT -> R.string.notification_fuel_theft
    TriggerType.AVL_TRIGGER_TAG -> R.string.notification_tag
    TriggerType.AVL_TRIGGER_TAG_ALARM -> R.string.notification_tag_alarm
    TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> R.string.notification_service_intervals
    // Idling and downtime share the notification_idle_1 label, so both appear under one title.
    TriggerType.AVL_TRIGGER_IDLING, TriggerType.AVL_TRIGGER_DOWNTIME -> R.string.notification_idle_1
}
