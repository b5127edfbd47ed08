package com.jalberix.wialon.remote.batch

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.DriverData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.repository.reports.ReportTemplateDetailsData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.dataflags.RESOURCE_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.api.item.dataflags.USER_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.api.reports.ReportDetailsParser
import com.jalberix.wialon.remote.drivers.DriversResolveParser
import com.jalberix.wialon.remote.drivers.TrailersResolveParser
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.item.UserLocaleResponse
import com.jalberix.wialon.remote.parser.KeysParser
import com.jalberix.wialon.remote.parser.ResourceParser
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.UserDstParser
import com.jalberix.wialon.remote.parser.UserLocaleParser
import com.jalberix.wialon.remote.parser.UserMessagesParser
import java.util.Calendar
import java.util.Locale
import java.util.SortedMap

/**
 * Sends one or more service requests to the remote API in a single batch call per operation and
 * turns the parsed responses into app data. Each public method builds its own BatchBuilder and
 * Gson, so no request state is kept between calls. Responses are read back by service name, or by
 * key where one service name is queued more than once.
 */
class BatchService(
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper,
    private val itemApi: ItemApi,
    private val eventsApi: EventsApi,
    private val geoFenceApi: GeoFenceApi
) : BaseService(), BatchRemote {

    /**
     * Both the user and the resource requests use the service name "core/update_data_flags" in one
     * batch, so their responses are read by these keys rather than by service name.
     */
    companion object {
        const val BATCH_KEY_UNITS_DATA_FLAGS = "batch_key_units_data_flags"
        const val BATCH_KEY_USERS_DATA_FLAGS = "batch_key_users_data_flags"
        const val BATCH_KEY_RESOURCES_DATA_FLAGS = "batch_key_resources_data_flags"
    }

    /**
     * Queues locale, DST, render locale, session property, user flags, geofence layer, resource
     * flags and optionally keys, and sends them in one batch. It then makes a second batch call
     * through getReportTemplatesWithBindings for template details. Failures reading locale, user
     * flags or resources propagate out of this method, while DST and keys fall back to empty
     * lists.
     */
    override fun doPostLoginInitialization(
        userId: Long, resourceId: Long, mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int, timeZoneOffset: Int, deviceDensity: Int, isLocalVersionLowerThan2304: Boolean, sid: String
    ): DataToUpdatePostLogin {
        // One Gson instance is shared by the parsers of this batch.
        val gson = Gson()

        val batchBuilder = BatchBuilder()
        getLocale(batchBuilder, userId, gson)
        getDst(batchBuilder, userId, timeZoneOffset, gson)
        // The value sent is one less than the caller's density: 3 becomes 2, and 1 becomes 0,
        // which makes setRenderLocale leave the density out.
        setRenderLocale(batchBuilder, timeZoneOffset, deviceDensity - 1, gson)
        setSkipNonActiveItemsProperty(batchBuilder, gson)
        updateUserDataFlags(batchBuilder, userId)
        geoFenceApi.createGeoFencesLayer(batchBuilder, mapZones, zonesFlags, gson)
        updateResourceDataFlags(batchBuilder, resourceId)
        // The same flag guards the read at the userKeys step, so keys are only read when their
        // request was queued.
        if (!isLocalVersionLowerThan2304) {
            getKeys(batchBuilder, gson)
        }

        // checkError runs on the whole batch before any single response is read.
        val batch = batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError()

        // Required response: a missing entry fails at the first !!, and a non-UserLocaleResponse
        // result fails the cast.
        val userLocale = batch.getResponseBySVC("user/get_locale")!!.checkError()!! as UserLocaleResponse

        val userDst = try { // DST times are optional, an EnterpriseException here leaves the list empty
            batch.getResponseBySVC("user/get_dst_time")!!.checkError()!! as List<UserDstResponse>
        } catch (e: EnterpriseException) {
            listOf<UserDstResponse>()
        }
        // Element types are left to the DataToUpdatePostLogin parameters
        val userDataFlags = batch.getResponseByKey(BATCH_KEY_USERS_DATA_FLAGS)!!.checkError()!! as List<Nothing>
        // ResourceParser got resourceId when queued; these resources feed both the report template
        // list and the driver list below.
        val allResources = batch.getResponseByKey(BATCH_KEY_RESOURCES_DATA_FLAGS)!!.checkError()!! as List<ResourceData>

        // A missing response yields null through ?. and a result of another type yields null
        // through as?; any exception gives an empty list, and the final null is turned into an
        // empty list when the result is built.
        val userKeys = if (!isLocalVersionLowerThan2304) {
            try {
                batch.getResponseBySVC("user/get_keys")?.checkError() as? List<Nothing>
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }

        // Templates from all resources are flattened into one list; resources whose
        // reportTemplates is null add nothing.
        val reportTemplatesData = arrayListOf<ReportTemplateData>()
        allResources.forEach {
            it.reportTemplates?.let { templates ->
                reportTemplatesData.addAll(templates)
            }
        }
        // This is a second network round trip using the same sid.
        val reportTemplatesWithBinding =
            getReportTemplatesWithBindings(templates = reportTemplatesData, sid = sid)

        // Drivers of all resources are concatenated in resource order, with no de-duplication.
        val allDrivers = arrayListOf<DriverData>()
        allResources.forEach {
            it.drivers?.let { drivers ->
                allDrivers.addAll(drivers)
            }
        }
        
        
        // locale pairs the date-time format with the first week day, and each DST entry becomes a
        // (from, to) pair.
        return DataToUpdatePostLogin(
            locale = Pair(userLocale.dateTimeFormate, userLocale.firstWeekDay),
            dst = userDst.map { Pair(it.dstFrom, it.dstTo) },
            userNotifications = userDataFlags,
            resourceData = allResources,
            reportsTemplates = reportTemplatesWithBinding,
            drivers = allDrivers,
            mapProviders = userKeys ?: emptyList(),
        )
    }

    /**
     * Groups template ids by resource, fetches details for all resources in one batch, then sets
     * bindings on each template in place. The returned list is the same list that was passed in.
     */
    override fun getReportTemplatesWithBindings(
        templates: List<ReportTemplateData>,
        sid: String
    ): List<ReportTemplateData> {
        // Iteration over the sorted map follows the same ascending order as resources, which is
        // what lets detail lists be paired with resources by index.
        val idsByResources: SortedMap<Long, List<Long>> = sortedMapOf()
        // Example: templates with resourceIds 7, 3, 7 give resources [3, 7], so request 0 is for
        // resource 3 and request 1 is for resource 7.
        val resources =
            templates.distinctBy { it.resourceId }.map { t -> t.resourceId }.sorted()
        resources.forEach { resourceId ->
            idsByResources[resourceId] =
                templates.filter { it.resourceId == resourceId }.map { it.id }
        }
        val reportTemplateDetailsData = getReportTemplatesDetails(idsByResources.toSortedMap(), sid)
        val bindingsByResources = hashMapOf<Long, List<ReportTemplateDetailsData>?>()
        // Pairing by index assumes allResponse lists results in the order the requests were added
        // in getReportTemplatesDetails.
        resources.forEachIndexed { index, resourceId ->
            bindingsByResources[resourceId] = reportTemplateDetailsData[index]
        }

        // The detail is looked up by template id within the template's own resource. If none
        // matches, bindings is set to null, replacing any earlier value.
        templates.forEach {
            val bindings =
                bindingsByResources[it.resourceId]?.firstOrNull { reportBindingData -> reportBindingData.id == it.id }
            it.bindings = bindings?.bindings
        }
        return templates
    }

    /**
     * Adds one "report/get_report_data" request per resource, in the map's ascending key order,
     * each carrying that resource's template ids in "col". Each request's result is cast to a list
     * of ReportTemplateDetailsData.
     */
    private fun getReportTemplatesDetails(
        idsByResources: SortedMap<Long, List<Long>>,
        sid: String
    ): List<List<ReportTemplateDetailsData>> {
        val batchBuilder = BatchBuilder()
        idsByResources.forEach { (resourceId, templateIds) ->
            val tempIds = JsonArray()
            templateIds.forEach {
                tempIds.add(it)
            }

            val params = JsonObject().apply {
                addProperty("itemId", resourceId)
                add("col", tempIds)
                // The flag value is passed through unchanged.
                addProperty("flags", 1)
            }
            batchBuilder.add("report/get_report_data", params, ReportDetailsParser(Gson()))
        }
        return batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError().allResponse?.map {
            it.result
        } as List<List<ReportTemplateDetailsData>>
    }

    /**
     * Selects the single user by id through a "col" spec. The response is stored under
     * BATCH_KEY_USERS_DATA_FLAGS and parsed by UserMessagesParser.
     */
    private fun updateUserDataFlags(
        builder: BatchBuilder,
        userId: Long
    ): BatchBuilder {
        val itemSpec = JsonObject().apply {
            addProperty("type", "col")
            addProperty("max_items", -1)
            add("data", JsonArray().apply {
                add(userId)
            })
            addProperty("mode", 1)
            addProperty("flags", USER_UPDATE_DATA_FLAGS)
        }
        val params = JsonObject().apply {
            add("spec", JsonArray().apply {
                add(itemSpec)
            })
        }
        builder.add(
            "core/update_data_flags", BATCH_KEY_USERS_DATA_FLAGS, params, UserMessagesParser(
                Gson()
            )
        )
        return builder
    }

    /**
     * Selects items by type "avl_resource" rather than by listed ids. resourceId is not part of
     * the request and goes only to ResourceParser.
     */
    private fun updateResourceDataFlags(
        builder: BatchBuilder,
        resourceId: Long
    ): BatchBuilder {
        val itemSpec = JsonObject().apply {
            addProperty("type", "type")
            addProperty("max_items", -1)
            addProperty("data", "avl_resource")
            addProperty("mode", 1)
            addProperty("flags", RESOURCE_UPDATE_DATA_FLAGS)
        }
        val params = JsonObject().apply {
            add("spec", JsonArray().apply {
                add(itemSpec)
            })
        }
        builder.add(
            "core/update_data_flags", BATCH_KEY_RESOURCES_DATA_FLAGS, params, ResourceParser(
                Gson(), resourceId
            )
        )
        return builder
    }

    private fun setRenderLocale(
        builder: BatchBuilder, timeZoneOffset: Int, deviceDensity: Int, gson: Gson,
    ): BatchBuilder {
        // The language comes from the device's default Locale, not from the user's locale fetched
        // in the same batch.
        val language = Locale.getDefault().language
        val param = HashMap<String, JsonPrimitive>()
        param["tzOffset"] = JsonPrimitive(timeZoneOffset)
        param["language"] = JsonPrimitive(language)
        // A zero density is left out of the request entirely.
        if (deviceDensity != 0) {
            param["density"] = JsonPrimitive(deviceDensity)
        }
        builder.add(
            "render/set_locale", param,
            ErrorParser(gson)
        )
        return builder
    }

    /**
     * Asks for the user's locale by userId; the result is read as UserLocaleResponse in
     * doPostLoginInitialization.
     */
    private fun getLocale(
        builder: BatchBuilder, userId: Long, gson: Gson,
    ): BatchBuilder {
        val param = HashMap<String, JsonPrimitive>()
        param["userId"] = JsonPrimitive(userId)
        builder.add(
            "user/get_locale", param,
            UserLocaleParser(gson)
        )
        return builder
    }

    /**
     * This request takes no parameters, so an empty map is sent.
     */
    private fun getKeys(
        builder: BatchBuilder, gson: Gson,
    ): BatchBuilder {
        builder.add(
            "user/get_keys", HashMap(),
            KeysParser(gson)
        )
        return builder
    }


    /**
     * Sets the session property "skip_nonactive_items"; the value is sent as the string "1", not
     * as a number.
     */
    private fun setSkipNonActiveItemsProperty(
        batchBuilder: BatchBuilder,
        gson: Gson,
    ): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>()
        params["prop_name"] = JsonPrimitive("skip_nonactive_items")
        params["prop_value"] = JsonPrimitive("1")
        batchBuilder.add("core/set_session_property", params, ErrorParser(gson))
        return batchBuilder
    }

    /**
     * Requests DST times for the current year, from day 1 to day 365, in epoch seconds.
     */
    private fun getDst(
        batchBuilder: BatchBuilder,
        userId: Long,
        timeZoneOffset: Int,
        gson: Gson,
    ): BatchBuilder {
        // Calendar keeps the current time of day, so both bounds share it. For example, at 14:30
        // local time, from is day 1 at 14:30 and to is day 365 at 14:30.
        val cal = Calendar.getInstance()
        cal.set(Calendar.DAY_OF_YEAR, 1)
        val from = cal.time.time / 1000

        cal.set(Calendar.DAY_OF_YEAR, 365)
        val to = cal.time.time / 1000

        val param = HashMap<String, JsonPrimitive>()
        param["userId"] = JsonPrimitive(userId)
        param["timeFrom"] = JsonPrimitive(from)
        param["timeTo"] = JsonPrimitive(to)
        batchBuilder.add(
            "user/get_dst_time", param,
            UserDstParser(gson)
        )
        return batchBuilder
    }

    /**
     * Queues the flag changes for units and groups, event unsubscribe and subscribe, the
     * monitoring mode, and the group property unless the mode is WEB, all in one batch. Only
     * AVL_UNIT and AVL_UNIT_GROUP results are accepted; any other type throws
     * IllegalArgumentException.
     */
    override fun updateMonitoringGroups(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        monitoringMode: MonitoringMode,
        sid: String,
        isLocalLower2304: Boolean
    ): Map<ItemType, List<Any>> {
        val gson = Gson()

        val batchBuilder = BatchBuilder()
        itemApi.changeDataFlags(
            batchBuilder, addUnits, removeUnits,
            addGroups, removeGroups, urlHelper.getApiUrl(), gson
        )

        // toSet drops duplicate ids. An empty list queues no event request.
        if (removeUnits.isNotEmpty())
            eventsApi.unsubscribeToUnitsEvents(batchBuilder, removeUnits.toSet())

        if (addUnits.isNotEmpty())
            // The third argument is the negation of isLocalLower2304.
            eventsApi.subscribeToUnitsEvents(batchBuilder, addUnits.toSet(), !isLocalLower2304)

        updateUserMonitoringModeProperty(batchBuilder, itemId, monitoringMode, gson)
        if (monitoringMode != MonitoringMode.WEB)
            // isHosting is false here, so the groups are stored under "m_mongr".
            updateUserMonitoringGroupsProperty(
                batchBuilder,
                itemId,
                monitoringGroups,
                false,
                gson
            )

        val batch = batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError()
        // Only the "core/update_data_flags" response is read here. Errors from the event and
        // property requests surface only through the batch-level checkError.
        val itemsUpdateResult =
            batch.getResponseBySVC("core/update_data_flags")!!.checkError()!! as Map<ItemType, Collection<Item>>

        val result = mutableMapOf<ItemType, List<Any>>()

        itemsUpdateResult.forEach {
            when (it.key) {
                ItemType.AVL_UNIT -> result[it.key] = it.value.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> result[it.key] = it.value.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = ${it.key}")
            }
        }

        return result
    }

    /**
     * Queues one custom-property update per map entry and sends them together. No response is
     * parsed beyond the batch checkError.
     */
    override fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String) {
        val gson = Gson()

        val batchBuilder = BatchBuilder()

        properties.forEach {
            itemApi.updateUserCustomProperty(batchBuilder, itemId, it.key, it.value, gson)
        }

        batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError()
    }

    /**
     * Works like updateMonitoringGroups but for units only, and here subscribe is queued before
     * unsubscribe. The unit list property is written only in MANUAL or ALL mode.
     */
    override fun updateMonitoringUnits(
        itemId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        monitoringMode: MonitoringMode,
        sid: String,
        isLocalLower2304: Boolean
    ): Map<ItemType, List<Any>> {

        val gson = Gson()

        val batchBuilder = BatchBuilder()
        itemApi.changeDataFlags(
            batchBuilder,
            addUnits,
            removeUnits,
            apiUrl = urlHelper.getApiUrl(),
            gson = gson
        )

        if (addUnits.isNotEmpty())
            eventsApi.subscribeToUnitsEvents(batchBuilder, addUnits.toSet(), !isLocalLower2304)
        if (removeUnits.isNotEmpty())
            eventsApi.unsubscribeToUnitsEvents(batchBuilder, removeUnits.toSet())

        updateUserMonitoringModeProperty(batchBuilder, itemId, monitoringMode, gson)

        if (monitoringMode == MonitoringMode.MANUAL || monitoringMode == MonitoringMode.ALL) {
            updateUserMonitoringUnitsProperty(batchBuilder, itemId, monitoringUnits, gson)
        }

        val batch = batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError()
        val itemsUpdateResult = batch.getResponseBySVC("core/update_data_flags")!!
            .checkError()!! as Map<ItemType, Collection<Item>>

        val result = mutableMapOf<ItemType, List<Any>>()

        itemsUpdateResult.forEach {
            when (it.key) {
                ItemType.AVL_UNIT -> result[it.key] = it.value.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> result[it.key] = it.value.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = ${it.key}")
            }
        }

        return result
    }

    /**
     * The property name depends on isHosting. Gson writes the map keys as strings, so {5: [1, 2]}
     * is stored as {"5":[1,2]}.
     */
    private fun updateUserMonitoringGroupsProperty(
        batchBuilder: BatchBuilder,
        userId: Long,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        gson: Gson
    ): BatchBuilder {
        val propertyName = if (isHosting) "mongr" else "m_mongr"
        val propertyValue = gson.toJson(monitoringGroups)
        return itemApi.updateUserCustomProperty(
            batchBuilder,
            userId,
            propertyName,
            propertyValue,
            gson
        )
    }

    /**
     * Writes an empty string to "mon_units_update_m".
     */
    private fun removeMobileMonitoringUpdateProperty(
        batchBuilder: BatchBuilder,
        itemId: Long,
        gson: Gson
    ): BatchBuilder {
        return itemApi.updateUserCustomProperty(batchBuilder, itemId, "mon_units_update_m", "", gson)
    }

    /**
     * Builds the JSON value {"add":[...]} from the ids, so {4, 9} becomes {"add":[4,9]}. An empty
     * set writes an empty string, the same value that removeMobileMonitoringUpdateProperty writes.
     */
    private fun updateMobileMonitoringUpdateProperty(
        batchBuilder: BatchBuilder,
        itemId: Long,
        newIds: Set<Long>,
        gson: Gson
    ): BatchBuilder {
        val propertyValue = if (newIds.isNotEmpty()) {
            val params = JsonObject().apply {
                add(
                    "add", JsonArray().apply {
                        newIds.forEach {
                            add(it)
                        }
                    }
                )
            }
            params.toString()
        } else
            ""

        return itemApi.updateUserCustomProperty(
            batchBuilder,
            itemId,
            "mon_units_update_m",
            propertyValue,
            gson
        )
    }

    /**
     * The units are stored as a JSON array, so [1, 2] becomes "[1,2]".
     */
    private fun updateUserMonitoringUnitsProperty(
        batchBuilder: BatchBuilder,
        userId: Long,
        monitoringUnits: List<Long>,
        gson: Gson
    ): BatchBuilder {
        val propertyName = "m_monu"
        val propertyValue = gson.toJson(monitoringUnits)
        return itemApi.updateUserCustomProperty(
            batchBuilder,
            userId,
            propertyName,
            propertyValue,
            gson
        )
    }

    /**
     * Stores the mode's numeric mode as a decimal string under "m_mm2".
     */
    private fun updateUserMonitoringModeProperty(
        batchBuilder: BatchBuilder,
        userId: Long,
        monitoringMode: MonitoringMode,
        gson: Gson
    ): BatchBuilder {
        val propertyName = "m_mm2"
        val propertyValue = monitoringMode.mode.toString()
        return itemApi.updateUserCustomProperty(
            batchBuilder,
            userId,
            propertyName,
            propertyValue,
            gson
        )
    }

    /**
     * Updates session flags to add addUnit and optionally remove removeUnit, and fetches that
     * unit's drivers and trailers in the same batch. Driver and trailer failures give empty lists,
     * and only AVL_UNIT results are accepted.
     */
    override fun unitInfoInitialization(
        addUnit: Long,
        removeUnit: Long?,
        sid: String
    ): Map<ItemType, List<Any>> {
        val gson = Gson()

        val flags = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val updateDataFlagsParams = hashMapOf("spec" to flags)

        val batchBuilder = BatchBuilder()
        // The parser gets addUnit and the API URL along with the flags spec built by
        // getUpdateInfoDataFlagsSpec.
        batchBuilder.add(
            "core/update_data_flags", updateDataFlagsParams,
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl(), addUnit)
        )

        getDrivers(batchBuilder, addUnit)
        getTrailers(batchBuilder, addUnit)


        val batch = batchApi.batch(urlHelper.getApiUrl(), batchBuilder, sid).checkError()

        // Required response: a missing entry fails at the !!, unlike drivers and trailers below.
        val unitUpdate = batch.getResponseBySVC("core/update_data_flags")!!.checkError()!!

        // Any exception, including a failed cast or a missing response, gives an empty list
        // instead of failing the whole call.
        val unitDrivers = try {
            batch.getResponseBySVC("resource/get_unit_drivers")!!.checkError()!! as List<Driver>
        } catch (e: Exception) {
            emptyList()
        }

        val unitTrailers = try {
            batch.getResponseBySVC("resource/get_unit_trailers")!!.checkError()!! as List<Trailer>
        } catch (e: Exception) {
            emptyList()
        }

        val itemsUpdateResult = unitUpdate as Map<ItemType, Collection<Item>>

        val result = mutableMapOf<ItemType, List<Any>>()

        itemsUpdateResult.forEach { (itemType, items) ->
            when (itemType) {
                // Drivers and trailers are passed into the unit conversion, so they are attached
                // to the resulting unit data.
                ItemType.AVL_UNIT -> result[itemType] = items.toAppUnitDataList(unitDrivers, unitTrailers)
                else -> throw IllegalArgumentException("Invalid ItemType = $itemType")
            }
        }

        return result
    }

    /**
     * Asks for the drivers of a single unit; the response is parsed by DriversResolveParser and
     * read by service name in unitInfoInitialization.
     */
    private fun getDrivers(
        builder: BatchBuilder,
        unitId: Long
    ): BatchBuilder {
        val params = hashMapOf(
            "unitId" to JsonPrimitive(unitId)
        )
        val parser = DriversResolveParser(Gson())
        builder.add(
            "resource/get_unit_drivers", params, parser
        )
        return builder
    }

    /**
     * Asks for the trailers of a single unit; the response is parsed by TrailersResolveParser and
     * read by service name.
     */
    private fun getTrailers(
        builder: BatchBuilder,
        unitId: Long
    ): BatchBuilder {
        val params = hashMapOf(
            "unitId" to JsonPrimitive(unitId)
        )
        val parser = TrailersResolveParser(Gson())
        builder.add(
            "resource/get_unit_trailers", params, parser
        )
        return builder
    }


}
