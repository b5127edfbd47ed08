/*
 * Subclasses implement parse and share the Gson instance; the no-argument constructor supplies a
 * default Gson.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Turns one JSON answer (a whole response or one element of a batch answer) into a RemoteResponse.
 */
abstract class ResponseParser<T>(val gson: Gson) {

    constructor() : this(Gson())

    abstract fun parse(je: JsonElement?): RemoteResponse<T>
}
