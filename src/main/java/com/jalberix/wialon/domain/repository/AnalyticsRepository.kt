/*
 * Declares the analytics calls for user identity and properties, event posting and screen
 * tracking.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AnalyticsEvent

interface AnalyticsRepository {
    fun setUserProperties()
    fun setUserId(userId: String)
    fun postEvent(event: AnalyticsEvent)
    fun trackScreen(screenName: String)
}
