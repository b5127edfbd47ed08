/*
 * Unwraps a RemoteResponse for subclasses: the result is returned when no error is set, and
 * otherwise the error is thrown.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.data.EnterpriseException

/**
 * Base of the remote services: an error answer becomes an EnterpriseException with the server's
 * code and reason, so the data layer can re-login (code 1) or leave to the accounts (4, 7, 8).
 */
open class BaseService {

    @Suppress("UNCHECKED_CAST")
    protected fun <T> checkError(response: RemoteResponse<T>): T {
        response.error?.let { throw EnterpriseException(it.code, it.message) }
        return response.result as T
    }

    /**
     * Without JvmName, the extension and the member would compile to the same JVM signature.
     */
    @JvmName("checkErrorOf")
    protected fun <T> RemoteResponse<T>.checkError(): T = this@BaseService.checkError(this)
}
