/*
 * Runs the history in a fixed order. getSpeedingModeAndLimit stores the unit's speeding settings,
 * then reads the server time, fills the 30-day calendar and loads today. loadEventsUnit loads any
 * other day with the same settings. Each load hands its events on first, then fills in trips that
 * lack a track on an IO coroutine. Calls share three pieces of state: settings, the one-shot
 * clearCache flag and selectedOffset.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetReportsSettings
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.LoadHistoryEvents
import com.jalberix.wialon.domain.interactor.LoadTrack
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.map.base.entities.EventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Loads the history of one unit by day: the calendar strip from the server's time, the events of a
 * day with the unit's speeding settings, and the tracks of trips that came without one.
 */
class UnitHistoryPresenter @Inject constructor(
    private val loadHistoryEvents: LoadHistoryEvents,
    private val loadTrack: LoadTrack,
    private val getServerTimeWithZone: GetServerTimeWithZone,
    private val getReportsSettings: GetReportsSettings,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber
) : BaseMvpPresenter<UnitHistoryContract.ContractView>(subscriber), UnitHistoryContract.Presenter {

    /**
     * updateUnit and each calendar reload set this to 0, and loadEventsUnit sets it to the
     * requested day. This class never reads it.
     */
    override var selectedOffset: Int = 0

    private var unitId: Long? = null
    /**
     * This is null until the first settings result, and null again after a failed one. While it is
     * null, every speeding argument of a load is null.
     */
    private var settings: ReportsSettings? = null

    /** The next load asks the server again instead of the cached days (after a unit change). */
    private var clearCache = false

    override fun getSpeedingModeAndLimit(unitId: Long) {
        this.unitId = unitId
        // After a re-login the whole history is read again.
        setOnSessionRestored { getSpeedingModeAndLimit(unitId) }
        // The calendar and today are loaded from inside this callback, so the first load already
        // has the settings it passes on.
        getReportsSettings.params(unitId).execute { result ->
            // Without settings the history is built without the speeding rules.
            settings = (result as? Either.Right<ReportsSettings>)?.r
            loadCalendarAndToday(unitId)
        }
    }

    override fun updateUnit(unitId: Long) {
        this.unitId = unitId
        selectedOffset = 0
        // Nothing is loaded here. The next load, for example loadEventsUnit(id, 0), sends clear =
        // true, and the load after that sends false again.
        clearCache = true
    }

    override fun loadEventsUnit(unitId: Long, offsetFromNow: Int) {
        // Recorded before the request, so the new day is kept even if the load fails.
        selectedOffset = offsetFromNow
        load(unitId, offsetFromNow) { events ->
            ifViewAttached { it.eventsLoaded(events) }
        }
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }

    private fun loadCalendarAndToday(unitId: Long) {
        // The server time is read anew on each call. If it fails, neither the calendar nor any
        // events are loaded.
        getServerTimeWithZone.execute { result ->
            result.either({ ifViewAttached { it.updateFail() } }, { serverTime ->
                ifViewAttached { it.fillCalendar(calendarDays(serverTime)) }
                selectedOffset = 0
                load(unitId, 0) { events ->
                    ifViewAttached { it.updateEvents(events) }
                }
            })
        }
    }

    private fun load(unitId: Long, offsetFromNow: Int, onLoaded: (List<UnitEvent>) -> Unit) {
        val clear = clearCache
        // Read and reset together, so only one request carries clear = true. A failed request does
        // not restore the flag.
        clearCache = false
        loadHistoryEvents.params(
            unitId,
            offsetFromNow,
            settings?.speedingMode,
            settings?.speedLimit,
            settings?.speedingMinDuration,
            clear
        ).execute { result: Either<Failure, List<UnitEvent>> ->
            result.either({ ifViewAttached { it.updateFail() } }, { events ->
                onLoaded(events)
                // The events have already gone to onLoaded. Tracks fetched later are written into
                // those same objects, with no further view call.
                loadMissingTracks(unitId, events)
            })
        }
    }

    /**
     * Trips that came without a track get the unit's messages of their interval as the track, so
     * they can be drawn on the map when tapped (the view refuses trips without a track).
     */
    private fun loadMissingTracks(unitId: Long, events: List<UnitEvent>) {
        val trips = events.filter {
            it.type == EventType.TRIP.value && it.track.isEmpty() &&
                    it.from?.timeMs != null && it.to?.timeMs != null
        }
        if (trips.isEmpty()) return
        // The messages are read from the server, off the main thread.
        presenterScope.launch(Dispatchers.IO) {
            for (trip in trips) {
                // Times are cut to whole seconds, so 90,500 ms becomes 90 s.
                val from = TimeUnit.MILLISECONDS.toSeconds(trip.from!!.timeMs!!)
                val to = TimeUnit.MILLISECONDS.toSeconds(trip.to!!.timeMs!!)
                // Trips are fetched one after another. run is a direct call, not execute's
                // callback, and a failed fetch leaves that trip's track empty.
                val track = loadTrack.params(unitId, from, to).run()
                (track as? Either.Right<List<Position>>)?.let { trip.track = it.r }
            }
        }
    }

    /**
     * Steps back in whole days of 86,400 s from the server time, with CALENDAR_DAYS = 30. Day 0 is
     * the server time with offset 0, day 1 is 86,400 s earlier with offset -1, and so on down to
     * day 29 with offset -29. Every entry keeps the server's time zone.
     */
    private fun calendarDays(serverTime: ServerTime): List<Calendar> =
        (0 until CALENDAR_DAYS).map { day ->
            val dayTime = serverTime.time - TimeUnit.DAYS.toSeconds(day.toLong())
            Calendar(ServerTime(dayTime, serverTime.timeZone), -day)
        }

    companion object {
        /** Days shown in the calendar strip, today included. */
        private const val CALENDAR_DAYS = 30
    }
}
