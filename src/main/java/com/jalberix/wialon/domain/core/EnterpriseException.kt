/*
 * Exception carrying a numeric code, defaulting to 0, beside its message.
 */
package com.jalberix.wialon.domain.core

open class EnterpriseException(val code: Int = 0, message: String = "") : Exception(message)
