/*
 * Declares the remote password change, which takes the sid and may throw PasswordChangeException.
 */
package com.jalberix.wialon.data.repository.user

import com.jalberix.wialon.data.PasswordChangeException

interface UserRemote {

    @Throws(PasswordChangeException::class)
    fun changePassword(userId: Long, currentPassword: String, newPassword: String, sid: String)

}
