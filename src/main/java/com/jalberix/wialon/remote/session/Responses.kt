/*
 * Parses login and token answers into RemoteResponse. A server error answer is returned as that
 * error, and an answer of the wrong shape becomes an empty Error. Otherwise the needed fields are
 * read through check, whose null result the code treats as absent.
 */
package com.jalberix.wialon.remote.session

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

/** A login answer; the session id and the user are required, the addresses are optional. */
internal fun parseLoginResponse(response: Response): RemoteResponse<LoginModel> {
    val gson = Gson()
    val je = response.body?.toJsonTree()
    parseError(je)?.let { return RemoteResponse(it) }
    // A non-object answer, such as an array, is treated as an error.
    if (!je!!.isJsonObject) return RemoteResponse(Error())
    val jo = je.asJsonObject
    val sessionId = jo.check("sessionId") { it.asString }
    val user = jo.check("user") { it.asJsonObject }
    // An empty session id counts as missing; without both a session id and a user object, no
    // LoginModel is built.
    if (sessionId.isNullOrEmpty() || user == null) return RemoteResponse(Error())
    // Optional text fields fall back to "" and the start time to 0, while the addresses, GIS
    // fields and features stay null when absent.
    return RemoteResponse(
        LoginModel(
            sessionId = sessionId,
            ajaxVersion = jo.check("ajaxVersion") { it.asString } ?: "",
            localVersion = jo.check("localVersion") { it.asString } ?: "",
            sessionStartTime = jo.check("sessionStartTime") { it.asLong } ?: 0L,
            user = parseItem(gson, user),
            baseUrl = jo.check("baseUrl") { it.asString },
            videoApiUrl = jo.check("videoApiUrl") { it.asString },
            gisSessionId = jo.check("gisSessionId") { it.asString },
            gisGeocode = jo.check("gisGeocode") { it.asString },
            gisRender = jo.check("gisRender") { it.asString },
            features = jo.check("features") { gson.fromJson(it, Features::class.java) }
        )
    )
}

/** A token answer of token/update: the token object, whose hash is "h". */
internal fun parseTokenResponse(je: JsonElement?): RemoteResponse<String> {
    parseError(je)?.let { return RemoteResponse(it) }
    // A non-object answer, or one without a readable "h", gives an Error.
    val hash = (je as? JsonObject)?.check("h") { it.asString } ?: return RemoteResponse(Error())
    return RemoteResponse(hash)
}

/** The hash of the first token of token/list, or "" when there is none. */
internal fun parseTokenListResponse(je: JsonElement?): RemoteResponse<String> {
    parseError(je)?.let { return RemoteResponse(it) }
    if (!je!!.isJsonArray) return RemoteResponse(Error())
    // Entries that are not objects or lack "h" are skipped, so [{"x":1},{"h":"ab"}] gives "ab". An
    // empty or all-skipped list gives "" as a success, not an error.
    val first = je.asJsonArray.firstOrNull { it.isJsonObject && it.asJsonObject.has("h") }
    return RemoteResponse(first?.asJsonObject?.get("h")?.asString ?: "")
}
