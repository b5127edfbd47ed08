/*
 * Exception with an optional message; UseCase turns it into LocalExpirationFailure.
 */
package com.jalberix.wialon.domain.core

open class LocalExpiredException(message: String = "") : Exception(message)
