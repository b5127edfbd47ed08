/*
 * Base data-layer exception with an integer code (default zero), a message and a cause.
 */
package com.jalberix.wialon.data

open class DataException(
    val code: Int = 0,
    message: String = "",
    cause: Throwable? = null
) : Exception(message, cause)
