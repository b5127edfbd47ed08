/*
 * Fetches the most recently added message for the current session user and returns it wrapped as a
 * success.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class GetLastAddedUserMessage @Inject constructor(private val session: SessionRepository,
                                                  private val userMessagesRepository: UserMessagesRepository) : UseCase<UserMessage>() {

    /**
     * The result is always right: the repository value is wrapped directly, so an exception from
     * getLasAddedUserMessage or getUserId is not turned into a Failure here and leaves run as an
     * exception.
     */
    override suspend fun run(): Either<Failure, UserMessage> {
        return right(userMessagesRepository.getLasAddedUserMessage(session.getUserId()))
    }

}
