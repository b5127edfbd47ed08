package com.jalberix.wialon.remote.api.item

import com.google.gson.Gson
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.item.File
import com.jalberix.wialon.remote.item.ItemEventsResponse
import com.jalberix.wialon.remote.item.ProfileType
import com.jalberix.wialon.remote.item.UnitsStateResponse
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel

/**
 * Declares the item calls. It covers loaders for libraries, units, groups, resources, templates,
 * events, hardware types and messages, plus updates that answer only success or error. Two batch
 * helpers queue requests in a BatchBuilder and return it. loadAllUnits, loadAllGroups and
 * getResources share one signature, so what a search returns is set by paramsJson alone.
 */
interface ItemApi {

    fun loadTypeLibrary(url: String, paramsJson: String, sid: String): RemoteResponse<List<ProfileType>>

    fun loadFileLibrary(url: String, paramsJson: String, sid: String): RemoteResponse<List<File>>

    fun updateIcon(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    /**
     * Answers the items matched by the caller's search parameters.
     */
    fun loadAllUnits(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>

    fun loadAllGroups(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>

    fun getResources(url: String, paramsJson: String, sid: String): RemoteResponse<List<Item>>

    fun getReportTemplates(
        resourceId: Long,
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<ReportTemplateModel>>

    fun getNotificationTemplates(
        resourceId: Long,
        url: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<List<NotificationTemplate>>

    /** Queues a core/update_data_flags request for units and groups to add and remove. */
    fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>? = null,
        removeGroups: List<Long>? = null,
        apiUrl: String,
        gson: Gson
    ): BatchBuilder

    /** Queues an item/update_custom_property request. */
    fun updateUserCustomProperty(
        builder: BatchBuilder,
        itemId: Long,
        name: String,
        value: String,
        gson: Gson
    ): BatchBuilder

    /**
     * This is the direct counterpart of updateUserCustomProperty: the same service, sent at once
     * with JSON built by the caller.
     */
    fun updateCustomProperty(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    fun updateName(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    fun updateVideoSettings(url: String, paramsJson: String, sid: String): RemoteResponse<Unit>

    /**
     * Takes no paramsJson; the session id alone selects which events are returned.
     */
    fun loadAvlEvent(url: String, sid: String): RemoteResponse<ItemEventsResponse>

    /**
     * Answers the state changes of units as a UnitsStateResponse.
     */
    fun loadCheckUpdates(url: String, paramsJson: String, sid: String): RemoteResponse<UnitsStateResponse>

    fun loadHardwareType(url: String, paramsJson: String, sid: String): RemoteResponse<String>

    fun loadIntervalMessages(url: String, paramsJson: String, sid: String): RemoteResponse<List<Position>>

    /**
     * Answers the session's items grouped by ItemType.
     */
    fun updateSessionItems(url: String, paramsJson: String, sid: String): RemoteResponse<Map<ItemType, List<Item>>>
}
