/*
 * Sends a report/export_result request as a POST to the ajax.html endpoint with the given params
 * JSON and session id, and returns the response body as raw bytes.
 */
package com.jalberix.wialon.remote.api.reports

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse

internal class ExportPdfReportCall(private val endpoint: String,
                        private val api: ReportsApiImpl,
                        private val paramsJson: String,
                        private val sid: String
) : () -> RemoteResponse<ByteArray> {

    override fun invoke(): RemoteResponse<ByteArray> {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params()
        params.put("svc", "report/export_result")
        params.put("params", paramsJson)
        params.put("sid", sid)
        // The export may take long, so the long time-out client is used.
        val response = api.client.callPost(url, params, useLongTimeOutClient = true)
        if (!response.isSuccessful) {
            api.throwNetworkException(response)
        }
        // A missing body yields an empty array, so callers get a zero-length result instead of
        // null.
        return RemoteResponse(response.body?.bytes() ?: ByteArray(0))
    }

}
