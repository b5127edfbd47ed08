/*
 * Stand-ins for the two analytics backends (Firebase Analytics and Flurry), whose libraries no
 * registry here serves. They send nothing anywhere: while analytics is enabled each call is written
 * to the log, so the app's AnalyticsService runs as it does with the real backends.
 */
package com.jalberix.wialon.remote.analytics

import android.content.Context
import android.util.Log
import com.jalberix.wialon.data.repository.analytics.AnalyticsApi

open class LoggingAnalytics(private val tag: String, private val isEnabled: Boolean) : AnalyticsApi {
    override fun postEvent(event: String, parameter: String?, value: String?) =
        log("event $event ${parameter.orEmpty()}=${value.orEmpty()}")

    override fun setUserId(userId: String) = log("user id $userId")

    override fun setUserProperty(propertyName: String, value: String) = log("user property $propertyName=$value")

    override fun trackScreen(screenName: String, start: Boolean) =
        log("screen $screenName ${if (start) "start" else "stop"}")

    private fun log(text: String) {
        if (isEnabled) Log.d(tag, text)
    }
}

class FirebaseAnalytics(context: Context, isEnabled: Boolean) : LoggingAnalytics("FirebaseAnalytics", isEnabled)

class FlurryAnalytics(context: Context, isEnabled: Boolean, isLocal: Boolean, isWhitelabel: Boolean) :
    LoggingAnalytics("FlurryAnalytics", isEnabled)
