/*
 * Builds one day's history feed for a unit: trips, parkings, ignitions, speedings, fuel events,
 * registered notification events and a total row. loadHistoryEvents runs the flow in a fixed
 * order. It computes the day bounds from the session's server time, loads trips, adds parkings
 * between them, and fetches the remaining history over a window widened around trips that cross
 * midnight. It then merges everything into domain UnitEvent objects, annotates them, adds a total
 * row, stamps per-event server time and caches the result. The cache, the cached unit id and the
 * fuel-sensor snapshot are instance state shared by all calls; a unit change, a fuel-sensor change
 * or the clearCache flag invalidates it.
 */
package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.mapper.addMetricsToSpeed
import com.jalberix.wialon.data.mapper.childEventsToDomain
import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainSimply
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.HistoryData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.toDomain as sensorsToDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.data.utils.ServerTimeUtils
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.ServerTime as DomainServerTime
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.HistoryRepository
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Serves HistoryRepository by combining the history and events remotes with locally stored unit,
 * session and app-settings data.
 */
class HistoryDataRepository @Inject constructor(
    private val eventsRemote: EventsRemote,
    private val historyRemote: HistoryRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal
) : BaseRepository() , HistoryRepository {

    /**
     * Unit whose events are held in eventsMap; it starts at 0, so the first request for any other
     * unit id clears the cache.
     */
    private var currentUnitId: Long = 0
    /**
     * Cached results keyed by offsetFromNow, for currentUnitId only. Today's entry (offset 0) is
     * written but never served, because areEventsInCache only reports hits for nonzero offsets.
     */
    private val eventsMap: MutableMap<Int, List<UnitEvent>> = mutableMapOf()

    private data class FuelSensorState(val sensorId: Long, val calcFuel: Int?)

    /**
     * Fuel-sensor snapshot taken at the end of the last completed load; null until the first load
     * finishes.
     */
    private var lastFuelSensorStates: List<FuelSensorState>? = null

    /**
     * Builds and returns the sorted event list for the day offsetFromNow days back. The steps
     * depend on order: flags must be set before speedings are nested, domain mapping must precede
     * current-trip, ignition and fuel enrichment, out-of-day pruning must precede the total
     * header, and server time is stamped last so the header row receives it too.
     */
    override fun loadHistoryEvents(
        unitId: Long,
        offsetFromNow: Int,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
        clearCache: Boolean
    ): List<UnitEvent> {
        // Clears every cached day but keeps currentUnitId, so the next check still treats the unit
        // as unchanged.
        if (clearCache) {
            eventsMap.clear()
        }

        // areEventsInCache runs first and may reset the cache for a new unit. A hit also requires
        // the fuel-level sensors (ids and calcFuel) to equal those of the last load, because
        // calcFuel decides which fuel events and consumptions appear.
        if (areEventsInCache(unitId, offsetFromNow) && lastFuelSensorStates == getFuelSensorStates(unitId)) {
            return eventsMap[offsetFromNow]!!
        }

        val serverTime = sessionLocal.getServerTimeWithZone()
        // Both bounds are in seconds; every later comparison uses timeSec against them.
        val interval = getDayInterval(serverTime, offsetFromNow)
        val dayStart = interval.first
        val dayEnd = interval.second

        // Returns the trips with synthesized parkings, already flagged with startedThisDay and
        // finishedThisDay.
        val tripsAndParkings: MutableList<Event> = getTripsAndParkings(unitId, dayStart, dayEnd)


        // Only trips are used to widen the request window. The returned HistoryData supplies the
        // LLS/speeding/ignition events, fixed-limit speedings, fuel consumptions, registered
        // events and the trips used for the total row.
        val history: HistoryData = getHistory(
            unitId,
            tripsAndParkings,
            dayStart,
            dayEnd,
            speedingMode,
            speedLimit
        )

        val events: MutableList<Event> = mutableListOf()

        val llsAndSpeedingAndIgnitionEvents = history.llsAndSpeedingAndIgnitionEvents
        if (llsAndSpeedingAndIgnitionEvents != null) {
            // Non-fuel events are always added. LLS and theft events are kept only for fuel-level
            // sensors with calcFuel not equal to 0.
            addLlsSpeedingIgnitionEvents(unitId, events, llsAndSpeedingAndIgnitionEvents)
        }

        events.addAll(tripsAndParkings)
        // Recomputed over the merged list so that ignition events from the history call also get
        // day flags; trips and parkings get the same values again.
        markTripsParkingsIgnitionsStartAndFinish(events, dayStart, dayEnd)
        // Must run on raw Events before domain mapping, because speedings become trip childEvents
        // here.
        tryToAddSpeedingsToTrips(events, history.tripsAsSpeedings, speedingMode, speedLimit, speedingMinDuration)

        val domainUnitEvents: MutableList<UnitEvent> = events.toDomainSimply(sessionLocal.isLocalVersionLowerThan2304()).toMutableList()
        // Works only for today: it can close the last parking and append the ongoing trip, then
        // drops top-level speedings that lie inside any trip.
        addCurrentTripIfNeeded(unitId, offsetFromNow, domainUnitEvents, events, serverTime, dayEnd)
        addIgnitionSensorsNames(domainUnitEvents, unitId)
        // False when some trip starts or ends strictly inside the day. In that case ignition rows
        // have already been removed, and the header decision below skips the ignition and
        // registered-only variants.
        val areAllIgnitionsInOneDay = addIgnitionDurations(domainUnitEvents, dayStart, dayEnd)
        val fuelConsumptionsByIntervals = history.fuelConsumptionsByIntervals
        if (fuelConsumptionsByIntervals != null) {
            addFuelConsumptionIfNeeded(unitId, fuelConsumptionsByIntervals, domainUnitEvents)
        }
        // Adds ignitions that run across dayEnd when the day ends in a parking and no trip runs
        // past midnight.
        handleBorderParkingIgnition(domainUnitEvents, dayEnd, tripsAndParkings, events, unitId)
        val registeredEvents = history.registeredEvents
        // Registered events without a triggerType are dropped before mapping.
        if (registeredEvents != null) {
            addRegisteredEvents(
                (registeredEvents.filter { it.triggerType != null }).toDomainSimply(sessionLocal.isLocalVersionLowerThan2304()),
                domainUnitEvents
            )
        }

        // Runs before the header is built, so totals only count events that overlap the day.
        removeOutOfDayEvents(domainUnitEvents, dayStart, dayEnd)

        // True as soon as any registered event is present, whatever else the list holds.
        val totalRegisteredEventOnly = domainUnitEvents.firstOrNull { it.type == Event.STATE_REGISTERED_EVENT } != null
        // Header choice: ignitions present gives an ignition total; only registered events turns
        // the first of them into a header; otherwise a regular total is added only when there are
        // no registered events. Example: parkings plus one registered event with no ignitions gets
        // no header in this branch.
        if (areAllIgnitionsInOneDay) {
            if (domainUnitEvents.any { it.type == Event.STATE_IGNITION }) {
                addTotalHeaderForIgnitions(domainUnitEvents, dayStart, dayEnd, offsetFromNow, serverTime)
            } else if (domainUnitEvents.none { it.type != Event.STATE_REGISTERED_EVENT } &&
                domainUnitEvents.any { it.type == Event.STATE_REGISTERED_EVENT }
            ) {
                addTotalHeaderForRegisteredEvents(domainUnitEvents)
            } else if (!totalRegisteredEventOnly) {
                addTotalHeader(history.tripsByDayIntervalForTotal, domainUnitEvents, dayStart, dayEnd, offsetFromNow, serverTime, sessionLocal.getMeasureUser())
            }
        } else {
            // When a trip starts or ends inside the day, ignitions are already gone, so the
            // regular trip total is always built.
            addTotalHeader(history.tripsByDayIntervalForTotal, domainUnitEvents, dayStart, dayEnd, offsetFromNow, serverTime, sessionLocal.getMeasureUser())
        }
        setServerTimeToEvents(domainUnitEvents, serverTime, offsetFromNow)

        // Sorts, stores the list in the cache and records the fuel-sensor snapshot used by the
        // next cache check.
        finishLoadHistoryEvents(domainUnitEvents, unitId, offsetFromNow)

        return domainUnitEvents
    }

    /**
     * Final pass shared by every fresh load: it sets row time offsets, applies the user's measure
     * to trip children, sorts by start time and updates both pieces of cache state.
     */
    private fun finishLoadHistoryEvents(
        domainUnitEvents: MutableList<UnitEvent>, unitId: Long,
        offsetFromNow: Int
    ) {
        // timeDiff becomes the start in seconds (0 when there is no start) for the five listed row
        // types; total rows keep their own values.
        domainUnitEvents.filter {
            it.type == Event.STATE_TRIP || it.type == Event.STATE_PARKING || it.type == Event.STATE_SPEEDING ||
                    it.type == Event.STATE_IGNITION || it.type == Event.STATE_REGISTERED_EVENT
        }.forEach {
            it.timeDiff = it.from?.timeSec ?: 0
        }

        domainUnitEvents.filter {
            it.type == Event.STATE_TRIP
        }.forEach {
            it.childEvents?.forEach {
                // The measure is read from the session once per child, so all children get the
                // value current at this moment.
                it?.userMeasure = sessionLocal.getMeasureUser()
            }
        }

        // Kotlin's sortBy puts null keys first, so rows without a start time lead the list.
        if (domainUnitEvents.size > 1) domainUnitEvents.sortBy { it.from?.timeSec }
        eventsMap[offsetFromNow] = domainUnitEvents
        // Taken after the load so that a later change to any fuel-level sensor's calcFuel forces a
        // reload.
        lastFuelSensorStates = getFuelSensorStates(unitId)
    }

    /**
     * Has side effects. A new unit id replaces currentUnitId and empties the cache. Offset 0
     * always misses so today is rebuilt each time. Example: same unit with an entry for offset 2
     * gives true; a switch from unit 3 to 5 clears and gives false.
     */
    private fun areEventsInCache(unitId: Long, offsetFromNow: Int): Boolean {
        if (currentUnitId != unitId) {
            currentUnitId = unitId
            eventsMap.clear()
        } else if (offsetFromNow != 0) {
            if (eventsMap.contains(offsetFromNow)) {
                return true
            }
        }
        return false
    }

    private fun getDayInterval(
        serverTime: ServerTime,
        offsetFromNow: Int
    ): Pair<Long, Long> {
        // ServerTimeUtils computes the bounds from the offset and zoned server time; they are
        // returned unchanged as (start, end) seconds.
        val (dayStart, dayEnd) = ServerTimeUtils.getEventInterval(offsetFromNow, serverTime)
        return Pair(dayStart, dayEnd)
    }

    private fun getTripsAndParkings(unitId: Long, dayStart: Long, dayEnd: Long): MutableList<Event> {
        val isLowerThan2304 = sessionLocal.isLocalVersionLowerThan2304()
        // The session version flag selects which of the two remote trip loaders is used; both get
        // the same unit, bounds, measure and sid.
        val tripsAndParkings: MutableList<Event> = if (isLowerThan2304)
            historyRemote.loadTripsFor3Days(unitId, dayStart, dayEnd, sessionLocal.getMeasureUser(), sessionLocal.getSid()).toMutableList()
            else historyRemote.loadTripsFor31Days(unitId, dayStart, dayEnd, sessionLocal.getMeasureUser(), sessionLocal.getSid()).toMutableList()

        // Computed from the loaded list before any parkings exist, so it can only be a loaded
        // event.
        val lastPreviousDayTrip: Event? = getLastPreviousDayTrip(tripsAndParkings, dayStart)
        // The first marking is required because createParkingEvents reads the first and last
        // trip's flags. The second marking flags the parkings it just added.
        markTripsParkingsIgnitionsStartAndFinish(tripsAndParkings, dayStart, dayEnd)
        addParkingEvents(tripsAndParkings, lastPreviousDayTrip, dayStart, dayEnd)
        markTripsParkingsIgnitionsStartAndFinish(tripsAndParkings, dayStart, dayEnd)

        return tripsAndParkings
    }

    /**
     * Scans from the end and returns the first event whose end is before dayStart; a missing end
     * counts as 0 and therefore matches. With the list in time order this is the latest event that
     * finished before the day.
     */
    private fun getLastPreviousDayTrip(trips: List<Event>, dayStart: Long): Event? {
        trips.asReversed().forEach {
            val lastEventEndSeconds = it.to?.timeSec ?: 0
            if (lastEventEndSeconds < dayStart) return it
        }
        return null
    }

    private fun markTripsParkingsIgnitionsStartAndFinish(
        events: List<Event>,
        dayStart: Long,
        dayEnd: Long
    ) {
        events.filter {
            it.type == Event.STATE_TRIP || it.type == Event.STATE_PARKING || it.type == Event.STATE_IGNITION
        }
            .forEach {
                // Start is inclusive at both bounds. End must be at least dayStart + 1, so a trip
                // ending exactly at dayStart is not finished this day. Example: with dayStart
                // 1000, a trip from 900 to 1000 gets false for both flags. Missing times throw
                // through !!.
                it.startedThisDay = dayStart <= it.from?.timeSec!! && it.from?.timeSec!! <= dayEnd
                it.finishedThisDay = dayStart + 1 <= it.to?.timeSec!! && it.to?.timeSec!! <= dayEnd
            }
    }

    private fun addParkingEvents(
        trips: MutableList<Event>,
        lastPreviousDayTrip: Event?,
        dayStart: Long,
        dayEnd: Long
    ) {

        // Drops parkings lasting 1 to 59 whole seconds, counted in milliseconds divided by 1000
        // with integer division. Example: a 45,000 ms gap gives 45 and is dropped; 0 ms and 60,000
        // ms gaps are kept.
        val parkingEvents = createParkingEvents(trips, lastPreviousDayTrip, dayStart, dayEnd)
            .filter {
                val endSeconds = it.to?.timeMs ?: 0
                val startSeconds = it.from?.timeMs ?: 0
                val diffSeconds = (endSeconds - startSeconds) / 1000
                diffSeconds !in 1..59
            }

        trips.addAll(parkingEvents)

        // Sorting after the append places the new parkings between their trips.
        if (trips.size > 1) trips.sortBy { it.from?.timeMs }
    }

    /**
     * Produces the parkings only; the caller appends them. This method also sorts the caller's
     * list in place before looking for the first and last trip.
     */
    private fun createParkingEvents(
        trips: MutableList<Event>,
        lastPreviousDayTrip: Event?,
        dayStart: Long,
        dayEnd: Long
    ): MutableList<Event> {
        val parkings: MutableList<Event> = mutableListOf()


        trips.forEachIndexed { ind, event ->
            val nextInd = ind + 1
            // A parking is created only between two trips that are adjacent in the list as loaded,
            // running from one trip's end to the next trip's start.
            if (event.type == Event.STATE_TRIP && trips.size > nextInd) {
                if (trips[nextInd].type == Event.STATE_TRIP) {
                    parkings.add(
                        Event(
                            Event.STATE_PARKING,
                            from = event.to,
                            to = trips[nextInd].from
                        )
                    )
                }
            }
        }

        if (trips.size > 1) trips.sortBy { it.from?.timeMs }

        val firstTrip: Event? = trips.firstOrNull { it.type == Event.STATE_TRIP }
        // Leading parking from 1 ms before dayStart to 1 ms before the first trip. Example:
        // dayStart 1000 gives a start of 999,999 ms. Its coordinates come from the first trip's
        // start, or from the previous day's last event when that start coordinate is exactly 0.0.
        if (firstTrip != null && firstTrip.startedThisDay == true) {
            val firstInterval = Event(
                type = Event.STATE_PARKING,
                from = Point(
                    timeMs = dayStart * 1000 - 1,
                    y = if (firstTrip.from?.y == 0.0) {
                        lastPreviousDayTrip?.to?.y
                    } else firstTrip.from?.y,
                    x = if (firstTrip.from?.x == 0.0) {
                        lastPreviousDayTrip?.to?.x
                    } else firstTrip.from?.x
                ),
                to = Point(
                    timeMs = firstTrip.from?.timeMs?.minus(1),
                    y = firstTrip.from?.y,
                    x = firstTrip.from?.x
                ),
                startedThisDay = false,
            )
            // Set when no earlier finished event was found, so nothing precedes this parking.
            firstInterval.firstAfterNothing = lastPreviousDayTrip == null
            parkings.add(firstInterval)
        }

        val lastTrip: Event? = trips.lastOrNull { it.type == Event.STATE_TRIP }
        // Trailing parking from the last trip's end to dayEnd * 1000 ms, at the trip's end
        // coordinates. handleBorderParkingIgnition later finds it by this exact end.
        if (lastTrip != null && lastTrip.finishedThisDay == true) {
            val lastInterval = Event(
                type = Event.STATE_PARKING,
                from = Point(
                    timeMs = lastTrip.to?.timeMs,
                    y = lastTrip.to?.y,
                    x = lastTrip.to?.x
                ),
                to = Point(
                    timeMs = dayEnd * 1000,
                    y = lastTrip.to?.y,
                    x = lastTrip.to?.x
                ),
            )
            lastInterval.noTripsFurther = true
            parkings.add(lastInterval)
        }

        return parkings
    }

    /**
     * Returns the start of a trip crossing dayStart (otherwise dayStart) and the end of a trip
     * crossing dayEnd (otherwise dayEnd). Example: a trip from 800 to 1200 with dayStart 1000
     * makes the top border 800.
     */
    private fun getTopAndBottomIntervalBorders(
        tripsAndParkings: List<Event>,
        dayStart: Long,
        dayEnd: Long
    ): Pair<Long?, Long?> {
        val firstTrip = findTopBorderTrip(tripsAndParkings, dayStart)
        val lastTrip = findBottomBorderTrip(tripsAndParkings, dayEnd)

        val firstSeconds = firstTrip?.from?.timeSec ?: dayStart
        val lastSeconds = lastTrip?.to?.timeSec ?: dayEnd
        return Pair(first = firstSeconds, second = lastSeconds)
    }

    private fun findTopBorderTrip(tripsAndParkings: List<Event>,dayStart: Long,): Event? {
        tripsAndParkings.forEach {
            // The inequalities are strict, so a trip starting or ending exactly at the border does
            // not count. The first match in list order wins, and missing times throw.
            if (it.type == Event.STATE_TRIP && it.from?.timeSec!! < dayStart && it.to?.timeSec!! > dayStart)
                return it
        }
        return null
    }

    private fun findBottomBorderTrip(tripsAndParkings: List<Event>,dayEnd: Long): Event? {
        tripsAndParkings.forEach {
            if (it.type == Event.STATE_TRIP && it.from?.timeSec!! < dayEnd && it.to?.timeSec!! > dayEnd)
                return it
        }
        return null
    }

    private fun getHistory(
        unitId: Long,
        tripsAndParkings: List<Event>,
        dayStart: Long,
        dayEnd: Long,
        speedingMode: Int?,
        speedLimit: Int?
    ): HistoryData {
        // Borders are computed from trips only; parkings never widen the window.
        val trips = tripsAndParkings.filter { it.type == Event.STATE_TRIP }
        val borders = getTopAndBottomIntervalBorders(trips, dayStart, dayEnd)
        // Registered notification events are requested only when the session version is not below
        // 2204 and the user enabled them for the current main API URL.
        val areEventsEnabled = sessionLocal.isLocalVersionLowerThan2204()
                .not() && appSettingsLocal.isShowNotificationEventsInHistory(
            sessionLocal.getUserId(),
            UrlSource.mainApiUrl
        )
        // Each border is pushed out by 108000 seconds (30 hours), so events overlapping trips that
        // cross midnight are included. Both border values are always non-null because of the
        // fallbacks, which the !! relies on.
        return historyRemote.loadHistory(
            unitId = unitId,
            topFrom = borders.first!! - 108000,
            dayFrom = dayStart,
            bottomTo = borders.second!! + 108000,
            userMeasure = sessionLocal.getMeasureUser(),
            dayIntervalForTotal = getDayIntervalForTotal(tripsAndParkings, dayStart, dayEnd),
            speedingType = getCorrectSpeedingMode(speedingMode, speedLimit),
            speedLimit = getCorrectSpeedLimit(speedLimit),
            fuelSensors = getFuelSensors(unitId),
            fuelIntervals = prepareTripsIntervalsForFuelString(tripsAndParkings.toDomainSimply(sessionLocal.isLocalVersionLowerThan2304()).filter { it.type == Event.STATE_TRIP }),
            sid = sessionLocal.getSid(),
            shouldGetNotificationRegisteredEvents = areEventsEnabled
        )
    }

    /**
     * Returns null when no trip crosses either day border; otherwise the bounds as "start-end",
     * for example "1000-87399". The remote then returns trips for that interval for the total row.
     */
    private fun getDayIntervalForTotal(
        tripsAndParkings: List<Event>,
        dayStart: Long,
        dayEnd: Long
    ): String? {
        return if (findTopBorderTrip(tripsAndParkings, dayStart) == null &&
            findBottomBorderTrip(tripsAndParkings, dayEnd) == null
        ) {
            null
        } else "$dayStart-$dayEnd"
    }

    /**
     * A null mode becomes the roads mode (1). Fixed mode (0) with a limit of exactly 0 becomes off
     * (-1). Example: (0, 0) gives -1, (0, null) stays 0, and (null, 50) gives 1.
     */
    private fun getCorrectSpeedingMode(speedingMode: Int?, speedLimit: Int?): Int {
        val mode = speedingMode ?: CODE_ROADS_SPEEDING_MODE
        return if (mode == CODE_FIXED_SPEEDING_MODE && speedLimit == 0) CODE_SPEEDINGS_OFF else mode
    }

    /**
     * A null limit gives 0.0. The ajax version is parsed as a Double, and a parse failure becomes
     * 0.0, which is treated like a newer version. Only versions at or below 1.285 with measure 1
     * or 2 multiply by 1.609344. Example: version "1.28", measure 1, limit 60 gives 96.56064;
     * version "1.3" gives 60.0.
     */
    private fun getCorrectSpeedLimit(speedLimit: Int?): Double {
        if (speedLimit == null) return 0.0

        val apiVersion: Double = try {
            sessionLocal.getAjaxVersion().toDouble()
        } catch (e: Exception) {
            0.0
        }
        if(apiVersion > 1.285 || apiVersion == 0.0) return speedLimit.toDouble()

        val measureSystem = sessionLocal.getMeasureUser()

        return if (measureSystem == 1 || measureSystem == 2) speedLimit * 1.609344 else speedLimit.toDouble()
    }

    private fun getFuelSensors(unitId: Long): List<SensorData>? {
            // Returns null when the stored unit has no sensor list.
            val sensors = itemLocal.getUnit(unitId).sensors
            return sensors?.filter { it.type == "fuel level" }
        }

    /**
     * Joins trip bounds in seconds as "from-to" separated by '|'. Example: two trips give
     * "100-200|300-400", and an empty list gives an empty string. A missing bound is concatenated
     * as "null".
     */
    private fun prepareTripsIntervalsForFuelString(trips: List<UnitEvent>): String {
        var fillingFuelStringIntervals = ""
        trips.forEachIndexed { index, event ->
            fillingFuelStringIntervals += "" + event.from?.timeSec + '-' + event.to?.timeSec
            if (index != trips.size - 1) fillingFuelStringIntervals += '|'
        }
        return fillingFuelStringIntervals
    }


    private fun tryToAddSpeedingsToTrips(
        events: MutableList<Event>,
        tripsAsSpeedings: List<Event>?,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
    ) {
        // With nothing loaded there are no trips to attach speedings to.
        if (events.isEmpty()) return
        if (speedingMode != null && speedingMode == CODE_FIXED_SPEEDING_MODE) {
            // A zero limit skips speedings entirely. Otherwise the fixed mode requires both the
            // limit and the minimum duration to be non-null because of the !!.
            if (speedLimit == 0) return
            putFixedSpeedingsToTrips(tripsAsSpeedings, events, speedLimit!!, speedingMinDuration!!)
        } else {
            // Any mode other than fixed, including null and off, takes speedings from the merged
            // event list.
            putRoadSpeedingsToTrips(events)
        }
    }

    /**
     * Fixed mode takes speedings from the separately loaded tripsAsSpeedings rather than from the
     * merged list, stamps each with the limit and attaches to every trip those inside it that last
     * long enough.
     */
    private fun putFixedSpeedingsToTrips(
        tripsAsSpeedings: List<Event>?,
        events: List<Event>,
        speedLimit: Int,
        speedingMinDuration: Int
    ) {
        tripsAsSpeedings?.forEach {
            it.limit = speedLimit
        }
        events.forEach {
            if (it.type != Event.STATE_TRIP) return@forEach
            val trip: Event? = it
            val tripSpeedings: List<Event>? = tripsAsSpeedings?.filter {tripsAsSpeeding ->
                if (speedingIsInTrip(trip, tripsAsSpeeding)) {
                    val speedingDuration: Long? = if (tripsAsSpeeding.to?.timeSec != null) {
                        // A speeding inside a trip must have an end time; a null end leaves the
                        // duration null and the !! below throws.
                        tripsAsSpeeding.to?.timeSec?.minus(tripsAsSpeeding.from?.timeSec!!)
                    } else null
                    // Duration is in seconds and the minimum is inclusive. Example: with a minimum
                    // of 10, a speeding from 100 to 105 is excluded and one from 100 to 110 is
                    // kept.
                    return@filter speedingDuration!! >= speedingMinDuration
                } else false
            }
            // Children are replaced even when no speeding matches: an empty list results, or null
            // when tripsAsSpeedings is null.
            it.childEvents = tripSpeedings
        }
    }

    /**
     * Children are collected first and removal happens second. filter builds new lists, so the
     * children survive when the same speedings are removed from the top-level list.
     */
    private fun putRoadSpeedingsToTrips(events: MutableList<Event>) {
        events.forEach {
            if (it.type != Event.STATE_TRIP) return@forEach
            val trip: Event? = it
            it.childEvents = events.filter { speedings -> speedingIsInTrip(trip, speedings) }
        }
        events.filter { it.type == Event.STATE_TRIP }.forEach { trip ->
            events.removeAll { it ->
                speedingIsInTrip(
                    trip,
                    it
                )
            }
        }
    }

    private fun speedingIsInTrip(trip: Event?, speeding: Event?): Boolean {
        // Containment is inclusive and measured in milliseconds. Non-speeding events return false
        // before any !!, but a speeding or trip with a missing time throws.
        return speeding?.type == Event.STATE_SPEEDING && speeding.from?.timeMs!! >= trip?.from?.timeMs!! && speeding.to?.timeMs!! <= trip.to?.timeMs!!
    }

    /**
     * Does nothing unless offsetFromNow is 0 and a cached unit state exists. A current trip is
     * added only when that state equals 1 or 2.
     */
    private fun addCurrentTripIfNeeded(unitId: Long, offsetFromNow: Int, domainEvents: MutableList<UnitEvent>,
                                       events: List<Event>,
                                       serverTime: ServerTime,
                                       dayEnd: Long?)
    {
        val lastState = itemLocal.getUnitState(unitId)
        val track = getStateTrack(lastState)
        val stateFrom = lastState?.from
        //if parkings are present, the last one is closed at the start of the current state and the ongoing trip is added;
        //without parkings the current state is added as the ongoing trip
        if (lastState != null && offsetFromNow == 0) {
            val parking = domainEvents.firstOrNull { it.type == Event.STATE_PARKING }
            if (parking != null) {
                val parkingEvent = domainEvents.findLast { it.type == Event.STATE_PARKING }
                // The last parking is replaced by a new UnitEvent built only from its from, type
                // and diffTime plus a new end, so other fields of the old parking are not carried
                // over.
                if (lastState.state == 1 || lastState.state == 2) {
                    val index = domainEvents.indexOfLast { it.type == Event.STATE_PARKING }
                    // diffTime is in seconds, for example a parking starting at 36,000,000 ms with
                    // the state starting at 37,800,000 ms gives 1800.
                    domainEvents[index] = UnitEvent(
                        from = parkingEvent?.from,
                        to = lastState.from!!.toDomain(),
                        type = parkingEvent!!.type,
                        diffTime = ((stateFrom?.timeMs ?: 0) - (parkingEvent.from?.timeMs
                            ?: 0)) / 1000
                    )

                    // The appended trip's duration runs up to the server time and is clamped at 0.
                    // Example: server time 1,000,000 ms and state start 400,000 ms give 600
                    // seconds.
                    domainEvents.add(
                        UnitEvent(
                            from = stateFrom?.toDomain(),
                            to = lastState.to?.toDomain(),
                            avgSpeedWithMetrics = lastState.avgSpeedWithMetrics,
                            distanceWithMetrics = lastState.distanceWithMetrics,
                            maxSpeedWithMetrics = addMetricsToSpeed(
                                lastState.maxSpeed,
                                lastState.avgSpeedWithMetrics
                            ),
                            distance = lastState.distance,
                            type = Event.STATE_TRIP,
                            //duration in seconds
                            diffTime = if (serverTime.timeInMs - (stateFrom?.timeMs ?: 0) > 0)
                                (serverTime.timeInMs - (stateFrom?.timeMs ?: 0)) / 1000
                            else 0,
                            track = track,
                            isCurrentTrip = true,
                            childEvents = (events.filter {
                                    // Any speeding in the merged list that starts strictly after
                                    // the state start becomes a child; speeding times and the
                                    // state start must be non-null.
                                    if (it.type == Event.STATE_SPEEDING) {
                                        it.from?.timeMs!! > stateFrom?.toDomain()?.timeMs!!
                                    } else false
                                }).childEventsToDomain(sessionLocal.isLocalVersionLowerThan2304()),
                            userMeasure = sessionLocal.getMeasureUser()
                        )
                    )
                }
            }
        }

        // The first block keeps a parking in the list, so this block runs only when the day has no
        // parking; at most one current trip is ever added.
        if (lastState != null && offsetFromNow == 0) {
            val parking = domainEvents.firstOrNull { it.type == Event.STATE_PARKING }
            if (parking == null) {
                if (lastState.state == 1 || lastState.state == 2) {
                    domainEvents.add(
                        UnitEvent(
                            from = stateFrom?.toDomain(),
                            to = lastState.to?.toDomain(),
                            avgSpeedWithMetrics = lastState.avgSpeedWithMetrics,
                            distanceWithMetrics = lastState.distanceWithMetrics,
                            maxSpeedWithMetrics = addMetricsToSpeed(
                                lastState.maxSpeed,
                                lastState.avgSpeedWithMetrics
                            ),
                            distance = lastState.distance,
                            type = Event.STATE_TRIP,
                            //duration in seconds
                            diffTime = if (serverTime.timeInMs - (stateFrom?.timeMs ?: 0) > 0)
                                (serverTime.timeInMs - (stateFrom?.timeMs ?: 0)) / 1000
                            else 0,
                            track = track,
                            isCurrentTrip = true,
                            childEvents = (events.filter {
                                    if (it.type == Event.STATE_SPEEDING) {
                                        it.from?.timeMs!! > stateFrom?.toDomain()?.timeMs!!
                                    } else false
                                }).childEventsToDomain(sessionLocal.isLocalVersionLowerThan2304()),
                            userMeasure = sessionLocal.getMeasureUser()
                        )
                    )
                }
            }
        }
        // Runs after the current trip is added, so speedings inside it are removed as well. Unlike
        // speedingIsInTrip, missing times count as 0 here instead of throwing.
        domainEvents.filter { it.type == Event.STATE_TRIP }.forEach {trip ->
            domainEvents.removeAll {
                it.type == Event.STATE_SPEEDING &&
                        (it.from?.timeMs ?: 0L) >= (trip.from?.timeMs ?: 0L) &&
                        (it.to?.timeMs ?: 0L) <= (trip.to?.timeMs ?: 0L)
            }
        }
    }

    /**
     * Loads packet messages between the state's from and to in seconds and maps them to positions.
     * Any exception, including a message without coordinates hitting !!, yields an empty track.
     */
    private fun getStateTrack(lastState: UnitState?): List<Position> {
        var track: List<Position> = emptyList()
        try {
            if (lastState != null && (lastState.state == 1 || lastState.state == 2)) {
                val timeFromSeconds = lastState.from?.timeMs?.div(1000)
                val timeToSeconds = lastState.to?.timeMs?.div(1000)
                if (timeFromSeconds != null && timeToSeconds != null) {
                    track = eventsRemote.getPacketMessages(
                        itemId = lastState.id,
                        sid = sessionLocal.getSid(),
                        timeFrom = timeFromSeconds,
                        timeTo = timeToSeconds
                    ).map {
                        Position(latitude = it.y!!, longitude = it.x!!)
                    }
                }
            }
        } catch (e: Exception) {
            track = emptyList<Position>()
        }
        return track
    }

    private fun addIgnitionSensorsNames(
        domainEvents: List<UnitEvent>,
        unitId: Long
    ) {
        // Names come from "engine operation" sensors and are matched by sensorId; ignitions
        // without a matching sensor keep their current name.
        val ignitionSensors = getIgnitionSensors(unitId)
        ignitionSensors?.forEach { ignitionSensor ->
            domainEvents.forEach { event ->
                if (event.type == Event.STATE_IGNITION && ignitionSensor.sensorId == event.sensorId) {
                    event.sensorName = ignitionSensor.name
                }
            }
        }
    }

    private fun getIgnitionSensors(unitId: Long): List<SensorData>? {
        val sensors = itemLocal.getUnit(unitId).sensors
        return sensors?.filter { it.type == "engine operation" }
    }

    /**
     * Always adds ignition durations to parkings first, then deletes every ignition row when the
     * flag is false, so parkings keep their durations either way.
     */
    private fun addIgnitionDurations(
        domainEvents: MutableList<UnitEvent>,
        dayStart: Long,
        dayEnd: Long
    ): Boolean {
        // true when no trip starts or ends within the day
        val nextDayStart = dayStart + 1
        // until excludes dayEnd and the range starts one second after dayStart, so ends exactly at
        // either bound do not count. Example: a trip ending exactly at dayEnd keeps the flag true.
        // Missing trip times throw.
        val areAllIgnitionsInOneDay = domainEvents.none {
            it.type == Event.STATE_TRIP &&
                    (it.to?.timeSec!! in nextDayStart until dayEnd || it.from?.timeSec!! in nextDayStart until dayEnd)
        }

        addIgnitionDurationsToParkings(domainEvents)

        if (!areAllIgnitionsInOneDay) domainEvents.removeAll { it.type == Event.STATE_IGNITION }

        return areAllIgnitionsInOneDay
    }

    /**
     * Groups ignitions by sensorId, skipping those without one. Only the first group is used:
     * mutableMapOf keeps insertion order, so this is the sensor of the earliest listed ignition.
     * Each parking then sums its overlap with that sensor's ignitions.
     */
    private fun addIgnitionDurationsToParkings(domainEvents: List<UnitEvent>) {
        val ignitions = domainEvents.filter { it.type == Event.STATE_IGNITION }
        if (ignitions.isEmpty()) return

        val uniqueIgnitions: MutableMap<Long, MutableList<UnitEvent>> = mutableMapOf()
        ignitions.forEach {
            val sensorId = it.sensorId ?: return@forEach
            if (uniqueIgnitions[sensorId] == null) uniqueIgnitions[sensorId] = mutableListOf(it)
            else uniqueIgnitions[sensorId]?.add(it)
        }

        domainEvents.filter { it.type == Event.STATE_PARKING }.forEach { parking ->
            val ignitions = uniqueIgnitions.entries.first().value

            var durationSecs = 0L
            ignitions.forEach { ignition ->
                val ignitionStart = ignition.from?.timeSec!!
                val ignitionEnd = ignition.to?.timeSec!!
                val parkingStart = parking.from?.timeSec!!
                val parkingEnd = parking.to?.timeSec!!
                // There are four overlap cases: the ignition covers the parking, starts inside it
                // and runs past its end, ends inside it, or lies within it. They can overlap, so
                // only the first matching case is counted. For example, identical bounds match
                // the first case only.
                if (ignitionStart <= parkingStart && ignitionEnd >= parkingEnd)
                    durationSecs += parkingEnd - parkingStart
                else if (parkingStart <= ignitionStart && ignitionStart < parkingEnd &&
                    ignitionEnd >= parkingEnd) durationSecs += parkingEnd - ignitionStart
                else if (ignitionStart <= parkingStart && parkingStart + 1 <= ignitionEnd &&
                    ignitionEnd <= parkingEnd) durationSecs += ignitionEnd - parkingStart
                else if (ignitionStart >= parkingStart && ignitionEnd <= parkingEnd)
                    durationSecs += ignitionEnd - ignitionStart
            }

            // Example: a parking from 100 to 200 with ignitions from 50 to 120 (third case, 20)
            // and from 150 to 300 (second case, 50) gets 70 seconds.
            parking.ignitionDuration = durationSecs
        }
    }

    private fun addLlsSpeedingIgnitionEvents(
        unitId: Long,
        events: MutableList<Event>,
        llsSpeedingIgnitionEvents: List<Event>
    ) {
        // Everything except LLS and theft events is added without sensor checks.
        val simpleEvents = llsSpeedingIgnitionEvents
            .filter { it.type != Event.STATE_LLS && it.type != Event.STATE_THEFT }
        events.addAll(simpleEvents)

        val sensors = itemLocal.getUnit(unitId).sensors?.sensorsToDomain()
        // calcFuel != 0 also passes sensors whose calcFuel is null. No qualifying sensors means no
        // LLS or theft event is added.
        val fuelLevelSensorsIds = sensors?.filter {
            it.type == "fuel level" && it.calcFuel != 0 }
            ?.map { it.sensorId }
        val fuelEvents = llsSpeedingIgnitionEvents
            .filter { it.type == Event.STATE_LLS || it.type == Event.STATE_THEFT }
            .filter {
                if (fuelLevelSensorsIds == null || fuelLevelSensorsIds.isEmpty()) false
                else fuelLevelSensorsIds.contains(it.sensorId)
            }
        events.addAll(fuelEvents)
    }

    /**
     * Applies the same fuel-level/calcFuel filter as addLlsSpeedingIgnitionEvents and returns
     * early when no sensor qualifies. Otherwise it keeps only those sensors' events in each
     * interval before attaching consumption.
     */
    private fun addFuelConsumptionIfNeeded(
        unitId: Long,
        fuelConsumptionsByInterval: List<Pair<Interval, List<Event>>>,
        domainEvents: MutableList<UnitEvent>
    ) {
        val sensors = itemLocal.getUnit(unitId).sensors?.sensorsToDomain()
        val fuelLevelSensorsIds = sensors?.filter {
            it.type == "fuel level" && it.calcFuel != 0 }
            ?.map { it.sensorId }
        if (fuelLevelSensorsIds == null || fuelLevelSensorsIds.isEmpty()) return
        val fuelConsumption = fuelConsumptionsByInterval.map { (interval, chars) ->
            Pair(interval, chars.filter { fuelLevelSensorsIds.contains(it.sensorId) })
        }
        addFuelConsumptions(fuelConsumption, domainEvents)
    }

    private fun addFuelConsumptions(
        fuelConsumptionsByIntervals: List<Pair<Interval, List<Event>>>,
        domainEvents: MutableList<UnitEvent>
    ) {
        // An interval is matched to the first row starting in the same second, whatever its type.
        // With no match the computed children are built but never stored.
        fuelConsumptionsByIntervals.forEach { (interval, listEvents) ->
            val trip = domainEvents.firstOrNull { it.from?.timeSec == interval.timeFrom }
            val destinationEvents: MutableList<UnitEvent?>? = if (trip?.childEvents.isNullOrEmpty()) {
                mutableListOf()
            } else trip?.childEvents?.toMutableList()

            val events = listEvents.childEventsToDomain(sessionLocal.isLocalVersionLowerThan2304())
            val fuel = events.sumOf { it?.totalConsumption ?: 0.0 }

            val measureUser = sessionLocal.getMeasureUser()
            // Raw trip distance is divided by METERS_IN_KM for measure 0 and unknown measures, and
            // by FEET_IN_A_MILE for measures 1 and 2; a missing trip or distance gives 0.0.
            val distance = if (trip != null && trip.distance != null) {
                when (measureUser) {
                    0 -> trip.distance?.toDouble()!! / METERS_IN_KM
                    1, 2 -> trip.distance?.toDouble()!! / FEET_IN_A_MILE
                    else -> trip.distance?.toDouble()!! / METERS_IN_KM
                }
            } else 0.0

            // Measures 0 and 3 give fuel * 100 / distance, for example 5 fuel over 50 gives 10.
            // Measures 1 and 2 give distance / fuel, and others give 0.0.
            val consumptionPerDistance = when (measureUser) {
                0 -> 100 / (distance / fuel)
                1, 2 -> distance / fuel
                3 -> 100 / (distance / fuel)
                else -> 0.0
            }
            // Only the first converted event gets the summed totals and is attached, and only when
            // the sum exceeds 0.5. Example: three events of 0.2 each sum to 0.6, so the first
            // carries 0.6.
            if (events.isNotEmpty() && fuel > 0.5) {
                events.first()?.apply {
                    totalConsumption = fuel
                    this.consumptionPerDistance = consumptionPerDistance
                    userMeasure = measureUser
                    destinationEvents?.add(this)
                }
            }
            destinationEvents?.forEach { it?.userMeasure = measureUser }
            if (destinationEvents != null && destinationEvents.size > 1) destinationEvents.sortBy { it?.from?.timeSec }
            // The trip's children are replaced by the merged, time-sorted list with nulls removed.
            trip?.childEvents = destinationEvents?.filterNotNull()
        }
    }

    private fun handleBorderParkingIgnition(
        domainEvents: MutableList<UnitEvent>,
        dayEnd: Long,
        tripsAndParkings: List<Event>,
        events: List<Event>,
        unitId: Long
    ) {
        // Matches the trailing parking, whose end is exactly dayEnd * 1000 ms.
        val parking = domainEvents.find {
            it.type == Event.STATE_PARKING && it.to?.timeSec == dayEnd
        }
        val allTripsClosed = tripsAndParkings.none {
            it.type == Event.STATE_TRIP && it.to?.timeSec!! > dayEnd
        }
        // Taken from the raw merged list: ignitions that start before dayEnd and end after it,
        // with strict bounds.
        val ignitions = events.filter {
            it.type == Event.STATE_IGNITION &&
                    it.from?.timeSec!! < dayEnd &&
                    it.to?.timeSec!! > dayEnd
        }
        val domainIgnitions = ignitions.toDomainSimply(sessionLocal.isLocalVersionLowerThan2304()).toMutableList()

        domainIgnitions.forEach {
            if (parking != null) {
                // An ignition that started at or before the parking start is pulled to 1 ms before
                // dayEnd. Example: dayEnd 87399 gives 87,398,999 ms, and the row is flagged
                // ignitionStartedBeforeLastParking.
                if (it.from?.timeSec!! <= parking.from?.timeSec!!) {
                    it.from?.timeMs = (dayEnd * 1000) - 1
                    it.ignitionStartedBeforeLastParking = true
                }
            }
        }
        addIgnitionSensorsNames(domainIgnitions, unitId)

        // The rows are added only when the day ends in that parking and no trip runs past dayEnd.
        if (parking != null && allTripsClosed) {
            if (domainIgnitions.isNotEmpty()) domainEvents.addAll(domainIgnitions)
        }
    }

    private fun addRegisteredEvents(
        registeredEvents: List<UnitEvent>,
        domainEvents: MutableList<UnitEvent>
    ) {
        domainEvents.addAll(registeredEvents)
    }

    // Drops events that ended before the day or started after it
    private fun removeOutOfDayEvents(domainEvents: MutableList<UnitEvent>, dayStart: Long, dayEnd: Long) {
        // Events with a missing bound are never removed on that side, and an event ending exactly
        // at dayStart stays.
        domainEvents.removeAll {
            val start = it.from?.timeSec
            val end = it.to?.timeSec
            (end != null && end < dayStart) || (start != null && start > dayEnd)
        }
    }

    /**
     * Adds no row: the first registered event in list order is turned into the registered-events
     * header in place.
     */
    private fun addTotalHeaderForRegisteredEvents(events: List<UnitEvent>) {
        events.firstOrNull { it.type == Event.STATE_REGISTERED_EVENT }?.let {
            it.type = Event.STATE_TOTAL_REGISTERED_EVENT

        }
    }

    /**
     * Builds an ignition header row with one (sensorId, sensorName, seconds) entry for each of at
     * most three sensors, in first-seen order.
     */
    private fun addTotalHeaderForIgnitions(
        domainEvents: MutableList<UnitEvent>,
        dayStart: Long,
        dayEnd: Long,
        offsetFromNow: Int,
        serverTime: ServerTime
    ) {
        val totalIgnitions: MutableList<Triple<Long, String, Long>> = mutableListOf()
        val ignitions = domainEvents.filter { it.type == Event.STATE_IGNITION }.toMutableList()
        val uniqueIgnitions: MutableMap<Long?, List<UnitEvent>> = mutableMapOf()
        // Every ignition rewrites its sensor's entry with the same full list; null sensorIds form
        // a group of their own.
        ignitions.forEach { event ->
            val ignitionTitle = event.sensorId
            val ignitionDuration = ignitions.filter { it.sensorId == event.sensorId }
            uniqueIgnitions[ignitionTitle] = ignitionDuration
        }

        uniqueIgnitions.values.take(3).forEach { ignitions ->
            var ignitionSeconds = 0L
            ignitions.forEach {
                val ignitionStart = it.from?.timeSec!!
                val ignitionEnd = it.to?.timeSec!!

                // Durations are clipped to the day. Example: with dayStart 1000 and dayEnd 87399,
                // an ignition from 900 to 100000 flagged neither started nor finished this day
                // falls to the third case and counts SECONDS_IN_A_DAY.
                val durationSeconds = when {
                    it.startedThisDay == false
                            && it.finishedThisDay == true -> {
                        ignitionEnd - dayStart
                    }
                    it.startedThisDay == true
                            && it.finishedThisDay == false -> {
                        dayEnd - ignitionStart
                    }
                    it.from?.timeSec!! <= dayStart -> {
                        if (it.to?.timeSec!! < dayEnd) ignitionEnd - ignitionStart else SECONDS_IN_A_DAY
                    }
                    else -> ignitionEnd - ignitionStart
                }
                ignitionSeconds += durationSeconds
            }
            // The per-sensor sum is capped at one day so overlapping ignitions cannot exceed
            // 86400.
            if (ignitionSeconds > SECONDS_IN_A_DAY) ignitionSeconds = SECONDS_IN_A_DAY
            // Sensor id and name must be set on the group's first ignition, otherwise !! throws;
            // names come from addIgnitionSensorsNames.
            totalIgnitions.add(
                Triple(
                    first = ignitions.first().sensorId!!,
                    ignitions.first().sensorName!!,
                    third = ignitionSeconds
                )
            )
        }

        val event = Event(
            type = Event.STATE_TOTAL_IGNITION,
            from = Point(timeMs = 0, y = null, x = null),
            to = Point(timeMs = 0, y = null, x = null),
            ignitionTotals = totalIgnitions
        )

        val totalIgnitionEvent = event
            .toDomain(sessionLocal.isLocalVersionLowerThan2304())
        totalIgnitionEvent.currentDay =
            ServerTimeUtils.getDayDate(
                offsetFromNow,
                serverTime.timeInMs
            ).time
        domainEvents.add(totalIgnitionEvent)
    }

    /**
     * Builds the regular total row. Trip time is clipped to the day, fuel is summed from the
     * trips' fuel-consumption children, and distance and track come either from the day-interval
     * trips or from the listed trips. The parking minutes fill the rest of the day.
     */
    private fun addTotalHeader(
        tripsByDayIntervalForTotal: List<Event>?,
        domainEvents: MutableList<UnitEvent>,
        dayStart: Long,
        dayEnd: Long,
        offsetFromNow: Int,
        serverTime: ServerTime,
        userMeasure: Int
    ) {
        // An empty day still gets a total row with only currentDay set.
        if (domainEvents.isEmpty()) {
            val totalZeroEvent = Event(Event.STATE_TOTAL)
                .toDomain(sessionLocal.isLocalVersionLowerThan2304())
            totalZeroEvent.currentDay =
                ServerTimeUtils.getDayDate(
                    offsetFromNow,
                    serverTime.timeInMs
                ).time
            domainEvents.add(totalZeroEvent)
            return
        }
        val track: MutableList<Position> = mutableListOf()
        var distanceWithMetrics = ""
        val metricsDelimiter = if (userMeasure == 1 ||
            userMeasure == 2) FEET_IN_A_MILE else METERS_IN_KM

        var totalDurationSeconds: Long = 0
        var fuel = 0.0
        var fullDistance = 0.0

        domainEvents.forEach {
            if (it.type == Event.STATE_TRIP) {
                val start = it.from?.timeSec!!
                val end = it.to?.timeSec!!
                // Example: with dayStart 1000, a trip from 500 to 2000 that started the previous
                // day and finished this day counts 1000 seconds. A trip flagged neither way counts
                // the full 86400.
                val eventTimeDurationDuringOneDay: Long = when {
                    it.startedThisDay == true
                            && it.finishedThisDay == false -> {
                        dayEnd - start
                    }
                    it.startedThisDay == false
                            && it.finishedThisDay == true -> {
                        end - dayStart
                    }
                    it.startedThisDay == false
                            && it.finishedThisDay == false -> {
                        86400
                    }
                    else -> end - start
                }
                totalDurationSeconds += eventTimeDurationDuringOneDay
            }

            // && binds tighter than ||, so this means a trip that started and finished this day,
            // or any row that started this day and did not finish.
            if ((it.type == Event.STATE_TRIP) &&
                it.startedThisDay == true &&
                it.finishedThisDay == true ||
                (it.startedThisDay == true &&
                        it.finishedThisDay == false)
            ) {
                it.childEvents?.forEach { child ->
                    if (child?.type == Event.FUEL_CONSUMPTION && child.totalConsumption != null) {
                        fuel += child.totalConsumption!!
                    }
                }
            }
        }

        var fullIntervalDistance = 0.0

        // When some trip crosses a day border, distance and track come from the trips loaded for
        // the day interval. Today also adds the last row if it is a trip. Otherwise every listed
        // trip with a start contributes.
        val trips = domainEvents.firstOrNull { event ->
            event.type == Event.STATE_TRIP && event.startedThisDay == false ||
                    event.type == Event.STATE_TRIP && event.finishedThisDay == false
        }
        if (trips != null) {
            if (tripsByDayIntervalForTotal != null) {
                val domainTrips = tripsByDayIntervalForTotal.toDomainSimply(sessionLocal.isLocalVersionLowerThan2304())
                domainTrips.forEach {
                    if (it.type == Event.STATE_TRIP && it.from != null && it.to != null) {
                        fullIntervalDistance += it.distance!!.toDouble()
                        // The unit label is the second space-separated word of the first
                        // contributing trip, for example "12.5 km" gives "km".
                        if (distanceWithMetrics.isEmpty()) distanceWithMetrics = it.distanceWithMetrics!!.split(" ")[1]
                        track.addAll(it.track)
                    }
                }
            }

            if (offsetFromNow == 0 && domainEvents.last().type == Event.STATE_TRIP) {
                val trip = domainEvents.last()
                fullIntervalDistance += trip.distance!!
                if (distanceWithMetrics.isEmpty()) distanceWithMetrics = trip.distanceWithMetrics!!.split(" ")[1]
                track.addAll(trip.track)
            }
        } else {
            domainEvents.forEach {
                if (it.type == Event.STATE_TRIP && it.from != null) {
                    fullIntervalDistance += it.distance!!.toDouble()
                    if (distanceWithMetrics.isEmpty()) distanceWithMetrics = it.distanceWithMetrics!!.split(" ")[1]
                    track.addAll(it.track)
                }
            }
        }

        // Raw distance divided by 1000, or by 5280 for measures 1 and 2.
        fullDistance = fullIntervalDistance / metricsDelimiter

        // Distances of 10 or more show no decimals, smaller ones show two. Example: 12.4 gives
        // "12" and 3.456 gives "3.46".
        val distanceFormatPattern = if (fullDistance >= 10) "%.0f" else "%.2f"

        // Trip minutes are subtracted from the minutes left for parking. Past days start from
        // 1440; today starts from ServerTimeUtils.getTodayLastsMinutes minus one and floors at 0.
        // Example: a past day with 5400 trip seconds gives 1350. A trip total of 24 hours or more
        // gives 0.
        val parkingDurationMinutes = if (totalDurationSeconds / 3600 < 24)
             if (offsetFromNow == 0) {
                var interval: Long = ServerTimeUtils.getTodayLastsMinutes(serverTime) - 1
                if (interval < totalDurationSeconds / 60)
                    interval = 0L
                else
                    interval -= totalDurationSeconds / 60
                interval
            } else 1440 - totalDurationSeconds / 60
        else 0L

         // Uses the summed fuel and is rounded to one decimal; zero fuel gives 0.0. Example:
         // measure 0 with 6 fuel over a distance of 75 gives 8.0.
         fun countConsumptionByDistance1(distance: Double): Double {
            val consumptionByDistance: Double = when (userMeasure) {
                0 -> if (fuel == 0.0) 0.0 else 100 / (distance / fuel)
                1, 2 -> if (fuel == 0.0) 0.0 else distance / fuel
                3 -> if (fuel == 0.0) 0.0 else 100 / (distance / fuel)
                else -> 0.0
            }
            return (consumptionByDistance * 10).roundToInt().toDouble() / 10

        }

        val total = Event(
            type = Event.STATE_TOTAL,
            from = Point(timeMs = 0, y = null, x = null), to = Point(timeMs = 0, y = null, x = null),
            distanceWithMetrics = "${String.format(distanceFormatPattern, fullDistance)} $distanceWithMetrics"
        )
        // Parking and trip durations are converted to milliseconds. The arguments are positional,
        // so their order must match the mapper's parameter list.
        val totalEvent = total.toDomain(
            sessionLocal.isLocalVersionLowerThan2304(),
            parkingDurationMinutes * 60 * 1000,
            totalDurationSeconds * 1000,
            track,
            fuel,
            countConsumptionByDistance1(fullDistance),
            sessionLocal.getMeasureUser()
        )
        totalEvent.currentDay =
            ServerTimeUtils.getDayDate(
                offsetFromNow,
                serverTime.timeInMs
            ).time
        domainEvents.add(totalEvent)
    }


    private fun setServerTimeToEvents(
        domainEvents: List<UnitEvent>,
        serverTime: ServerTime,
        offsetFromNow: Int
    ) {
        // Child events are stamped too and must be non-null because of the !!.
        domainEvents.forEach {
            addTimeToEvent(it, serverTime, offsetFromNow)
            it.childEvents?.forEach { event ->
                addTimeToEvent(event!!, serverTime, offsetFromNow)
            }
        }
    }

    private fun addTimeToEvent(
        domainEvent: UnitEvent,
        serverTime: ServerTime,
        offsetFromNow: Int
    ) {
        // Coordinates come from the start point and stay null when there is none.
        domainEvent.longitude = domainEvent.from?.longitude
        domainEvent.latitude = domainEvent.from?.latitude
        // The start time is preferred, then the end time. Only an event without either falls back
        // to the current server time; otherwise the session resolves the zone for that instant.
        val eventTimeMs = domainEvent.from?.timeMs ?: domainEvent.to?.timeMs
        val eventServerTime = if (eventTimeMs != null) {
            sessionLocal.getServerTimeWithDstZone(eventTimeMs)
        } else serverTime
        domainEvent.serverTime = DomainServerTime(eventServerTime.time, eventServerTime.timeZone)
        domainEvent.offsetFromNow = offsetFromNow
    }

    /**
     * The result is compared with ==, so a reordered sensor list also counts as a change and
     * forces a reload. The result is null when the unit has no sensor list.
     */
    private fun getFuelSensorStates(unitId: Long): List<FuelSensorState>? {
        val sensors = itemLocal.getUnit(unitId).sensors?.sensorsToDomain()
        return sensors?.filter{
            it.type == "fuel level" }?.map { sensor->
            FuelSensorState(sensor.sensorId, sensor.calcFuel) }

    }

    companion object {
        /**
         * Speeding mode codes: sent to historyRemote.loadHistory and compared against the
         * speedingMode argument.
         */
        const val CODE_SPEEDINGS_OFF = -1
        const val CODE_FIXED_SPEEDING_MODE = 0
        const val CODE_ROADS_SPEEDING_MODE = 1
        /**
         * Divisors applied to raw trip distances in the total row and in fuel consumption.
         */
        const val METERS_IN_KM = 1000
        const val FEET_IN_A_MILE = 5280
        /**
         * Full-day cap and duration for ignition totals.
         */
        const val SECONDS_IN_A_DAY = 86400L
    }
}
