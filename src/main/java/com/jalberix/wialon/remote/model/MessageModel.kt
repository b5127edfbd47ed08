package com.jalberix.wialon.remote.model

/** The unit's last message ("lmsg"): its type ("ud" = data) and time. */
class MessageModel(
    var type: String? = null,
    var time: Long? = null
)
