/*
 * Declares reverse geocoding: the service at url turns the coordinates in params into address
 * strings.
 */
package com.jalberix.wialon.remote.gis

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse

interface GisApi {

    /** One address per coordinate of the request, in the same order. */
    fun getAddress(url: String, params: ApiClient.Params): RemoteResponse<List<String>>
}
