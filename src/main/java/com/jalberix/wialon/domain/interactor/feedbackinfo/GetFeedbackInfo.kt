/*
 * Builds a FeedbackInfo in one pass from the session's current user, the app settings and the
 * current clock, and returns it as a success. The platform is always the fixed text Android.
 */
package com.jalberix.wialon.domain.interactor.feedbackinfo

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class GetFeedbackInfo @Inject constructor(
        private val sessionRepository: SessionRepository,
        private val appSettingsRepository: AppSettingsRepository)
    : UseCase<FeedbackInfo>() {

    override suspend fun run(): Either<Failure, FeedbackInfo> {

        val osVersion = appSettingsRepository.getOsVersion()
        val userName = sessionRepository.getUser().name
        val appVersion = appSettingsRepository.getVersionName()
        // Locale.US keeps the month abbreviation in English whatever the device language. Each
        // format call creates its own Date, so the two strings are taken at slightly different
        // instants.
        val dateYearMonth = SimpleDateFormat("yyyy-MMM", Locale.US).format(Date())
        val dateMonthDay = SimpleDateFormat("dd-MMM", Locale.US).format(Date())
        val userUniqueId = appSettingsRepository.getUserUniqueId()
        // getUser is called twice, so the name and the map layer each come from whatever user the
        // session holds at that call.
        val currentMapLayer = sessionRepository.getUser().settings.currentMapLayer

        return right(FeedbackInfo(userName,
                        userUniqueId,
                            "Android",
                                appVersion,
                                    osVersion,
                                        currentMapLayer,
                                            dateYearMonth,
                                                dateMonthDay))
    }
}
