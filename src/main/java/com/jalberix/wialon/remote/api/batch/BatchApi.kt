/*
 * Sends the requests a BatchBuilder collected, along with the session id, and returns the Batch or
 * the server's error as a RemoteResponse.
 */
package com.jalberix.wialon.remote.api.batch

import com.jalberix.wialon.remote.api.RemoteResponse

interface BatchApi {

    /** Sends all requests of the builder as one core/batch call. */
    fun batch(url: String, builder: BatchBuilder, sid: String): RemoteResponse<Batch>
}
