/*
 * Implements the item operations of the remote API: searching units, groups, resources and their
 * templates, writing names, icons and custom properties, changing which units the session tracks,
 * and polling events and unit states. Each method builds a Gson JsonObject of parameters and sends
 * it with the URL from UrlHelper and the caller's sid. Each response goes through checkError
 * before it is converted into app data models. Operations with several steps queue service calls
 * in a BatchBuilder, send them in one BatchApi request, and read results back by service name or
 * by position. The service holds no mutable state of its own, so calls are independent, except
 * that updateSessionItems must change event subscriptions before it changes data flags.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.SortedItemEvents
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.DataFlag
import com.jalberix.wialon.remote.api.item.dataflags.UNITS_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.api.item.dataflags.MessageFlag
import com.jalberix.wialon.remote.api.item.dataflags.ResourcesFlag
import com.jalberix.wialon.remote.api.item.dataflags.UnitDataFlag
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser

/**
 * Every remote call goes through one of these four collaborators, and every request uses
 * urlHelper.getApiUrl() as its endpoint. The class adds no fields beyond them.
 */
class ItemService(
    private val itemApi: ItemApi,
    private val eventsApi: EventsApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), ItemRemote {

    companion object {
        /**
         * Upper bound on unit ids sent in one core/update_data_flags batch by updateSessionItems.
         * Larger additions are split into chunks of this size.
         */
        private const val MAX_USERS_FOR_UPDATE_FLAGS = 200
    }

    /**
     * Requests the type library with an empty "lang" value and converts the entries into
     * ProfileTypeLibraryItemData.
     */
    override fun loadTypeLibrary(sid: String): List<ProfileTypeLibraryItemData> {
        val params = JsonObject().apply {
            addProperty("lang", "")
        }

        // An EnterpriseException with code 2 becomes an empty list, so the method then returns an
        // empty result. Any other code is rethrown unchanged.
        val responses = try {
            itemApi.loadTypeLibrary(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        } catch (e: EnterpriseException) {
            if (e.code == 2) {
                emptyList()
            } else {
                throw e
            }
        }

        return responses.toProfileTypesDataList()
    }

    /**
     * Lists the default unit image library ("type" unit, "flags" 1) and returns the file names.
     */
    override fun loadUnitImageDefaultLibrary(sid: String): List<String> {
        val params = JsonObject().apply {
            addProperty("type", "unit")
            addProperty("flags", 1)
        }
        val response = itemApi.loadFileLibrary(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        // Entries without a name map to an empty string rather than being dropped, so the result
        // size equals the response size.
        return response.map { it.name ?: "" }
    }

    /**
     * Sets a unit's icon to a library path. "libId" 0 is the same value updateUnitProperties sends
     * for its image call.
     */
    override fun updateUnitIcon(unitId: Long, name: String, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", unitId)
            addProperty("libId", 0)
            addProperty("path", name)
        }
        itemApi.updateIcon(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Search for every AVL_UNIT using the shared base-plus-image search parameters.
     */
    override fun loadAllUnits(sid: String): List<UnitData> {
        val params = getSearchItemsParams(ItemType.AVL_UNIT)
        val responses = itemApi.loadAllUnits(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return responses.toAppUnitDataList()
    }

    /**
     * Same unit search, but filtered by the "whvm" property and fetched with DataFlag.ALL_FIELDS.
     */
    override fun loadAllUnitsWithVideoParamsProperty(sid: String): List<UnitData> {
        val params = getSearchVideoBillingItemsParams(
            ItemType.AVL_UNIT,
            forceRefresh = 1,
            flags = DataFlag.ALL_FIELDS.value,
            from = 0,
            to = 0
        )
        val responses = itemApi.loadAllUnits(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return responses.toAppUnitDataList()
    }

    override fun loadAllGroups(sid: String): List<GroupData> {
        val params = getSearchItemsParams(ItemType.AVL_UNIT_GROUP)
        val items = itemApi.loadAllGroups(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return items.toGroupDataList()
    }

    /**
     * Unlike the other searches, this one asks for "to" = Int.MAX_VALUE and only DataFlag.BASE.
     */
    override fun loadAllResources(sid: String): List<ResourceData> {
        val params = getSearchItemsParams(
            ItemType.AVL_RESOURCE,
            forceRefresh = 1,
            flags = DataFlag.BASE.value,
            from = 0,
            to = Int.MAX_VALUE
        )
        val items = itemApi.getResources(urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return items.toResourceDataList()
    }

    /**
     * resourceId is passed to the API call separately. The search spec itself asks for resources
     * carrying report templates.
     */
    override fun loadReportsTemplate(resourceId: Long, sid: String): List<ReportTemplateData> {
        val params = getSearchReportsTemplateParams()
        val items = itemApi.getReportTemplates(resourceId, urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return items.toReportTemplatesDataList()
    }

    override fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData> {
        val params = getSearchNotificationTemplateParams()
        val items = itemApi.getNotificationTemplates(resourceId, urlHelper.getApiUrl(), params.toString(), sid).checkError()
        return items.toNotificationTemplatesDataList()
    }

    /**
     * Applies subscription and data-flag changes for units and groups, then returns the updated
     * items by type. Null and empty lists are treated alike and simply skipped.
     */
    override fun updateSessionItems(
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        sid: String,
        isLocalLower2304: Boolean
    ): Map<ItemType, List<*>> {
        val gson = Gson()
        val batch = BatchBuilder()

        // Unsubscribes come before subscribes in the same batch. This batch is sent and checked
        // before any data-flag request goes out.
        if (!removeUnits.isNullOrEmpty()) {
            eventsApi.unsubscribeToUnitsEvents(batch, removeUnits.toSet())
        }

        if (!addUnits.isNullOrEmpty()) {
            eventsApi.subscribeToUnitsEvents(batch, addUnits.toSet(), !isLocalLower2304)
        }

        // The event batch is sent even when both unit lists were empty. Only its overall error is
        // checked here.
        batchApi.batch(urlHelper.getApiUrl(), batch, sid).checkError()

        var final: MutableMap<ItemType, List<Item>> = mutableMapOf()
        // Fewer than 200 added units (including null, counted as 0) means one combined data-flag
        // batch. Exactly 200 or more takes the chunked path below.
        if ((addUnits?.size ?: 0) < MAX_USERS_FOR_UPDATE_FLAGS) {
            val batchWithFlags = BatchBuilder()
            changeDataFlags(batchWithFlags, addUnits, removeUnits, addGroups, removeGroups, gson)
            // The !! operators make a missing core/update_data_flags response, or a null checked
            // result, throw. The parsed map is cast to the type-keyed item map.
            final = batchApi.batch(urlHelper.getApiUrl(), batchWithFlags, sid)
                .checkError()
                .getResponseBySVC("core/update_data_flags")!!
                .checkError()!! as MutableMap<ItemType, List<Item>>
        } else {
            // Split into chunks of 200
            val chunks = addUnits?.chunked(MAX_USERS_FOR_UPDATE_FLAGS) ?: emptyList()
            // Removals and group changes still need to be sent once. When there are none, only the
            // unit chunks are sent.
            val datasetIsEmpty =
                removeUnits.isNullOrEmpty() && addGroups.isNullOrEmpty() && removeGroups.isNullOrEmpty()
            if (!datasetIsEmpty) {
                val batchWithFlags = BatchBuilder()
                // addUnits is passed as null here, so this batch carries only removals and group
                // changes. The added units go in the chunks below.
                changeDataFlags(batchWithFlags, null, removeUnits, addGroups, removeGroups, gson)
                final.putAll(
                    batchApi.batch(urlHelper.getApiUrl(), batchWithFlags, sid)
                        .checkError()
                        .getResponseBySVC("core/update_data_flags")!!
                        .checkError()!! as Map<ItemType, List<Item>>
                )
            }

            // Units returned by the removal/group batch seed the list, and each chunk's units are
            // appended after them.
            val array = final[ItemType.AVL_UNIT]?.toMutableList() ?: mutableListOf()
            // Example: 450 added units give chunks of 200, 200 and 50, so three extra batches are
            // sent sequentially. Each must succeed, because any failure throws and aborts the
            // rest.
            chunks.forEach {
                val chunkBatch = BatchBuilder()
                changeDataFlags(chunkBatch, it, null, null, null, gson)
                val result = batchApi.batch(urlHelper.getApiUrl(), chunkBatch, sid)
                    .checkError()
                    .getResponseBySVC("core/update_data_flags")!!
                    .checkError()!! as Map<ItemType, List<Item>>

                // Only the AVL_UNIT entry of each chunk result is kept. A chunk with no units adds
                // nothing.
                val newArray = (result[ItemType.AVL_UNIT] ?: emptyList()) as List<Item>
                array.addAll(newArray)
            }
            // Replaces any AVL_UNIT list from the earlier putAll with the merged list.
            final[ItemType.AVL_UNIT] = array
        }

        return final.toDataItems()
    }

    /**
     * Appends one core/update_data_flags call to builder and returns the same builder. Its spec
     * comes from getUpdateDataFlagsSpec, and its response is parsed by UpdateSessionItemsParser.
     * The caller must then send the batch.
     */
    private fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>? = null,
        removeGroups: List<Long>? = null,
        gson: Gson
    ): BatchBuilder {
        val spec = getUpdateDataFlagsSpec(addUnits, removeUnits, addGroups, removeGroups)
        val params = JsonObject().apply {
            add("spec", spec)
        }
        return builder.apply {
            add(
                "core/update_data_flags",
                params,
                UpdateSessionItemsParser(gson, urlHelper.getApiUrl())
            )
        }
    }

    /**
     * Adds units to a user's monitoring set and to the session in a single batch. When items is
     * null or empty, nothing is sent and an empty map is returned.
     */
    override fun addNewUnits(
        userId: Long,
        items: List<Long>?,
        monitoringUnits: List<Long>,
        sid: String,
        isLocalLower2304: Boolean
    ): Map<ItemType, List<*>> {
        if (items.isNullOrEmpty()) return emptyMap()

        // toMutableSet keeps first-seen order and drops duplicates. For example, monitoringUnits
        // [1, 2] with items [2, 3] gives [1, 2, 3].
        val monitoringUnitSet = monitoringUnits.toMutableSet().apply {
            addAll(items)
        }
        // The batch holds four calls in this order: write m_monu, set data flags for the new units
        // with an empty removal list, subscribe to their events, and clear mon_units_update_m.
        val builder = BatchBuilder()
        updateUserMonitoringUnitsProperty(builder, userId, monitoringUnitSet.toList(), false, Gson())
        changeDataFlags(builder, items, emptyList(), gson = Gson())
        eventsApi.subscribeToUnitsEvents(builder, items.toSet(), !isLocalLower2304)
        removeMobileMonitoringUpdateProperty(builder, userId, Gson())
        val result = batchApi.batch(urlHelper.getApiUrl(), builder, sid).checkError()
        // Only the data-flag response is checked explicitly. The other three calls are covered
        // only by the batch-level checkError.
        return (result.getResponseBySVC("core/update_data_flags")!!.checkError()!! as Map<ItemType, List<Item>>)
            .toDataItems()
    }

    /**
     * Writes the monitoring unit list to m_monu and sets m_mm to "0", because isHosting is passed
     * as false for both, in one batch.
     */
    override fun updateMobileMonitoringPropertyOnFirstLogin(userId: Long, monitoringUnits: List<Long>, sid: String) {
        val monitoringBuilder = BatchBuilder()
        updateUserMonitoringUnitsProperty(monitoringBuilder, userId, monitoringUnits.toList(), false, Gson())
        updateUserMonitoringModeProperty(monitoringBuilder, userId, false, Gson())
        batchApi.batch(urlHelper.getApiUrl(), monitoringBuilder, sid).checkError()
    }

    /**
     * Sends one JSON object per setting, in list order, under "settings". A setting with a blank
     * name still adds an empty object, so later entries keep their index.
     */
    override fun updateVideoSettings(sid: String, itemId: Long, settings: List<Triple<Int?, Int, String>>) {
        var flags = 0
        val settingsArray = JsonArray().apply {
            settings.forEachIndexed { index, setting ->
                JsonObject().apply {
                    if (setting.third.isNotBlank()) {
                        addProperty("channel", setting.first)
                        addProperty("flags", setting.second)
                        addProperty("name", setting.third)
                        if ((setting.second and 1) != 0) {
                            flags = flags.setBit(index)
                        }
                    }
                }.let(::add)
            }
        }

        // The item id and the settings array together form the whole request.
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            add("settings", settingsArray)
        }

        itemApi.updateVideoSettings(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Stores mode.mode as the "m_mm2" custom property of the given unit.
     */
    override fun updateNewMobileMonitoringMode(
        mode: MonitoringMode,
        unitId: Long,
        sid: String
    ) {
        val params = JsonObject().apply {
            addProperty("itemId", unitId)
            addProperty("name", "m_mm2")
            addProperty("value", mode.mode)
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    override fun updateMobileMonitoringList(
        unitsIdsList: List<Long>,
        userId: Long,
        sid: String
    ) {
        // The ids are serialized to a JSON string and stored as a string value. For example, [5,
        // 7] is stored as "[5,7]".
        val newMonu = Gson().toJson(unitsIdsList)
        val params = JsonObject().apply {
            addProperty("itemId", userId)
            addProperty("name", "m_monu")
            addProperty("value", newMonu)
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    override fun updateMobileMonitoringGroup(
        unitsIdsList: Map<Long, List<Long>>,
        userId: Long,
        sid: String
    ) {
        // Gson writes map keys as strings. For example, {10: [1, 2]} is stored as the string
        // {"10":[1,2]}.
        val newMonGr = Gson().toJson(unitsIdsList)
        val params = JsonObject().apply {
            addProperty("itemId", userId)
            addProperty("name", "m_mongr")
            addProperty("value", newMonGr)
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Queues one /unit/get_video_settings call per id, in array order. getVideoSettings relies on
     * that order to match responses to ids.
     */
    private fun getVideoSettingsBatch(itemId: LongArray): BatchBuilder {
        return BatchBuilder().apply {
            itemId.forEach {
                val params = JsonObject().apply {
                    addProperty("itemId", it)
                }

                add("/unit/get_video_settings", params, object :
                    ResponseParser<List<Triple<Int?, Int, String>>>() {
                    override fun parse(je: JsonElement?): RemoteResponse<List<Triple<Int?, Int, String>>> {
                        // An error payload becomes an error RemoteResponse before the body is
                        // read.
                        parseError(je)?.let { return RemoteResponse(it) }

                        val jsonObject = je!!.asJsonObject
                        val items = mutableListOf<Triple<Int?, Int, String>>()
                        // With no "settings" key the result is an empty list.
                        if (jsonObject.has("settings")) {
                            val jsArray = jsonObject["settings"].asJsonArray
                            for (json in jsArray) {
                                // "channel" is optional and becomes null when absent. "name" and
                                // "flags" are both required for a real entry.
                                if (json.asJsonObject.has("name") && json.asJsonObject.has("flags")) {
                                    items.add(
                                        Triple(
                                            if (json.asJsonObject.has("channel")) json.asJsonObject["channel"].asInt else null,
                                            json.asJsonObject["flags"].asInt,
                                            json.asJsonObject["name"].asString
                                        )
                                    )
                                } else {
                                    // An incomplete entry becomes the placeholder (0, 0, ""), so
                                    // the list keeps one element per server entry.
                                    items.add(Triple(0, 0, ""))
                                }
                            }
                        }
                        return RemoteResponse(items)
                    }
                })
            }
        }
    }


    /**
     * Returns settings keyed by unit id. Units whose response fails are left out of the map rather
     * than failing the whole call.
     */
    override fun getVideoSettings(
        unitIds: LongArray,
        sid: String
    ): Map<Long, List<Triple<Int?, Int, String>>> {
        // A failure of the batch as a whole throws here. Per-unit failures are handled in the
        // loop.
        val results = batchApi.batch(urlHelper.getApiUrl(), getVideoSettingsBatch(unitIds), sid).checkError()
        val map = mutableMapOf<Long, List<Triple<Int?, Int, String>>>()
        var counter = 0
        // A null allResponse yields an empty map.
        results.allResponse?.forEach {
            // Responses follow the order of the requested unit ids
            val index = counter++
            try {
                // An error in a single response is caught and logged. The counter has already
                // advanced, so the following responses still line up with their ids.
                val settings = it.checkError()!! as List<Triple<Int?, Int, String>>
                map[unitIds[index]] = settings
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return map
    }

    /**
     * Queues a user custom-property write of the unit list as a JSON array string. The property
     * name depends on isHosting, and the builder is returned for chaining.
     */
    private fun updateUserMonitoringUnitsProperty(
        builder: BatchBuilder,
        itemId: Long,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        gson: Gson
    ): BatchBuilder {
        // monu in hosting, m_monu otherwise
        val propertyName = if (isHosting) "monu" else "m_monu"

        val monuValue = gson.toJson(monitoringUnits)

        return itemApi.updateUserCustomProperty(builder, itemId, propertyName, monuValue, gson)
    }

    private fun updateUserMonitoringModeProperty(
        builder: BatchBuilder,
        itemId: Long,
        isHosting: Boolean,
        gson: Gson
    ): BatchBuilder {
        // The mode is written as the string "1" or "0", not as a number.
        val monitoringModeValue = if (isHosting) "1" else "0"

        return itemApi.updateUserCustomProperty(builder, itemId, "m_mm", monitoringModeValue, gson)
    }

    /**
     * Queues a write of an empty string to mon_units_update_m. This is the batched counterpart of
     * clearNewUnits.
     */
    private fun removeMobileMonitoringUpdateProperty(
        builder: BatchBuilder,
        itemId: Long,
        gson: Gson
    ): BatchBuilder {
        return itemApi.updateUserCustomProperty(
            builder,
            itemId,
            "mon_units_update_m",
            "",
            gson
        )
    }

    /**
     * Fetches pending events and sorts them against the ids the session tracks. The server time
     * from the same response is passed to ItemUpdateParser.
     */
    override fun loadAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): SortedItemEvents {
        val remoteEvents = itemApi.loadAvlEvent(urlHelper.getApiUrl(), sid).checkError()
        val events = remoteEvents.events
        val serverTime = remoteEvents.serverTime

        return ItemUpdateParser(sessionIds, serverTime, Gson())
            .parse(events, urlHelper.getApiUrl())
    }

    override fun loadNewAvlEvents(
        sessionIds: Map<ItemType, Set<Long>>,
        sid: String
    ): Pair<SortedItemEvents, UnitsStateEvents> {
        val remoteEvents = itemApi.loadAvlEvent(urlHelper.getApiUrl(), sid).checkError()
        val events = remoteEvents.events
        // When the response has no inner unitsStates map, an empty UnitsStateResponse is used, so
        // UnitsStateParser always receives a non-null value.
        val states = remoteEvents.unitsStates?.unitsStates
            ?.let { remoteEvents.unitsStates }
            ?: UnitsStateResponse(emptyMap())
        val serverTime = remoteEvents.serverTime

        return ItemUpdateParser(sessionIds, serverTime, Gson())
            .parse(events, urlHelper.getApiUrl()) to UnitsStateParser.parse(states)
    }

    /**
     * Turns MESSAGE_PARAMS data on or off for the listed units and returns the updated items. With
     * an empty list, the spec holds a single empty object.
     */
    override fun updateDataFlagsParametersMessage(
        unitIds: List<Long>,
        enable: Boolean,
        sid: String
    ): Map<ItemType, List<*>> {
        val params = JsonObject()
        if (!unitIds.isNullOrEmpty()) {
            params.addProperty("type", "col")
            // "type" col sends an explicit id list in "data". Mode 1 is used to enable and mode 2
            // to disable, with the same flags in both cases.
            params.addProperty("max_items", -1)

            val jsArr = JsonArray()
            unitIds.forEach { jsArr.add(it) }
            params.add("data", jsArr)

            if (enable) {
                params.addProperty("mode", 1)
                params.addProperty("flags", UnitDataFlag.MESSAGE_PARAMS.value)
            } else {
                params.addProperty("mode", 2)
                params.addProperty("flags", UnitDataFlag.MESSAGE_PARAMS.value)
            }
        }
        val spec = JsonObject().apply {
            val array = JsonArray()
            array.add(params)
            add("spec", array)
        }
        val responses = itemApi.updateSessionItems(urlHelper.getApiUrl(), spec.toString(), sid).checkError()

        // The response items get their ids assigned by position. This relies on the AVL_UNIT list
        // following the order of unitIds.
        responses[ItemType.AVL_UNIT]?.forEachIndexed { i, item ->
            (item as Item).id = unitIds?.get(i)
        }

        return responses.toDataItems()
    }

    /**
     * Same request shape as updateDataFlagsParametersMessage, but with UNITS_UPDATE_DATA_FLAGS
     * instead of MESSAGE_PARAMS.
     */
    override fun updateDataFlagsPositionData(
        unitIds: List<Long>,
        enable: Boolean,
        sid: String
    ): Map<ItemType, List<*>> {
        val params = JsonObject()
        if (!unitIds.isNullOrEmpty()) {
            params.addProperty("type", "col")
            params.addProperty("max_items", -1)

            val jsArr = JsonArray()
            unitIds.forEach { jsArr.add(it) }
            params.add("data", jsArr)

            if (enable) {
                params.addProperty("mode", 1)
                params.addProperty("flags", UNITS_UPDATE_DATA_FLAGS)
            } else {
                params.addProperty("mode", 2)
                params.addProperty("flags", UNITS_UPDATE_DATA_FLAGS)
            }
        }
        val spec = JsonObject()
        spec.apply {
            val array = JsonArray()
            array.add(params)
            add("spec", array)
        }

        val responses = itemApi.updateSessionItems(urlHelper.getApiUrl(), spec.toString(), sid).checkError()

        // Ids are assigned by position here as well, so the response order must match unitIds.
        responses[ItemType.AVL_UNIT]?.forEachIndexed { i, item ->
            (item as Item).id = unitIds?.get(i)
        }

        return responses.toDataItems()
    }

    /**
     * Writes an empty string to mon_units_update_m as a single request, not in a batch.
     */
    override fun clearNewUnits(itemId: Long, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("name", "mon_units_update_m")
            addProperty("value", "")
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Fetches unit state updates for the given language and measure, then converts them with the
     * same UnitsStateParser used by loadNewAvlEvents.
     */
    override fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents {
        val params = JsonObject().apply {
            addProperty("lang", lang)
            addProperty("measure", measure)
            addProperty("detalization", 39)
        }

        return itemApi.loadCheckUpdates(urlHelper.getApiUrl(), params.toString(), sid).checkError()
            .let(UnitsStateParser::parse)
    }

    override fun loadHardwareType(hardwareId: Long, sid: String): String {
        val params = JsonObject().apply {
            addProperty("filterType", "id")
            // The filter value is a one-element JSON array holding the id, such as [42].
            add("filterValue", Gson().toJsonTree(arrayOf(hardwareId)))
        }

        return itemApi.loadHardwareType(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Default search: force refresh 1, DataFlag.BASE combined with DataFlag.IMAGE, from 0 and to
     * 0, sorted and matched on sys_name with mask "*".
     */
    private fun getSearchItemsParams(type: ItemType): JsonObject {
        return getSearchItemsParams(
            type = type,
            forceRefresh = 1,
            flags = DataFlag.BASE.value or DataFlag.IMAGE.value,
            from = 0,
            to = 0
        )
    }

    /**
     * Unlike getSearchItemsParams, this version sets no sort type and matches only items whose
     * "whvm" property has the mask "!null".
     */
    private fun getSearchVideoBillingItemsParams(
        type: ItemType,
        forceRefresh: Int,
        flags: Long,
        from: Int,
        to: Int
    ): JsonObject {
        return JsonObject().apply {
            val spec = JsonObject().apply {
                addProperty("itemsType", type.value)
                addProperty("sortType", "")
                addProperty("propName", "whvm")
                addProperty("propValueMask", "!null")
            }
            addProperty("flags", flags)
            addProperty("force", forceRefresh)
            addProperty("from", from)
            addProperty("to", to)
            add("spec", spec)
        }
    }

    /**
     * Shared search envelope. The flags, force, from and to values sit at the top level, and the
     * match criteria sit in the nested "spec" object.
     */
    private fun getSearchItemsParams(
        type: ItemType,
        forceRefresh: Int,
        flags: Long,
        from: Int,
        to: Int
    ): JsonObject {
        return JsonObject().apply {
            val spec = JsonObject().apply {
                addProperty("itemsType", type.value)
                addProperty("sortType", "sys_name")
                addProperty("propName", "sys_name")
                addProperty("propValueMask", "*")
            }
            addProperty("flags", flags)
            addProperty("force", forceRefresh)
            addProperty("from", from)
            addProperty("to", to)
            add("spec", spec)
        }
    }

    /**
     * Resource search by propitemname on "reporttemplates", requesting the base and
     * report-template flags.
     */
    private fun getSearchReportsTemplateParams(): JsonObject {
        return JsonObject().apply {
            val spec = JsonObject().apply {
                addProperty("itemsType", ItemType.AVL_RESOURCE.value)
                addProperty("propType", "propitemname")
                addProperty("sortType", "reporttemplates")
                addProperty("propName", "reporttemplates")
                addProperty("propValueMask", "*")
            }
            addProperty("flags", ResourcesFlag.BASE.value or ResourcesFlag.REPORT_TEMPLATES.value)
            addProperty("force", 1)
            addProperty("from", 0)
            addProperty("to", 0)
            add("spec", spec)
        }
    }

    /**
     * Resource search by propitemname on "notifications", requesting the base and notification
     * flags.
     */
    private fun getSearchNotificationTemplateParams(): JsonObject {
        return JsonObject().apply {
            val spec = JsonObject().apply {
                addProperty("itemsType", ItemType.AVL_RESOURCE.value)
                addProperty("propType", "propitemname")
                addProperty("sortType", "notifications")
                addProperty("propName", "notifications")
                addProperty("propValueMask", "*")
            }
            addProperty("flags", ResourcesFlag.BASE.value or ResourcesFlag.NOTIFICATIONS.value)
            addProperty("force", 1)
            addProperty("from", 0)
            addProperty("to", 0)
            add("spec", spec)
        }
    }

    /**
     * Stores param verbatim as the item's "znsvlist" custom property.
     */
    override fun changeGeofencePreferences(itemId: Long, param: String, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("name", "znsvlist")
            addProperty("value", param)
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    override fun loadMessages(
        sid: String,
        itemId: Long,
        timeFrom: Long,
        timeTo: Long,
        loadLocations: Boolean,
        loadCount: Long,
    ): List<PositionData> {
        // flagsMask and flags both use ALL_MESSAGES. loadLocations and loadCount are passed
        // through unchanged.
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("timeFrom", timeFrom)
            addProperty("timeTo", timeTo)
            addProperty("flagsMask", MessageFlag.ALL_MESSAGES.value)
            addProperty("flags", MessageFlag.ALL_MESSAGES.value)
            addProperty("loadLocations", loadLocations)
            addProperty("loadCount", loadCount)
        }

        // Each message is converted with toData()!!, so a message that converts to null makes the
        // whole call throw.
        return itemApi.loadIntervalMessages(
            urlHelper.getApiUrl(), params.toString(), sid
        )
            .checkError()
            .map { it.toData()!! }
    }

    /**
     * Renames an item. The response is checked for errors and nothing is returned.
     */
    override fun updateName(
        itemId: Long,
        name: String,
        sid: String
    ) {
        val params = JsonObject().apply {
            addProperty("itemId", itemId)
            addProperty("name", name)
        }
        itemApi.updateName(urlHelper.getApiUrl(), params.toString(), sid)
            .checkError()
    }

    /**
     * Rotation is stored as the "img_rot" custom property, 1 when rotated and 0 otherwise.
     */
    override fun updateIconRotation(unitId: Long, isRotated: Boolean, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", unitId)
            addProperty("name", "img_rot")
            addProperty("value", if (isRotated) 1 else 0)
        }
        itemApi.updateCustomProperty(urlHelper.getApiUrl(), params.toString(), sid).checkError()
    }

    /**
     * Changes any combination of name, icon and rotation in one batch. Null arguments are left
     * untouched on the server.
     */
    override fun updateUnitProperties(
        unitId: Long,
        unitName: String?,
        unitIcon: String?,
        iconRotated: Boolean?,
        sid: String
    ) {
        // Calls are added only for non-null arguments. When all three are null, an empty batch is
        // still sent.
        val builder = BatchBuilder()

        unitName?.let {
            val params = JsonObject().apply {
                addProperty("itemId", unitId)
                addProperty("name", unitName)
            }
            builder.add("item/update_name", params, ErrorParser(Gson()))
        }

        unitIcon?.let {
            val params = JsonObject().apply {
                addProperty("itemId", unitId)
                addProperty("libId", 0)
                addProperty("path", unitIcon)
            }
            builder.add("unit/update_image", params, ErrorParser(Gson()))
        }

        iconRotated?.let {
            val value = if (it) 1 else 0
            val params = JsonObject().apply {
                addProperty("itemId", unitId)
                addProperty("name", "img_rot")
                addProperty("value", value)
            }
            builder.add("item/update_custom_property", params, ErrorParser(Gson()))
        }

        // Each queued call's result is checked in turn (name, image, then rotation). The ?. skips
        // calls that were never queued.
        val responses = batchApi.batch(urlHelper.getApiUrl(), builder, sid).checkError()
        responses.getResponseBySVC("item/update_name")?.checkError()
        responses.getResponseBySVC("unit/update_image")?.checkError()
        responses.getResponseBySVC("item/update_custom_property")?.checkError()
    }

    /**
     * Returns the value with bit pos set. For example, 0.setBit(2) is 4, and 5.setBit(1) is 7.
     */
    private fun Int.setBit(pos: Int): Int = this or (1 shl pos)

}
