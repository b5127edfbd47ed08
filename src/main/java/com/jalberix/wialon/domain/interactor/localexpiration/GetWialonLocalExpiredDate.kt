/*
 * Decides whether a local expiration should be reported. It does so only when an expiration date
 * exists and more than one day has passed since the last alert. It then returns whether that date
 * is before the server time, together with the date formatted in the server time zone.
 */
package com.jalberix.wialon.domain.interactor.localexpiration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import java.text.SimpleDateFormat

import javax.inject.Inject

class GetWialonLocalExpiredDate @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Pair<Boolean, String>>() {

    override suspend fun run(): Either<Failure, Pair<Boolean, String>> {
        val dateOfLocalExpiration = sessionRepository.getDateOfLocalExpiration()
        val dateOfLastLocalExpirationAlert = sessionRepository.getDateOfLastLocalExpirationAlert()
        val currentTimeInMs = sessionRepository.getServerTimeWithZone().timeInMs
        // The constant is 86,400,000 ms. With the last alert at 1,000 and server time 86,401,000,
        // exactly one day has passed, which is not more, so the run fails.
        val moreThanDay = (currentTimeInMs - dateOfLastLocalExpirationAlert) > 24 * 60 * 60 * 1000
        return if (dateOfLocalExpiration != null && moreThanDay) {
            val timeZone = sessionRepository.getServerTimeWithZone().timeZone
            val dateFormat = SimpleDateFormat("d MMMM yyy")
            dateFormat.timeZone = timeZone
            // The date counts as expired only when it is strictly earlier than the server time.
            val isExpired = dateOfLocalExpiration < currentTimeInMs
            right(Pair(isExpired, dateFormat.format(dateOfLocalExpiration).toString()))
        } else {
            left(Failure.UnknownFailure)
        }
    }
}
