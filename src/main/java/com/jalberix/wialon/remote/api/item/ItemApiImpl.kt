/*
 * Implements ItemApi over ApiClient. Almost every direct call posts paramsJson to one svc through
 * postAjax inside withTry and hands the response to a parser function. Calls that return no data
 * go through noAnswer, which keeps only the error status. loadAvlEvent is the one plain GET and
 * checks the HTTP status itself. Batch helpers build a JsonObject of params and add it, with its
 * parser, to the caller's builder.
 */
package com.jalberix.wialon.remote.api.item

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.api.notifications.parseNotificationTemplatesResponse
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.item.File
import com.jalberix.wialon.remote.item.ItemEventsResponse
import com.jalberix.wialon.remote.item.ProfileType
import com.jalberix.wialon.remote.item.UnitsStateResponse
import com.jalberix.wialon.remote.item.parseAvlEventsResponse
import com.jalberix.wialon.remote.item.parseFileLibraryResponse
import com.jalberix.wialon.remote.item.parseHwResponse
import com.jalberix.wialon.remote.item.parseLoadItemsResponse
import com.jalberix.wialon.remote.item.parseMessages
import com.jalberix.wialon.remote.item.parseReportTemplatesResponse
import com.jalberix.wialon.remote.item.parseTypeLibraryResponse
import com.jalberix.wialon.remote.item.parseUnitStateResponse
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.toJsonTree

class ItemApiImpl(
    private val client: ApiClient
) : BaseApi(), ItemApi {

    override fun loadTypeLibrary(url: String, paramsJson: String, sid: String): RemoteResponse<List<ProfileType>> =
        withTry { parseTypeLibraryResponse(client.postAjax(url, "core/get_profile_type_library", paramsJson, sid)) }

    override fun loadFileLibrary(url: String, paramsJson: String, sid: String): RemoteResponse<List<File>> =
        withTry { parseFileLibraryResponse(client.postAjax(url, "core/get_icon_library", paramsJson, sid)) }

    /**
     * unit/update_image returns no data, so noAnswer keeps only the error status.
     */
    override fun updateIcon(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { noAnswer(url, "unit/update_image", paramsJson, sid) }

    /**
     * loadAllUnits, loadAllGroups and getResources run the same core/search_items request and
     * parser, so paramsJson alone decides the kind of item. The url is passed to the parser as
     * well as the response.
     */
    override fun loadAllUnits(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>> =
        withTry { parseLoadItemsResponse(client.postAjax(url, SEARCH_ITEMS, paramsJson, sid), url) }

    override fun loadAllGroups(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>> =
        withTry { parseLoadItemsResponse(client.postAjax(url, SEARCH_ITEMS, paramsJson, sid), url) }

    override fun getResources(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>> =
        withTry { parseLoadItemsResponse(client.postAjax(url, SEARCH_ITEMS, paramsJson, sid), url) }

    override fun getReportTemplates(
        resourceId: Long,
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ReportTemplateModel>> = withTry {
        // Each resource of the answer tags its own templates with its id.
        parseReportTemplatesResponse(client.postAjax(url, SEARCH_ITEMS, paramsJson, sid))
    }

    override fun getNotificationTemplates(
        resourceId: Long,
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationTemplate>> = withTry {
        // The caller's resourceId is passed to the parser together with the response.
        parseNotificationTemplatesResponse(resourceId, client.postAjax(url, SEARCH_ITEMS, paramsJson, sid))
    }

    override fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        apiUrl: String,
        gson: Gson
    ): BatchBuilder {
        // Only the spec object is sent. getUpdateDataFlagsSpec builds it from the four lists, any
        // of which may be null.
        val params = JsonObject().apply {
            add("spec", getUpdateDataFlagsSpec(addUnits, removeUnits, addGroups, removeGroups))
        }
        // The parser is bound to apiUrl, just as updateSessionItems binds its parser to url, so
        // batch and direct answers are parsed alike. The result of add is returned, so further
        // requests can be chained.
        return builder.add(UPDATE_DATA_FLAGS, params, UpdateSessionItemsParser(gson, apiUrl))
    }

    override fun updateUserCustomProperty(
        builder: BatchBuilder,
        itemId: Long,
        name: String,
        value: String,
        gson: Gson
    ): BatchBuilder {
        // For example, itemId 5, name "n" and value "v" give {"itemId":5,"name":"n","value":"v"}.
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("name", name)
            addProperty("value", value)
        }
        // ErrorParser, built with the caller's Gson, keeps only success or error.
        return builder.add(UPDATE_CUSTOM_PROPERTY, params, ErrorParser(gson))
    }

    /**
     * Uses the same service as updateUserCustomProperty but sends it at once with JSON built by
     * the caller.
     */
    override fun updateCustomProperty(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { noAnswer(url, UPDATE_CUSTOM_PROPERTY, paramsJson, sid) }

    override fun updateName(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { noAnswer(url, "item/update_name", paramsJson, sid) }

    override fun updateVideoSettings(url: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        withTry { noAnswer(url, "unit/update_video_settings", paramsJson, sid) }

    /** Event polling: GET {url}/avl_evts?sid=… */
    override fun loadAvlEvent(url: String, sid: String): RemoteResponse<ItemEventsResponse> = withTry {
        // Sends a GET to {url}/avl_evts rather than the ajax service, so sid is the only query
        // parameter.
        val response = client.callGet("$url/avl_evts", ApiClient.Params().apply { put("sid", sid) })
        // The HTTP status is checked here because this call does not go through postAjax.
        if (!response.isSuccessful) {
            throwNetworkException(response)
        }
        parseAvlEventsResponse(response)
    }

    override fun loadCheckUpdates(url: String, paramsJson: String, sid: String): RemoteResponse<UnitsStateResponse> =
        withTry { parseUnitStateResponse(client.postAjax(url, "events/check_updates", paramsJson, sid)) }

    override fun loadHardwareType(url: String, paramsJson: String, sid: String): RemoteResponse<String> =
        withTry { parseHwResponse(client.postAjax(url, "core/get_hw_types", paramsJson, sid)) }

    override fun loadIntervalMessages(url: String, paramsJson: String, sid: String): RemoteResponse<List<Position>> =
        withTry { parseMessages(client.postAjax(url, "messages/load_interval", paramsJson, sid)) }

    override fun updateSessionItems(
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Map<ItemType, List<Item>>> = withTry {
        // This is the direct twin of changeDataFlags. It posts core/update_data_flags and parses
        // with UpdateSessionItemsParser bound to url.
        UpdateSessionItemsParser(Gson(), url).parse(client.postAjax(url, UPDATE_DATA_FLAGS, paramsJson, sid).body?.toJsonTree())
    }

    /**
     * Shared by every update that returns no data. A missing body becomes a null tree for
     * ErrorParser.
     */
    private fun noAnswer(url: String, svc: String, paramsJson: String, sid: String): RemoteResponse<Unit> =
        ErrorParser(Gson()).parse(client.postAjax(url, svc, paramsJson, sid).body?.toJsonTree())

    /**
     * Holds the service names that more than one call uses; names used once stay inline.
     */
    private companion object {
        const val SEARCH_ITEMS = "core/search_items"
        const val UPDATE_DATA_FLAGS = "core/update_data_flags"
        const val UPDATE_CUSTOM_PROPERTY = "item/update_custom_property"
    }
}
