/*
 * Exposes event-related Wialon remote calls in two styles. The direct methods post a request and
 * return the outcome as a RemoteResponse built through withTry. loadTrips and
 * loadIgnitionsFor3Days share makeEventsLoadCall, which targets the /events/load service and hands
 * the successful response to the matching parser. The subscribe and unsubscribe methods send
 * nothing themselves. Instead they append an /events/update_units command to a caller-supplied
 * BatchBuilder and return that same builder.
 */
package com.jalberix.wialon.remote.api.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.events.parseLoadIgnitionsFor3Days
import com.jalberix.wialon.remote.events.parseLoadTrips
import com.jalberix.wialon.remote.model.UnitEvent
import okhttp3.Response

class EventsApiImpl(
    private val client: ApiClient
) : BaseApi(), EventsApi {

    override fun getPacketMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<String> = withTry {
        packetMessagesCall(endpoint, client, paramsJson, sid)
    }

    override fun loadTrips(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Event>> = withTry {
        // Both loaders send the same /events/load request, and only the parser applied to the raw
        // response differs between them.
        parseLoadTrips(makeEventsLoadCall(endpoint, paramsJson, sid))
    }

    override fun loadIgnitionsFor3Days(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<Event>> = withTry {
        parseLoadIgnitionsFor3Days(makeEventsLoadCall(endpoint, paramsJson, sid))
    }

    /**
     * Builds the ajax.html URL from endpoint and posts svc, params and sid as request parameters.
     * The response is returned unread so that the caller's parser consumes its body.
     */
    private fun makeEventsLoadCall(endpoint: String, paramsJson: String, sid: String): Response {
        val url = "$endpoint/wialon/ajax.html"
        val params = ApiClient.Params()
            .put("svc", "/events/load")
            .put("params", paramsJson)
            .put("sid", sid)

        val response = client.callPost(url, params)
        // A non-successful HTTP status is passed to throwNetworkException rather than going
        // straight to the parsers.
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        return response
    }

    override fun getEventsLoad(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<UnitEvent>> = withTry {
        eventsLoadCall(endpoint, client, paramsJson, sid)
    }

    override fun getEvents(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<UnitEvent>> = withTry {
        eventsCall(endpoint, client, paramsJson, sid)
    }

    override fun subscribeToUnitsEvents(
        builder: BatchBuilder,
        unitsToSubscribe: Set<Long>,
        useNewAvlEvts: Boolean
    ): BatchBuilder {
        val params = JsonObject()
        params.addProperty("mode", "add")
        // evt_flags is added only when useNewAvlEvts is true, so otherwise the command carries
        // just mode and units.
        if (useNewAvlEvts) {
            params.addProperty("evt_flags", 0x227)
        }
        val units = JsonArray()
        // Each unit id becomes its own object whose detect values are 0 for trips, ignition and
        // lls. For example, {5} yields units [{"id":5,"detect":{"trips":0,"ignition":0,"lls":0}}].
        unitsToSubscribe.map { unit ->
            val unitObj = JsonObject()
            val detectSensors = JsonObject()
            detectSensors.addProperty("trips", 0)
            detectSensors.addProperty("ignition", 0)
            detectSensors.addProperty("lls", 0)
            unitObj.addProperty("id", unit)
            unitObj.add("detect", detectSensors)
            units.add(unitObj)
        }
        params.add("units", units)
        // Returning the same builder lets further commands be appended to one batch.
        builder.add("/events/update_units",
            params,
            ErrorParser(Gson())
        )
        return builder
    }

    override fun unsubscribeToUnitsEvents(
        builder: BatchBuilder,
        unitsToUnsubscribe: Set<Long>
    ): BatchBuilder {
        val params = JsonObject()
        params.addProperty("mode", "remove")
        val units = JsonArray()
        // Removal needs only bare ids, so {5, 9} produces units [5, 9] under mode remove, unlike
        // the per-unit objects sent when adding.
        unitsToUnsubscribe.map { units.add(it) }
        params.add("units", units)
        builder.add("/events/update_units",
            params,
            ErrorParser(Gson())
        )
        return builder
    }
}
