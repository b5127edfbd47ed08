/*
 * Decodes the packed track text into data-layer Points with Gson.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.item.Point

object MessagesParser {

    /** The packed track text: a JSON array of points {"timeMs","y","x"}. */
    fun parse(messages: String): List<Point> {
        // Blank text means no track, so no parse is attempted.
        if (messages.isBlank()) return emptyList()
        // The anonymous TypeToken keeps the List<Point> element type, which erasure would
        // otherwise lose. Gson can return null, for example for the text "null", and that also
        // becomes an empty list.
        return Gson().fromJson<List<Point>>(messages, object : TypeToken<List<Point>>() {}.type) ?: emptyList()
    }
}
