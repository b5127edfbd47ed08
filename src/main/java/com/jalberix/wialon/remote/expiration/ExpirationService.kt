package com.jalberix.wialon.remote.expiration

import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.remote.api.BaseService

/**
 * This is the specific service class which implements ExpirationRemote interface.
 *
 * @param expirationApi used to load expiration data
 * @param urlHelper used to obtain url
 *
 * @see BaseService
 * @see ExpirationRemote
 */
class ExpirationService(
    private val expirationApi: ExpirationApi,
    private val urlHelper: UrlHelper
) : BaseService(), ExpirationRemote {

    /**
     * Values for the "type" request parameter; only the detailed variant is sent by this service.
     */
    companion object {
        const val TYPE_MINIMAL_INFORMATION = 1
        const val TYPE_DETAILED_INFORMATION = 2
    }

    /**
     * Detailed information is requested so the response carries the settings and day counters the
     * parser needs.
     */
    override fun loadExpirationData(sid: String): ExpirationData {
        val params = JsonObject().apply {
            addProperty("type", TYPE_DETAILED_INFORMATION)
        }
        // An error reported in the response is turned into a failure here instead of being
        // returned as data.
        return checkError(
            expirationApi.loadExpirationData(
                urlHelper.getApiUrl(),
                params.toString(),
                sid
            )
        )
    }
}
