/*
 * Implements SessionRemote over SessionApi by building JSON request bodies from the companion's
 * key names and passing responses through checkError. Login by token and login by auth hash both
 * narrow the user's mobile-created unit ids to those also in the hosting-created set before
 * mapping with toData. Token login also tags Crashlytics with the user id. The other methods
 * create a locator link, delete a token, log out, check the session, and fetch or create a video
 * token. Every call uses url.getAuthUrl() except logout, which uses getApiUrl.
 */
package com.jalberix.wialon.remote.session

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.remote.api.BaseService
import org.json.JSONObject

class SessionService(
    private val sessionApi: SessionApi,
    private val url: UrlHelper
) : BaseService(), SessionRemote {

    override fun createLocatorUrl(time: Long, unitsIds: LongArray, sid: String): String {
        // Each unit id is copied into a JsonArray, and an empty unitsIds sends an empty items
        // array.
        val units = JsonArray()
        unitsIds.forEach {
            units.add(it)
        }
        val json = JsonObject().apply {
            addProperty(CALL_MODE, "create")
            addProperty(APP, "locator")
            addProperty(AT, 0)
            // time goes into "dur" unchanged, with "at" fixed at 0 and flags at 256.
            addProperty(DURATION, time)
            addProperty(FLAGS, 256)
            // p is a nested JSON document built with org.json and added as a string value, so the
            // server receives it as text, not as an object.
            addProperty(P, JSONObject().put("note", "").put("zones", 0).put("tracks", 0).toString())
            add(ITEMS, units)
        }
        val response = sessionApi.createLocatorUrl(
            url = url.getAuthUrl(),
            jsonBody = json.toString(),
            sid = sid
        )
        // The checked response is the locator link string returned to the caller.
        return checkError(response)
    }

    override fun loginToken(applicationId: String, appVersionCode: Long, token: String): SessionData {

        val jsonObject = JsonObject().apply {
            addProperty("token", token)
            addProperty("checkService", "wialon_mobile_client")
            addProperty(
                "appName",
                "mwca.$applicationId.os${Build.VERSION.SDK_INT}.v$appVersionCode"
            )
        }
        val sessionData = checkError(
            sessionApi.loginToken(
                url = url.getAuthUrl(),
                jsonBody = jsonObject.toString()
            )
        )
        // keep only mobile-created units that are also hosting-created
        if (sessionData.user.property?.mobileMonitoringUnitsCreatedIds != null) {
            // Mobile [1, 2, 3] with hosting [2, 3, 4] becomes [2, 3], in mobile order with
            // duplicates removed. A null hosting set empties the mobile list, and a null mobile
            // list is left as is.
            var mobileMonitoringUnitsCreatedIds: Set<Long> = emptySet()
            if (sessionData.user.property?.hostingMonitoringUnitsCreatedIds != null) {
                mobileMonitoringUnitsCreatedIds =
                    sessionData.user.property?.mobileMonitoringUnitsCreatedIds?.intersect(
                        sessionData.user.property!!.hostingMonitoringUnitsCreatedIds!!
                    )!!
            }
            sessionData.user.property?.mobileMonitoringUnitsCreatedIds =
                mobileMonitoringUnitsCreatedIds.toList()
        }
        // Runs after the narrowing and before mapping, and an exception from Crashlytics is caught
        // and printed, so it does not fail the login.
        try {
            FirebaseCrashlytics.getInstance().setUserId("${sessionData.user.id}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sessionData.toData()
    }

    override fun deleteToken(token: String, sid: String) {
        // Sends callMode "delete" with the token under "h"; the checked response is discarded.
        JsonObject().apply {
            addProperty(CALL_MODE, DELETE)
            addProperty(H, token)
        }.run {
            checkError(sessionApi.deleteToken(url.getAuthUrl(), toString(), sid))
        }
    }

    override fun loginAuthHash(appId: String, hash: String): SessionData {
        val sessionData = JsonObject().apply {
            addProperty("authHash", hash)
            addProperty("checkService", "wialon_mobile_client")
            addProperty("operateAs", "")
        }.run {
            checkError(sessionApi.loginAuthHash(url.getAuthUrl(), toString()))
        }
        // keep only mobile-created units that are also hosting-created
        if (sessionData.user.property?.mobileMonitoringUnitsCreatedIds != null) {
            // Same narrowing as in loginToken, but this path sets no Crashlytics user id.
            var mobileMonitoringUnitsCreatedIds: Set<Long> = emptySet()
            if (sessionData.user.property?.hostingMonitoringUnitsCreatedIds != null) {
                mobileMonitoringUnitsCreatedIds =
                    sessionData.user.property?.mobileMonitoringUnitsCreatedIds?.intersect(
                        sessionData.user.property!!.hostingMonitoringUnitsCreatedIds!!
                    )!!
            }
            sessionData.user.property?.mobileMonitoringUnitsCreatedIds =
                mobileMonitoringUnitsCreatedIds.toList()
        }
        return sessionData.toData()
    }

    override fun logout(sid: String) {
        // The logout response is not passed through checkError, unlike every other call here.
        sessionApi.logout(url.getApiUrl(), sid)
    }

    override fun checkSession(sid: String) {
        checkError(sessionApi.checkSession(url.getAuthUrl(), sid))
    }

    /**
     * Looks up a token for the video service first, and only an empty checked response triggers
     * creation with dur 0, at 0 and flags 9984. The create response then replaces the empty value
     * and is returned.
     */
    override fun getOrCreateVideoToken(userId: Long, sid: String): String {
        val json = JsonObject().apply {
            addProperty(APP, VIDEO_SERVICE)
        }
        var tokenResponse = checkError(sessionApi.getVideoToken(url.getAuthUrl(), json.toString(), sid))
        if (tokenResponse.isEmpty()) {
            val jsonForCreate = JsonObject().apply {
                addProperty(CALL_MODE, CREATE)
                addProperty(APP, VIDEO_SERVICE)
                addProperty(DURATION, 0)
                addProperty(AT, 0)
                addProperty(P, "{\"videoKey\":\"\"}")
                addProperty(FLAGS, 9984)
            }
            tokenResponse = checkError(sessionApi.createVideoToken(url.getAuthUrl(), jsonForCreate.toString(), sid))
        }
        return tokenResponse
    }

    companion object {
        private const val CALL_MODE = "callMode"
        private const val APP = "app"
        private const val AT = "at"
        private const val DURATION = "dur"
        private const val FLAGS = "fl"
        private const val P = "p"
        private const val ITEMS = "items"
        private const val DELETE = "delete"
        private const val CREATE = "create"
        private const val H = "h"
        /**
         * Unlike the private keys above, VIDEO_SERVICE is public, so code outside this class can
         * refer to it.
         */
        const val VIDEO_SERVICE = "Video service"
    }
}
