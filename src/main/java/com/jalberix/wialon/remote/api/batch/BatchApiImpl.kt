/*
 * Sends every request queued in a BatchBuilder as a single core/batch POST and turns the answer
 * into a Batch. The builder is used twice: build() gives the request text that is sent, and
 * builder.batch parses the answer array. Both steps therefore need the same builder.
 */
package com.jalberix.wialon.remote.api.batch

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Error
import com.jalberix.wialon.remote.parser.toJsonTree

class BatchApiImpl(
    private val client: ApiClient
) : BaseApi(), BatchApi {

    override fun batch(url: String, builder: BatchBuilder, sid: String): RemoteResponse<Batch> = withTry {
        val params = ApiClient.Params().apply {
            put("svc", "core/batch")
            // builder.build() is spliced in as raw text, so it must already be JSON. For example,
            // a build() result of [...] is sent as {"params":[...],"flags":0}.
            put("params", "{\"params\":${builder.build()},\"flags\":0}")
            put("sid", sid)
        }
        val response = client.callPost("$url/wialon/ajax.html", params)
        // A failing HTTP status goes to throwNetworkException before the body is read.
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        val json = response.body?.toJsonTree()
        // A batch-level failure is one error object instead of the array of answers.
        parseError(json)?.let { return@withTry RemoteResponse<Batch>(it) }
        // An answer that is neither an error object nor an array becomes a bare Error().
        if (!json!!.isJsonArray) return@withTry RemoteResponse<Batch>(Error())
        RemoteResponse(builder.batch.parse(json.asJsonArray))
    }
}
