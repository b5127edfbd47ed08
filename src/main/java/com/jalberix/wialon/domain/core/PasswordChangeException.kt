/*
 * Exception holding a code and a reason; UseCase passes the reason into CouldNotChangePassword.
 */
package com.jalberix.wialon.domain.core

class PasswordChangeException(val code: Int = 0, val reason: String) : Exception()
