/*
 * Carries a code and a reason text; the inherited Exception message is null.
 */
package com.jalberix.wialon.data

class PasswordChangeException(val code: Int = 0, val reason: String) : Exception()
