package com.jalberix.wialon.remote.parser.history

/** A registered event message of messages/load_interval. */
class RegisteredEvent(
    var time: Long? = null,
    var text: String? = null,
    var triggerType: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
