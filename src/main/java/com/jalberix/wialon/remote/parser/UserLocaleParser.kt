/*
 * Reads a user's locale settings: after any server error is returned, a non-null answer is mapped
 * whole onto UserLocaleResponse by Gson, and a JSON null answer becomes an empty Error.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.UserLocaleResponse
import com.jalberix.wialon.remote.model.Error

class UserLocaleParser(gson:Gson):ResponseParser<UserLocaleResponse>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<UserLocaleResponse> {
        parseError(je)?.let {
            return RemoteResponse(it)
        }
        je!!.let { json ->
            if (!json.isJsonNull) {
                // Field mapping rests on UserLocaleResponse's declared fields; Gson ignores answer
                // keys with no matching field.
                val  userLocaleResponse: UserLocaleResponse = gson.fromJson<UserLocaleResponse>(json, object : TypeToken<UserLocaleResponse>() {}.type)
                return RemoteResponse(userLocaleResponse)
            } else {
                return RemoteResponse(Error())
            }
        }
    }

}
