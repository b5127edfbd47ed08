/*
 * Forwards analytics events, the user id and screen views to AnalyticsApi, and derives user
 * properties from session and settings data. setUserProperties buckets the monitored unit count
 * and the hours since its previous run, then stores the current time, so each run measures from
 * the last one. trackScreen keeps the current screen in lastTrackedScreen to pair start and end
 * calls.
 */
package com.jalberix.wialon.data.repository.analytics

import android.content.Context
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.utils.getScreenResolutionForAnalytics
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsDataRepository @Inject constructor(
    private val analyticsApi: AnalyticsApi,
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val context: Context
) : AnalyticsRepository {

    override fun postEvent(event: AnalyticsEvent) {
        analyticsApi.postEvent(event.event, event.parameter, event.value)
    }

    override fun setUserId(userId: String) {
        analyticsApi.setUserId(userId)
    }

    override fun setUserProperties() {
        analyticsApi.setUserId(sessionLocal.getUserName())

        val unitCount =
            sessionLocal.getMonitoringUnitIds(
                sessionLocal.isHostingMonitoringMode(),
                appSettingsLocal.isUnitsMonitoringMode()
            ).count()

        // For example, 7 units gives "medium", and 51 or more gives "big".
        val unitCountProperty = when (unitCount) {
            0 -> "empty"
            in 1..5 -> "small"
            in 6..50 -> "medium"
            in 51..Int.MAX_VALUE -> "big"
            else -> "-1"
        }

        analyticsApi.setUserProperty("user_unit_list_count", unitCountProperty)

        // A failed resolution lookup is printed and skipped, so the later properties are still
        // set.
        try {
            analyticsApi.setUserProperty("user_resolution", getScreenResolutionForAnalytics(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val currentDate = System.currentTimeMillis()
        val lastLoginDate = appSettingsLocal.lastPostLoginDate

        // Zero means no earlier run stored a date, so the visits property is skipped; the date is
        // still saved below.
        if (lastLoginDate != 0L) {
            // Whole hours by truncating division: 30 hours gives "1_3_days", 24 h 59 min gives 24
            // and "everyday", and a negative gap gives "-1".
            val diff = (currentDate - lastLoginDate) / 1000 / 60 / 60
            val userVisitType = when (diff) {
                in 0..24 -> "everyday"
                in 25..72 -> "1_3_days"
                in 73..Int.MAX_VALUE -> "3_plus_days"
                else -> "-1"
            }
            analyticsApi.setUserProperty("user_visits", userVisitType)
        }

        appSettingsLocal.setLastPostLoginDate(currentDate)
    }

    var lastTrackedScreen: String? = null

    /**
     * The first screen only starts; a different screen ends the previous one before it starts;
     * repeating the current screen sends nothing.
     */
    override fun trackScreen(screenName: String) {
        if (lastTrackedScreen == null) {
            analyticsApi.trackScreen(screenName, true)
            lastTrackedScreen = screenName
        } else if (lastTrackedScreen != screenName) {
            analyticsApi.trackScreen(lastTrackedScreen!!, false)
            analyticsApi.trackScreen(screenName, true)
            lastTrackedScreen = screenName
        }
    }

}
