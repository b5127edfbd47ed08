/*
 * Reloads the messages for one notification name from the repository and returns the list it gives
 * back, wrapped as right.
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class RefreshNotificationMessages @Inject constructor(private val repository: NotificationRepository) : UseCase<List<NotificationMessage>>() {

    private var notificationName: String? = null
    private var loadCount: Int? = null

    /**
     * loadCount defaults to 200 when omitted. Both fields are non-null after this call, which run
     * relies on through its !! dereferences.
     */
    fun params(notificationName: String, loadCount: Int = 200): RefreshNotificationMessages {
        this.notificationName = notificationName
        this.loadCount = loadCount
        return this
    }

    /**
     * No Failure is produced here; whatever list the repository returns becomes the right value.
     */
    override suspend fun run(): Either<Failure, List<NotificationMessage>> = right(repository.refreshNotificationMessages(notificationName!!, loadCount!!))
}
