/*
 * Holds a parsed login answer and converts it to SessionData. Every field goes across unchanged
 * except the user, which toUserData builds together with the optional features.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.remote.item.toUserData
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Item

/** The login answer: the new session, the addresses to use with it and the signed-in user. */
class LoginModel(
    val sessionId: String,
    val ajaxVersion: String,
    val localVersion: String,
    val sessionStartTime: Long,
    val user: Item,
    val baseUrl: String?,
    val videoApiUrl: String?,
    val gisSessionId: String?,
    val gisGeocode: String?,
    val gisRender: String?,
    val features: Features?
) {
    /**
     * The arguments are positional and must keep SessionData's order; features is not kept as a
     * field of its own and only shapes the user.
     */
    fun toData(): SessionData = SessionData(
        sessionId,
        ajaxVersion,
        localVersion,
        sessionStartTime,
        user.toUserData(features),
        baseUrl,
        videoApiUrl,
        gisSessionId,
        gisGeocode,
        gisRender
    )
}
