/*
 * Fans every analytics call out to a Firebase backend and a Flurry backend, so callers use a
 * single AnalyticsApi. Each method passes its arguments on unchanged to both backends, in list
 * order.
 */
package com.jalberix.wialon.remote.analytics

import android.content.Context
import com.jalberix.wialon.data.repository.analytics.AnalyticsApi

class AnalyticsService(
    context: Context,
    isEnabled: Boolean,
    isLocal: Boolean,
    isWhitelabel: Boolean
) : AnalyticsApi {

    /**
     * Both backends get the same enabled flag, and only the Flurry one also receives the local and
     * whitelabel flags.
     */
    private var analytics = listOf<AnalyticsApi>(
        FirebaseAnalytics(context, isEnabled),
        FlurryAnalytics(context, isEnabled, isLocal, isWhitelabel)
    )

    override fun trackScreen(screenName: String, start: Boolean) {
        analytics.forEach { it.trackScreen(screenName, start) }
    }

    override fun setUserId(userId: String) {
        analytics.forEach { it.setUserId(userId) }
    }

    override fun setUserProperty(propertyName: String, value: String) {
        analytics.forEach { it.setUserProperty(propertyName, value) }
    }

    override fun postEvent(event: String, parameter: String?, value: String?) {
        analytics.forEach {
            it.postEvent(event, parameter, value)
        }
    }
}
