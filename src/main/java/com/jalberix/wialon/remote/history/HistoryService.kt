/*
 * Builds event-loading requests for one unit as Gson JSON objects and sends them either singly
 * through the events API or together as one batch. Most requests start from addMainJsonProperties,
 * which sets unit, interval type, time range, measure and device language. A detectors array and a
 * selector are then added to pick event types, range, detalization and sometimes an expression.
 * loadHistory adds up to five requests to one BatchBuilder, each under a companion key with its
 * own parser, and reads every parsed list back by that key. Every response passes through
 * checkError before use.
 */
package com.jalberix.wialon.remote.history

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.HistoryData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.batch.Batch
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.parser.history.FuelByIntervalsParser
import com.jalberix.wialon.remote.parser.history.LLSAndSpeedingAndIgnitionsEventsParser
import com.jalberix.wialon.remote.parser.history.RegisteredEventsParser
import com.jalberix.wialon.remote.parser.history.TripsByDayIntervalParser
import com.jalberix.wialon.remote.parser.history.TripsFasterThanSpeedLimitParser
import java.util.Locale

class HistoryService(
    private val batchApi: BatchApi,
    private val eventsApi: EventsApi,
    private val urlHelper: UrlHelper
) : BaseService(), HistoryRemote {

    /**
     * Widens [dayStart, dayEnd] by 86400 seconds at both ends and uses the widened range for both
     * the main interval and the selector, with ivalType 1. Example: dayStart 1000000 and dayEnd
     * 1086399 give 913600..1172799 for both.
     */
    override fun loadTripsFor3Days(
        unitId: Long,
        dayStart: Long,
        dayEnd: Long,
        userMeasure: Int,
        sid: String
    ): MutableList<Event> {
        // one day (in seconds) around the interval
        val timeFrom = dayStart - 86400L
        val timeTo = dayEnd + 86400L
        val params = prepareParamsForTrips(
            unitId,
            ivalType = 1,
            timeFrom = timeFrom,
            timeTo = timeTo,
            measure = userMeasure,
            selectorTimeFrom = timeFrom,
            selectorTimeTo = timeTo,
            selectorDetalization = 47L
        )
        val response = eventsApi.loadTrips(urlHelper.getApiUrl(), params.toString(), sid)
        return checkError(response).toMutableList()
    }

    /**
     * Unlike the 3-day variant, the main interval and the selector get different margins. Here
     * timeFrom and timeTo hold margins, not timestamps. The interval is widened by 86400 seconds
     * on each side and the selector by 1296000, and ivalType is 6. Example: dayStart 5000000 gives
     * an interval start of 4913600 and a selector start of 3704000.
     */
    override fun loadTripsFor31Days(
        unitId: Long,
        dayStart: Long,
        dayEnd: Long,
        userMeasure: Int,
        sid: String
    ): MutableList<Event> {
        // one day and fifteen days, in seconds
        val timeFrom: Long = 86400L
        val timeTo: Long = 1296000L
        val params = prepareParamsForTrips(
            unitId,
            ivalType = 6,
            timeFrom = dayStart - timeFrom,
            timeTo = dayEnd + timeFrom,
            measure = userMeasure,
            selectorTimeFrom = dayStart - timeTo,
            selectorTimeTo = dayEnd + timeTo,
            selectorDetalization = 47L
        )
        val response = eventsApi.loadTrips(urlHelper.getApiUrl(), params.toString(), sid)
        return checkError(response).toMutableList()
    }

    /**
     * Collects every requested query into one batch, so a single network call returns all history
     * parts. Which requests are added depends on the flags and nullable arguments. A request that
     * is left out gives null in the matching HistoryData field.
     */
    override fun loadHistory(
        unitId: Long,
        topFrom: Long?,
        dayFrom: Long?,
        bottomTo: Long?,
        userMeasure: Int,
        dayIntervalForTotal: String?,
        speedingType: Int,
        speedLimit: Double?,
        fuelSensors: List<SensorData>?,
        fuelIntervals: String?,
        sid: String,
        shouldGetNotificationRegisteredEvents: Boolean
    ): HistoryData {

        val commonBatch = BatchBuilder()

        if (shouldGetNotificationRegisteredEvents) {
            // The registered-events window is shrunk by 108000 seconds at each end. Example:
            // topFrom 200000 and bottomTo 500000 give 308000..392000. A null bound is passed on
            // unchanged.
            val timeFrom = if (topFrom != null) topFrom + 108000L else null
            val timeTo = if (bottomTo != null) bottomTo - 108000L else null
            addRegisteredEventsRequest(
                commonBatch,
                unitId,
                timeFrom,
                timeTo
            )
        }

        // This request is always added. Its params builder dereferences topFrom and bottomTo with
        // !!, so both must be non-null on every loadHistory call. speedingType 1 adds the
        // speedings detector to this request.
        addLLSAndSpeedingsAndIgnitionRequest(
            commonBatch,
            unitId,
            userMeasure,
            topFrom,
            bottomTo,
            speedingType == 1
        )
        // speedingType 0 instead sends a separate trips request filtered by speedLimit, which must
        // then be non-null. Any other value requests neither kind of speeding.
        if (speedingType == 0) {
            addTripsFasterThanSpeedLimitRequest(
                commonBatch, unitId, userMeasure, topFrom, bottomTo,
                speedLimit!!
            )
        }

        // A null or empty sensor list skips the fuel request entirely. Otherwise topFrom and
        // bottomTo must be non-null, and only the sensor ids are passed on.
        if (fuelSensors != null && fuelSensors.isNotEmpty()) {
            val sensorIds = fuelSensors.map { it.sensorId }
            addFuelByIntervalsRequest(
                commonBatch, unitId, fuelIntervals,
                sensorIds, userMeasure, topFrom!!, bottomTo!!
            )
        }

        if (dayIntervalForTotal != null) {
            // The totals request starts one day before dayFrom and ends at bottomTo. Both must be
            // non-null whenever dayIntervalForTotal is given. Example: dayFrom 864000 gives a
            // start of 777600.
            addTripsByDayIntervalRequest(commonBatch, unitId, dayIntervalForTotal, userMeasure, dayFrom!! - 86400L, bottomTo!!)
        }

        // The whole batch goes through checkError first. Each keyed response then goes through it
        // again in listByKey, which keeps a field null when its request was never added.
        val result = checkError(batchApi.batch(urlHelper.getApiUrl(), commonBatch, sid))
        return HistoryData(
            result.listByKey(KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS),
            result.listByKey(KEY_FIXED_SPEEDINGS),
            result.listByKey(KEY_FUEL_BY_INTERVAL),
            result.listByKey(KEY_TRIPS_BY_DAY_INTERVAL),
            result.listByKey(KEY_REGISTERED_EVENTS)
        )
    }

    // parsed list of the response stored under the key, or null when it is absent or not a list
    @Suppress("UNCHECKED_CAST")
    private fun <T> Batch.listByKey(key: String): List<T>? =
        getResponseByKey(key)?.let { checkError(it) } as? List<T>

    /**
     * Sends one ignition-only request for the given range through the events API rather than a
     * batch. The JSON is passed as a string.
     */
    override fun loadIgnitions(
        unitId: Long,
        userMeasure: Int,
        from: Long,
        to: Long,
        sid: String
    ): MutableList<Event> {
        val params = prepareParamsForIgnitions(unitId, userMeasure, from, to).toString()
        val response = eventsApi.loadIgnitionsFor3Days(urlHelper.getApiUrl(), params, sid)
        return checkError(response).toMutableList()
    }

    /**
     * Shared head of every events request built here except the registered-events one. ivalType
     * defaults to 1. lang comes from the device's default Locale, so the same call can send a
     * different language on another device.
     */
    private fun addMainJsonProperties(
        unitId: Long,
        from: Long,
        to: Long,
        userMeasure: Int,
        ivalType: Int = 1
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", unitId)
        jsonObject.addProperty("ivalType", ivalType)
        jsonObject.addProperty("timeFrom", from)
        jsonObject.addProperty("timeTo", to)
        jsonObject.addProperty("measure", userMeasure)
        jsonObject.addProperty("lang", Locale.getDefault().language)
        return jsonObject
    }

    /**
     * Adds one trips detector and a trips selector whose range may differ from the main interval.
     * loadTripsFor31Days relies on this to give the selector a wider window than the interval.
     */
    private fun prepareParamsForTrips(
        unitId: Long,
        ivalType: Int,
        timeFrom: Long,
        timeTo: Long,
        measure: Int,
        selectorTimeFrom: Long,
        selectorTimeTo: Long,
        selectorDetalization: Long
    ): JsonObject {
        val params = addMainJsonProperties(unitId, timeFrom, timeTo, measure, ivalType)

        val detectors = JsonArray()
        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("type", "trips")
        selector.addProperty("timeFrom", selectorTimeFrom)
        selector.addProperty("timeTo", selectorTimeTo)
        selector.addProperty("detalization", selectorDetalization)

        params.add("detectors", detectors)
        params.add("selector", selector)

        return params
    }

    /**
     * Unlike the trips builder, the selector range equals the main interval, and ivalType is
     * always the default 1.
     */
    private fun prepareParamsForIgnitions(
        unitId: Long,
        userMeasure: Int,
        from: Long,
        to: Long
    ): JsonObject {
        val params = addMainJsonProperties(unitId, from, to, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "ignition")
        detector.addProperty("filter1", 0)

        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("type", "ignition")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 35)

        params.add("detectors", detectors)
        params.add("selector", selector)
        return params
    }

    /**
     * Registers the request under KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS with its parser, so the
     * parsed result can be looked up by that key. Returns the same builder.
     */
    private fun addLLSAndSpeedingsAndIgnitionRequest(
        batchBuilder: BatchBuilder,
        unitId: Long,
        userMeasure: Int,
        timeFrom: Long?,
        timeTo: Long?,
        loadSpeedings: Boolean
    ): BatchBuilder {
        batchBuilder.add(
            "/events/load",
            KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS,
            prepareParamsLLSAndSpeedingsAndIgnitions(
                unitId,
                userMeasure,
                timeFrom,
                timeTo,
                loadSpeedings
            ),
            LLSAndSpeedingAndIgnitionsEventsParser()
        )
        return batchBuilder
    }

    /**
     * Like the other add methods, this pairs a fixed endpoint, a companion key, a params builder
     * and a parser in one BatchBuilder entry. The key must match the one loadHistory reads back.
     */
    private fun addFuelByIntervalsRequest(
        batchBuilder: BatchBuilder,
        unitId: Long,
        fuelIntervals: String?,
        sensorsIds: List<Long>,
        userMeasure: Int,
        topFrom: Long,
        bottomTo: Long
    ): BatchBuilder {
        batchBuilder.add(
            "/events/load",
            KEY_FUEL_BY_INTERVAL,
            prepareParamsForFuelByIntervals(
                fuelIntervals,
                sensorsIds,
                unitId,
                userMeasure,
                topFrom,
                bottomTo
            ),
            FuelByIntervalsParser()
        )
        return batchBuilder
    }

    /**
     * The only request here built without addMainJsonProperties, sent to messages/load_interval
     * instead of /events/load. It carries no ivalType, measure or lang, and its flags, flagsMask
     * and loadCount are fixed values.
     */
    private fun addRegisteredEventsRequest(
        batchBuilder: BatchBuilder,
        unitId: Long,
        topFrom: Long?,
        bottomTo: Long?
    ): BatchBuilder {
        val json = JsonObject()
        json.addProperty("itemId", unitId)
        json.addProperty("timeFrom", topFrom)
        json.addProperty("timeTo", bottomTo)
        json.addProperty("flags", 1536)
        json.addProperty("flagsMask", 65280)
        json.addProperty("loadCount", 4294967295L)

        batchBuilder.add(
            "messages/load_interval",
            KEY_REGISTERED_EVENTS,
            json,
            RegisteredEventsParser()
        )
        return batchBuilder
    }

    private fun addTripsByDayIntervalRequest(
        batchBuilder: BatchBuilder,
        unitId: Long,
        intervalsString: String,
        userMeasure: Int,
        topFrom: Long,
        bottomTo: Long
    ): BatchBuilder {
        batchBuilder.add(
            "/events/load",
            KEY_TRIPS_BY_DAY_INTERVAL,
            prepareParamsForTripsByDayInterval(
                intervalsString,
                unitId,
                userMeasure,
                topFrom,
                bottomTo
            ),
            TripsByDayIntervalParser()
        )
        return batchBuilder
    }

    private fun addTripsFasterThanSpeedLimitRequest(
        batchBuilder: BatchBuilder,
        unitId: Long,
        userMeasure: Int,
        topFrom: Long?,
        bottomTo: Long?,
        speedLimit: Double
    ): BatchBuilder {
        batchBuilder.add(
            "/events/load",
            KEY_FIXED_SPEEDINGS,
            prepareParamsForTripsFasterThanSpeedLimit(
                unitId,
                userMeasure,
                topFrom,
                bottomTo,
                speedLimit
            ),
            TripsFasterThanSpeedLimitParser()
        )
        return batchBuilder
    }

    /**
     * Detectors are added in order: lls, then speedings when loadSpeedings is true, then ignition.
     * The selector uses type * instead of naming a single detector type.
     */
    private fun prepareParamsLLSAndSpeedingsAndIgnitions(
        unitId: Long,
        userMeasure: Int,
        from: Long?,
        to: Long?,
        loadSpeedings: Boolean
    ): JsonObject {
        val params = addMainJsonProperties(unitId, from!!, to!!, userMeasure)

        val detectors = JsonArray()
        val llsDetector = JsonObject()
        llsDetector.addProperty("type", "lls")
        llsDetector.addProperty("filter1", 0)
        detectors.add(llsDetector)

        if (loadSpeedings) {
            val fixedDetector = JsonObject()
            fixedDetector.addProperty("type", "speedings")
            fixedDetector.addProperty("filter1", 0)
            detectors.add(fixedDetector)
        }

        val ignitionDetector = JsonObject()
        ignitionDetector.addProperty("type", "ignition")
        ignitionDetector.addProperty("filter1", 0)
        detectors.add(ignitionDetector)

        val selector = JsonObject()
        selector.addProperty("type", "*")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 239)

        params.add("detectors", detectors)
        params.add("selector", selector)
        return params
    }

    /**
     * The selector carries the caller's interval expression in expr instead of a type. Its range
     * is the one loadHistory derived from dayFrom and bottomTo.
     */
    private fun prepareParamsForTripsByDayInterval(
        intervalsString: String,
        unitId: Long,
        userMeasure: Int,
        from: Long,
        to: Long
    ): JsonObject {
        val params = addMainJsonProperties(unitId, from, to, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)

        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        selector.addProperty("expr", intervalsString)
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 111)

        params.add("detectors", detectors)
        params.add("selector", selector)

        return params
    }

    /**
     * One lls detector is added per sensor id, so a null or empty list gives an empty detectors
     * array. Example: three sensor ids give three identical lls detectors. expr is the caller's
     * fuelIntervals string, which may be null.
     */
    private fun prepareParamsForFuelByIntervals(
        intervalsString: String?,
        sensorsIds: List<Long>?,
        unitId: Long,
        userMeasure: Int,
        from: Long,
        to: Long
    ): JsonObject {
        val params = addMainJsonProperties(unitId, from, to, userMeasure)

        val detectors = ArrayList<JsonObject>()
        sensorsIds?.forEach { _ ->
            if (sensorsIds.isNotEmpty()) {
                val detector = JsonObject()
                detector.addProperty("type", "lls")
                detector.addProperty("filter1", 0)
                detectors.add(detector)
            }
        }

        val arrayOfDetectors = JsonArray()
        detectors.forEach { detector ->
            arrayOfDetectors.add(detector)
        }

        val selector = JsonObject()
        selector.addProperty("expr", intervalsString)
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 193)

        params.add("detectors", arrayOfDetectors)
        params.add("selector", selector)
        return params
    }

    private fun prepareParamsForTripsFasterThanSpeedLimit(
        unitId: Long,
        userMeasure: Int,
        from: Long?,
        to: Long?,
        speedLimit: Double
    ): JsonObject {
        val params = addMainJsonProperties(unitId, from!!, to!!, userMeasure)

        val detector = JsonObject()
        detector.addProperty("type", "trips")
        detector.addProperty("filter1", 0)

        val detectors = JsonArray()
        detectors.add(detector)

        val selector = JsonObject()
        // The speed limit is concatenated into the expression. Example: speedLimit 90.0 gives
        // trips{s>90.0}, because a Kotlin Double prints with a decimal part.
        selector.addProperty(
            "expr",
            "trips{s>" + speedLimit + "}"
        )
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 139)

        params.add("detectors", detectors)
        params.add("selector", selector)
        return params
    }

    /**
     * Each batched request is stored and read back under one of these keys. The five values must
     * stay distinct so each lookup in loadHistory finds its own result.
     */
    companion object {
        const val KEY_FIXED_SPEEDINGS = "key_fixed_speedings"
        const val KEY_FUEL_BY_INTERVAL = "key_fuel_by_interval"
        const val KEY_TRIPS_BY_DAY_INTERVAL = "key_trips_by_day_interval"
        const val KEY_LLS_AND_SPEEDINGS_AND_IGNITIONS = "key_lls_and_speedings_and_ignitions"
        const val KEY_REGISTERED_EVENTS = "key_registered_events"
    }
}
