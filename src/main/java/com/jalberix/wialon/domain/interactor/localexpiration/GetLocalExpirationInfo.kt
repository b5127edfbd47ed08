/*
 * Builds a readable summary of a local expiration from the session repository: the user name, the
 * server time, the block date, the alert date and the reason. All three dates are formatted with
 * one pattern in the server's time zone. Any exception while reading stops further reads, and
 * every value not yet read keeps its default. A result is returned only while the repository's
 * logging flag is unset, and returning one sets that flag.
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

class GetLocalExpirationInfo @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<LocalExpirationInfo>() {

    override suspend fun run(): Either<Failure, LocalExpirationInfo> {
        var userName = "unknown"
        var serverTime = ""
        var blockDate = ""
        var alertDate = ""
        var reason = "unknown"
        try {
            // A null expiration date fails the run at once, before the logging flag is checked or
            // set.
            val dateOfLocalExpiration = sessionRepository.getDateOfLocalExpiration() ?: return left(Failure.UnknownFailure)
            val dateOfAlert = sessionRepository.getDateOfExpirationAlert()
            userName = sessionRepository.getUser().name
            val serverTimeWithZone = sessionRepository.getServerTimeWithZone()
            val timeZone = sessionRepository.getServerTimeWithZone().timeZone
            val dateFormat = SimpleDateFormat("d MMMM yyy, HH:mm:ss")
            dateFormat.timeZone = timeZone
            blockDate = dateFormat.format(dateOfLocalExpiration).toString()
            serverTime = dateFormat.format(serverTimeWithZone.timeInMs).toString()
            alertDate = dateFormat.format(dateOfAlert.first).toString()
            reason = dateOfAlert.second
        } catch (e: Exception) {
            // values that could not be read keep their defaults
        }

        // The flag is checked only after all reads, so a repeated run still queries the repository
        // but fails while the flag stays set.
        return if (sessionRepository.isAlreadyLoggingExpiration()) {
            left(Failure.UnknownFailure)
        } else {
            sessionRepository.setIsAlreadyLoggingExpiration(true)
            right(LocalExpirationInfo(userName, serverTime, blockDate, alertDate, reason))
        }
    }
}
