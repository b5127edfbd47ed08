/*
 * Changes a user's password by forwarding the request to UserRemote with the sid read from
 * SessionLocal. A PasswordChangeException is converted into its domain form before being rethrown.
 */
package com.jalberix.wialon.data.repository.user

import com.jalberix.wialon.data.PasswordChangeException
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.domain.repository.UserRepository

class UserDataRepository(
    private val sessionLocal: SessionLocal,
    private val userRemote: UserRemote
) : UserRepository {

    override fun changePassword(userId: Long, currentPassword: String, newPassword: String) {
        try {
            userRemote.changePassword(userId, currentPassword, newPassword, sessionLocal.getSid())
        } catch (e: PasswordChangeException) {
            // Only PasswordChangeException is converted; any other exception passes through
            // unchanged.
            throw e.toDomain()
        }
    }
}
