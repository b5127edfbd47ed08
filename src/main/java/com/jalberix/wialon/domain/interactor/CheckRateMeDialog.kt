/*
 * Decides whether to show the rate-me prompt from dates stored in the settings repository, and
 * records the install or update date the first time it sees it missing, so each call can both read
 * and write settings.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class CheckRateMeDialog @Inject constructor(private val appSettings: AppSettingsRepository) {
    fun shouldShowRateMeDialog(): Boolean {
        // An opt-out or a white-labeled build returns false before any date is read or written.
        if (appSettings.getNeverShowRateDialog() || appSettings.isAppWhiteLabeled()) {
            return false
        }

        val isFirstStart = appSettings.isFirstStart()
        val firstInstallDate: Long = appSettings.getFirstInstallDate()
        val lastUpdateDate: Long = appSettings.getLastUpdateDate()
        val rateLaterDate: Long = appSettings.getRateLaterDate()

        val nowMillis = System.currentTimeMillis()
        // Only the first matching branch runs; for example, a rate-later date stored 4 days ago
        // gives 345,600,000 > 259,200,000, so the result is true whatever the install date is.
        when {
            isFirstStart -> {
                appSettings.setFirstInstallDate(System.currentTimeMillis())
            }
            rateLaterDate != 0L && nowMillis - rateLaterDate > MILLIS_SINCE_UPDATE -> {
                return true
            }
            firstInstallDate != 0L && nowMillis - firstInstallDate > MILLIS_SINCE_FRESH_INSTALL && rateLaterDate == 0L -> {
                return true
            }
            // With no install date, the first call only records the update date and returns false,
            // and a later call returns true once more than 3 days have passed, unless rate-later
            // was chosen.
            firstInstallDate == 0L -> {
                if (lastUpdateDate == 0L) {
                    appSettings.setLastUpdateDate(System.currentTimeMillis())
                } else if (nowMillis - lastUpdateDate > MILLIS_SINCE_UPDATE && rateLaterDate == 0L) {
                    return true
                }
            }
        }

        return false
    }

    companion object {
        /**
         * These are 3 days (259,200,000 ms) and 7 days (604,800,000 ms); both fit in Int and widen
         * to Long when compared.
         */
        const val MILLIS_SINCE_UPDATE = 24 * 3 * 60 * 60 * 1000
        const val MILLIS_SINCE_FRESH_INSTALL = 24 * 7 * 60 * 60 * 1000
    }
}
