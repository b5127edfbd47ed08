/*
 * Builds the form parameters for one ajax call, posts them through ApiClient and checks the HTTP
 * status before handing the response back.
 */
package com.jalberix.wialon.remote.api

import okhttp3.Response

/**
 * Posts one ajax request ({endpoint}/wialon/ajax.html?svc=…, form body params and sid) and returns
 * the response; a non-2xx status becomes the matching network exception.
 */
internal fun ApiClient.postAjax(
    endpoint: String,
    svc: String,
    paramsJson: String?,
    sid: String?,
    useLongTimeOutClient: Boolean = false
): Response {
    val params = ApiClient.Params().apply {
        put("svc", svc)
        // Null params or sid are left out of the form entirely rather than sent empty.
        if (paramsJson != null) put("params", paramsJson)
        if (sid != null) put("sid", sid)
    }
    val response = callPost("$endpoint/wialon/ajax.html", params, useLongTimeOutClient = useLongTimeOutClient)
    if (!response.isSuccessful) {
        BaseApi().throwNetworkException(response)
    }
    // The caller owns the returned OkHttp response and must close it.
    return response
}
