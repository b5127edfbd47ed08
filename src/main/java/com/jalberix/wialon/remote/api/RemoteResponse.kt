/*
 * The private primary constructor means a response is built only from a value or from an Error, so
 * error is non-null exactly when the call failed.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.remote.model.Error

/**
 * The outcome of one server call: either the parsed result or the error the server answered.
 */
class RemoteResponse<T> private constructor(val result: T?, val error: Error?) {

    constructor(data: T) : this(data, null)

    constructor(error: Error) : this(null, error)
}
