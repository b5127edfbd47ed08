/*
 * DataException subtype for invalid data; its code always stays zero.
 */
package com.jalberix.wialon.data

class InvalidDataException(message: String = "", cause: Throwable? = null) :
    DataException(message = message, cause = cause)
