/*
 * Holds one user notification that Gson fills from the short JSON keys id, t, d, h and s. isRead
 * and userId have no serialized name, so Gson matches them by their own names.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

class UserNotificationModel(
        @field:SerializedName("id")
        var id: Int? = null,
        @field:SerializedName("t")
        var creationTime: Long? = null,
        @field:SerializedName("d")
        var messageContents: MessageContents? = null,
        @field:SerializedName("h")
        var h: String? = null,
        @field:SerializedName("s")
        var s: String? = null,
        var isRead: Boolean,
        var userId: Long? = null
)
