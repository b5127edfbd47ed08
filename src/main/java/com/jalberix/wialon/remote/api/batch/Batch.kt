/*
 * Records requests in order and later matches each one to the answer element at the same position,
 * so lookups by svc or key go through the request index.
 */
package com.jalberix.wialon.remote.api.batch

import com.google.gson.JsonArray
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser

/**
 * The requests of one batch (svc, optional key and parser, in request order) and, once the answer
 * is read, one parsed response per request in the same order.
 */
class Batch {

    private class Entry(val svc: String, val key: String?, val parser: ResponseParser<out Any>)

    private val entries = mutableListOf<Entry>()

    /** One response per request, in request order; null until the answer is read. */
    var allResponse: List<RemoteResponse<out Any>>? = null
        private set

    fun put(svc: String, key: String?, parser: ResponseParser<out Any>) {
        entries += Entry(svc, key, parser)
    }

    /** Runs the parser of the i-th request on the i-th element of the batch answer. */
    fun parse(answer: JsonArray): Batch {
        // An answer shorter than the request list gives null to the remaining parsers; for
        // example, three requests and two elements parse the third from null. Extra elements are
        // ignored.
        allResponse = entries.mapIndexed { index, entry ->
            entry.parser.parse(if (index < answer.size()) answer[index] else null)
        }
        return this
    }

    /** The response of the first request with this svc. */
    fun getResponseBySVC(svc: String): RemoteResponse<*>? =
        entries.indexOfFirst { it.svc == svc }.takeIf { it >= 0 }?.let { allResponse?.getOrNull(it) }

    /** The response of the first request recorded with this key. */
    fun getResponseByKey(key: String): RemoteResponse<*>? =
        entries.indexOfFirst { it.key == key }.takeIf { it >= 0 }?.let { allResponse?.getOrNull(it) }
}
