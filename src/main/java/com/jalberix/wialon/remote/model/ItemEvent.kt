package com.jalberix.wialon.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** One event of avl_evts: the item id, the event type (m, u, d) and its data. */
class ItemEvent(
    @SerializedName("i") val itemId: Long,
    @SerializedName("t") val type: String,
    @SerializedName("d") val data: JsonElement?
)
