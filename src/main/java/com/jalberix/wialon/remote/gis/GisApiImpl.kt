/*
 * Reverse-geocodes by posting params to the geocoding url and parsing the address list from the
 * answer, all inside BaseApi's withTry.
 */
package com.jalberix.wialon.remote.gis

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.item.parseGetAddressResponse

class GisApiImpl(
    private val client: ApiClient
) : BaseApi(), GisApi {

    /** Posts the parameters as a form (the coordinates are raw JSON text, unfit for a query). */
    override fun getAddress(url: String, params: ApiClient.Params): RemoteResponse<List<String>> = withTry {
        val response = client.callPost(url, params)
        // A status outside 200–299 goes to throwNetworkException instead of the parser.
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseGetAddressResponse(response)
    }
}
