/*
 * Decides whether to show the survey prompt, which follows the rate prompt: it needs that prompt
 * to have been turned off for good or put off, plus 2 days (172,800,000 ms) since the survey was
 * last put off.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class CheckSurveyDialog @Inject constructor(private val appSettings: AppSettingsRepository) {

    fun shouldShowSurveyDialog(): Boolean {
        if (appSettings.getNeverShowSurveyDialog() || appSettings.isAppWhiteLabeled()) {
            return false
        }

        val rateLaterDate: Long = appSettings.getRateLaterDate()
        val surveyLaterDate: Long = appSettings.getSurveyLaterDate()
        val nowMillis = System.currentTimeMillis()

        // With no survey-later date stored as 0, the difference is the whole current time, so only
        // the rate-prompt condition matters.
        if ((appSettings.getNeverShowRateDialog() || rateLaterDate != 0L) &&
            nowMillis - surveyLaterDate > MILLIS_SINCE_UPDATE
        ) {
            return true
        }

        return false
    }

    companion object {
        const val MILLIS_SINCE_UPDATE = 24 * 2 * 60 * 60 * 1000
    }
}
