/*
 * Holds one session's ID, versions, start time and user, plus optional URL and session strings.
 */
package com.jalberix.wialon.data.model

class SessionData(
    var sessionId: String, var ajaxVersion: String, var localVersion: String,
    var sessionStartTime: Long, var user: UserData, var baseUrl: String?,
    var videoApiUrl: String?, var gisSessionId: String?, var gisGeocode: String?,
    var gisRender: String?
)
