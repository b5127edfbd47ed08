/*
 * DataException subtype for load failures that passes code, message and cause through.
 */
package com.jalberix.wialon.data

class LoadDataException(code: Int = 0, message: String = "", cause: Throwable? = null) :
    DataException(code = code, message = message, cause = cause)
