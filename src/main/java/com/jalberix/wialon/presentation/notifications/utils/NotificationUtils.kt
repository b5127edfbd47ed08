/*
 * Maps notification types to their message text and display name from string resources. It also
 * converts items and notification templates between domain entities and presentation models, in
 * both directions. The template conversions go through the item conversions for the attached units
 * or groups, so a template round trip also round-trips its items.
 */
package com.jalberix.wialon.presentation.notifications.utils

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

/**
 * The message text a new notification of this type sends (server macros such as %UNIT% are filled
 * in by the server when it triggers).
 */
fun Context.getTextForNotificationType(type: NotificationType): String = when (type) {
    // Only the five listed types get their own text; every other type falls back to the common
    // text.
    NotificationType.SOS -> getString(R.string.notification_text_alarm)
    NotificationType.GEOFENCES -> getString(R.string.notification_text_geofence)
    NotificationType.SPEED, NotificationType.SPEED_GIS -> getString(R.string.notification_text_speed)
    NotificationType.PARAMETER_IN_MESSAGE -> getString(R.string.notification_text_param_in_message)
    else -> getString(R.string.notification_text_common)
}

/** Display name of a notification type (also used for the video file tags); null when it has none. */
fun getNameForNotificationType(context: Context, type: NotificationType): String? {
    // The when has no else branch, so it must name every NotificationType. Adding a constant to
    // the enum breaks compilation here until it gets a branch.
    val resId = when (type) {
        // Some types share a name: SPEED with SPEED_GIS, and IDLE with IDLING.
        NotificationType.SPEED, NotificationType.SPEED_GIS -> R.string.notification_speed
        NotificationType.SOS -> R.string.notification_alarm_name
        NotificationType.PARAMETER_IN_MESSAGE -> R.string.notification_param_in_msg_name
        NotificationType.GEOFENCES -> R.string.notification_geofences_name
        NotificationType.DIGITAL_INPUT -> R.string.notification_digital_input
        NotificationType.SENSOR_VALUE -> R.string.notification_sensor_value
        NotificationType.OUTAGE -> R.string.notification_outage
        NotificationType.IDLE, NotificationType.IDLING -> R.string.notification_idle_1
        NotificationType.SMS -> R.string.notification_sms
        NotificationType.INTERPOSITION -> R.string.notification_interposition
        NotificationType.ADDRESS -> R.string.notification_address
        NotificationType.MESSAGES_COUNTER -> R.string.notification_messages_counter
        NotificationType.FUEL_FILLING -> R.string.notification_fuel_filling
        NotificationType.FUEL_THEFT -> R.string.notification_fuel_theft
        NotificationType.ROUTE_CONTROL -> R.string.notification_route_control
        NotificationType.DRIVER -> R.string.notification_driver
        NotificationType.TRAILER -> R.string.notification_trailer
        NotificationType.TAG -> R.string.notification_tag
        NotificationType.TAG_ALARM -> R.string.notification_tag_alarm
        NotificationType.SERVICE_INTERVALS -> R.string.notification_service_intervals
        // DOWNTIME has no name, so resId is null and the function returns null without calling
        // getString.
        NotificationType.DOWNTIME -> null
    }
    return resId?.let { context.getString(it) }
}

/**
 * The field names differ between layers: the domain unitsIds becomes the model's itemIds.
 */
fun Item.toModel(): ItemModel = ItemModel(id = id, name = name, iconUrl = iconUrl, isGroup = isGroup, itemIds = unitsIds)

/**
 * A null itemIds becomes an empty list, so the domain item never gets null unit ids, and an item
 * round trip turns null into empty.
 */
fun ItemModel.toDomainModel(): Item = Item(id = id, name = name, iconUrl = iconUrl, isGroup = isGroup, unitsIds = itemIds.orEmpty())

/** The resource id is not kept by the model; the repository sends the session's resource. */
fun NotificationTemplateModel.toDomainModel(): NotificationTemplate = NotificationTemplate(
    id = id,
    name = name,
    text = text,
    flags = flags,
    items = items.map { it.toDomainModel() },
    actions = actions,
    controlType = controlType,
    resourceId = 0L,
    controlParameters = controlParameters,
    userMeasureSistem = userMeasureSystem
)

fun Collection<NotificationTemplateModel>.toDomainModels(): List<NotificationTemplate> = map { it.toDomainModel() }

/**
 * A null name or text becomes an empty string, so the model's fields are never null. Converting
 * back keeps the empty strings rather than restoring null.
 */
fun NotificationTemplate.toModel(): NotificationTemplateModel = NotificationTemplateModel(
    id = id,
    name = name ?: "",
    text = text ?: "",
    flags = flags,
    items = items.map { it.toModel() },
    actions = actions,
    controlType = controlType,
    controlParameters = controlParameters,
    userMeasureSystem = userMeasureSistem
)

/**
 * Maps each template in the collection's iteration order; an empty collection gives an empty list.
 */
fun Collection<NotificationTemplate>.toPresentationModels(): List<NotificationTemplateModel> = map { it.toModel() }
