/*
 * Describes a notification setup: name, text, flags, items, actions, control type and parameters,
 * with most fields mutable.
 */
package com.jalberix.wialon.domain.entities

/**
 * userMeasureSistem defaults to 1 when not passed.
 */
data class NotificationTemplate(
        val id: Long,
        val name: String?,
        val text: String?,
        var flags: Int,
        var items: List<Item>,
        var actions: String,
        var controlType: NotificationType?,
        var resourceId: Long,
        var controlParameters: String,
        var userMeasureSistem: Int = 1
)
