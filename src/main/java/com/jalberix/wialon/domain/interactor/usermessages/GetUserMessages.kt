/*
 * Loads the current user's messages through the repository, using a refresh flag that must be set
 * with params before run. params stores the flag on the instance and returns that instance for
 * chaining, so one instance keeps only the last flag given.
 */
package com.jalberix.wialon.domain.interactor.usermessages

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class GetUserMessages @Inject constructor(private val session: SessionRepository,
                                          private val userMessagesRepository: UserMessagesRepository) : UseCase<List<UserMessage>>() {

    /**
     * Null until params is called; run treats null as unset.
     */
    private var refresh: Boolean? = null

    fun params(refresh: Boolean): GetUserMessages {
        this.refresh = refresh
        return this
    }

    /**
     * With refresh set, it is passed to getCachedUserMessages with the session's user id and sid,
     * and the list comes back as right. Without it, run returns left(Failure.UnknownFailure) and
     * never calls the repository.
     */
    override suspend fun run(): Either<Failure, List<UserMessage>> {
        return refresh?.let {
            right(userMessagesRepository.getCachedUserMessages(it, session.getUserId(), session.getSid()))
        } ?: left(Failure.UnknownFailure)
    }
}
