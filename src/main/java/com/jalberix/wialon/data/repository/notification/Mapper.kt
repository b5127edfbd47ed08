package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.StreamCameraData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings

fun Collection<NotificationData>.toDomain(userMeasure: Int): List<NotificationTemplate> {
    return this.map { it.toDomain(userMeasure) }
}

/**
 * A null name or text becomes an empty string. Items keep only their ids, with empty text fields
 * and false.
 */
fun NotificationData.toDomain(userMeasure: Int): NotificationTemplate {
    return NotificationTemplate(
        id = this.id,
        name = this.name ?: "",
        text = this.text ?: "",
        flags = this.flags,
        items = itemsIds.map { Item(it, "", "", false) },
        actions = this.actions.toString(),
        controlType = NotificationType.fromString(controlType),
        resourceId = this.resourceId,
        controlParameters = this.controlParameters.toString(),
        userMeasureSistem = userMeasure
    )
}

/**
 * The data message holds only a unit id, so the caller supplies the resolved unit.
 */
fun NotificationMessageData.toDomain(unit: Item): NotificationMessage {
    return NotificationMessage(
        userName = this.userName,
        userId = this.userId,
        unit = unit,
        text = this.text,
        notificationName = this.notificationName,
        time = this.time,
        formattedTime = this.formattedTime,
        latitude = this.latitude,
        longitude = this.longitude,
        serverHash = this.serverHash
    )
}

fun Collection<StreamCamera>.toData():List<StreamCameraData>{
    return this.map { it.toData() }
}

fun StreamCamera.toData():StreamCameraData{
    return StreamCameraData(id,name,isVisible,isEnabled,isMapVisibleOnFullScreen)
}

/**
 * The camera list is copied into a mutable list for the data model.
 */
fun UnitStreamsSettings.toData(): UnitStreamsSettingsData {
    return UnitStreamsSettingsData(isMainMapVisible,camerasList.toData().toMutableList())
}

/**
 * userName and unit must be set, because the !! operators throw NullPointerException when either
 * is null; only the unit's id is kept.
 */
fun NotificationMessage.toData(): NotificationMessageData {
    return NotificationMessageData(
        userName = this.userName!!,
        userId = this.userId,
        unitId = this.unit!!.id,
        text = this.text,
        notificationName = this.notificationName,
        time = this.time,
        formattedTime = this.formattedTime,
        latitude = this.latitude,
        longitude = this.longitude,
        serverHash = this.serverHash,
    )
}

fun Collection<NotificationTemplate>.toData(resourceId : Long): List<NotificationData> {
    return this.map { it.toData(resourceId) }
}

fun NotificationTemplate.toData(resourceId: Long): NotificationData {
    val unitIds = this.items.map { it.id }
    // actions must parse as a JSON array; any other text makes Gson throw here.
    val actionsJson = JsonParser().parse(actions).asJsonArray

    // A missing control type is written as an empty string.
    val controlTypeJson = this.controlType?.type ?: ""

    // Empty text and the literal "null", which toString gives for a null value, both mean no
    // parameters. Any other text must parse to a JSON object, because asJsonObject is applied
    // below.
    val controlParametersJson = if (controlParameters.isEmpty() || controlParameters == "null") {
        null
    } else {
        JsonParser().parse(controlParameters)
    }

    return NotificationData(
        id = this.id,
        name = this.name,
        text = this.text,
        flags = this.flags,
        actions = actionsJson,
        controlType = controlTypeJson,
        resourceId = resourceId,
        itemsIds = unitIds,
        controlParameters = controlParametersJson?.asJsonObject,
    )
}
