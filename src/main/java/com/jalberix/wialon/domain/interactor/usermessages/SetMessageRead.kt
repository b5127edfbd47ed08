/*
 * Marks one user message as read for the current session user. params stores the message id on the
 * instance and returns that instance for chaining; run reads the id, so params must be called
 * first on the same instance.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class SetMessageRead @Inject constructor(private val session: SessionRepository,
                                         private val userMessagesRepository: UserMessagesRepository) : UseCase<Unit>() {

    /**
     * Null means no message has been chosen yet.
     */
    private var messageId: Int? = null

    fun params(messageId: Int): SetMessageRead {
        this.messageId = messageId
        return this
    }

    /**
     * With an id, calls setUserMessageRead with the session user id and sid, drops any value it
     * returns, and yields right(Unit). With a null id, it returns left(Failure.UnknownFailure) and
     * does not call the repository.
     */
    override suspend fun run(): Either<Failure, Unit> {
        return messageId?.let {
            userMessagesRepository.setUserMessageRead(it, session.getUserId(), session.getSid())
            right(Unit)
        } ?: left(Failure.UnknownFailure)
    }

}
