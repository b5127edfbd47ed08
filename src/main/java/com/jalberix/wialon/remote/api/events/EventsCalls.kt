/*
 * Holds the helper calls of the events API. Each one posts paramsJson to a single svc through the
 * private post and hands the raw okhttp Response to its parser. events/load and events/get share
 * parseEventsResponse, so both answer List<UnitEvent>.
 */
package com.jalberix.wialon.remote.api.events

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.events.parseMessagesResponse
import com.jalberix.wialon.remote.item.parseEventsResponse
import com.jalberix.wialon.remote.model.UnitEvent
import okhttp3.Response

/** The packed track of a unit over an interval: JSON text of its points. */
internal fun packetMessagesCall(
    endpoint: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<String> = parseMessagesResponse(post(endpoint, client, "messages/get_packed_track", paramsJson, sid))

/** Sensor values computed by events/load. */
internal fun eventsLoadCall(
    endpoint: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<List<UnitEvent>> = parseEventsResponse(post(endpoint, client, "events/load", paramsJson, sid))

/** The current sensor values (ignition, sensors, lls) of a unit. */
internal fun eventsCall(
    endpoint: String,
    client: ApiClient,
    paramsJson: String,
    sid: String
): RemoteResponse<List<UnitEvent>> = parseEventsResponse(post(endpoint, client, "events/get", paramsJson, sid))

/**
 * Only reorders the arguments for postAjax, so each call can name its svc inline. The Response is
 * returned as is for the caller's parser.
 */
private fun post(endpoint: String, client: ApiClient, svc: String, paramsJson: String, sid: String): Response =
    client.postAjax(endpoint, svc, paramsJson, sid)
