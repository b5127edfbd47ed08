/*
 * Password change; it returns nothing, so a rejected password must surface as an exception.
 */
package com.jalberix.wialon.domain.repository

interface UserRepository {
    fun changePassword(userId: Long, currentPassword: String, newPassword: String)
}
