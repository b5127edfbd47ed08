/*
 * Carries one notification's text, time, optional unit and coordinates, plus mutable display
 * fields formattedTime and isSelected.
 */
package com.jalberix.wialon.domain.entities

data class NotificationMessage(
        val userName: String? = null,
        val userId: Long,
        val unit: Item? = null,
        val text: String,
        val notificationName: String,
        val time: Long,
        var formattedTime: String? = null,
        val latitude: Double?,
        val longitude: Double?,
        val serverHash: Int,
        var isSelected: Boolean = false
)
