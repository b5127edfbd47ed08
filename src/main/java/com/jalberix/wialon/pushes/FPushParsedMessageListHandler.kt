/*
 * Adapts the unread-notifications result into a callback: a failure is ignored, and a successful
 * list is passed with the already parsed message to the presenter's handleNotification.
 */
package com.jalberix.wialon.pushes

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.NotificationMessage

class FPushParsedMessageListHandler(private val presenter: FPushPresenter, private val parsedMessage: NotificationMessage) :
        Function1<Either<Failure, List<NotificationMessage>>, Unit> {
    override fun invoke(it: Either<Failure, List<NotificationMessage>>) {
        it.either({},
                { list -> presenter.handleNotification(list, parsedMessage) })
    }

}
