package com.jalberix.wialon.remote.model

/** The "p" part of a notification message sent to a mobile application. */
class NotificationMessage(
    var userName: String? = null,
    var userId: Long? = null,
    var unitId: Long? = null,
    var text: String? = null,
    var notificationName: String? = null,
    var time: Long? = null,
    var formattedTime: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
