/*
 * Keeps per-unit location traces for the map and decides whether they may be drawn. init loads the
 * settings and subscribes to settings-update and session-restore events, and each of those events
 * reloads the settings. The loaded trace flag then turns a unit-update subscription on or off, and
 * each unit update refetches all units only to store their count. Callers feed points through
 * addLastPoint and read the accumulated traces back, and onCleared drops every subscription.
 */
package com.jalberix.wialon.presentation.map.base.unittrace

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.LoadSettings
import javax.inject.Inject

class UnitTraceViewModel @Inject constructor(
    private val eventSubscriber: EventSubscriber,
    private val getAllUnits: GetAllUnits,
    private val loadSettings: LoadSettings
) : ViewModel() {

    private var sessionId: String? = null
    /**
     * A null id means not subscribed; the subscribe methods check it so that repeated settings
     * reloads never register a second listener, and the unsubscribe methods reset it so that a
     * later subscribe works again.
     */
    private var settingsUpdateSubscriberId: String? = null
    private var sessionUpdateSubscriberId: String? = null
    private var unitUpdateSubscriberId: String? = null
    private var unitTraceEnabled = false
    /**
     * Holds the size of the latest unit list; with 101 units canDrawUnitTrace returns false even
     * while tracing is enabled.
     */
    private var unitCount = 0
    private val _unitTraces: MutableList<UnitTrace> = arrayListOf()
    /**
     * The getter returns the backing list itself, not a copy, so this read-only view reflects
     * later additions.
     */
    val unitTraces: List<UnitTrace> get() = _unitTraces

    fun init() {
        loadSettings()
        subscribeToSettingsUpdate()
        subscribeToSessionUpdate()
    }

    override fun onCleared() {
        unsubscribeFromSettingsUpdate()
        unsubscribeFromUnitUpdate()
        unsubscribeFromSessionUpdate()
        super.onCleared()
    }

    // Traces are only drawn for up to 100 units
    fun canDrawUnitTrace() = unitTraceEnabled && unitCount <= 100

    fun addLastPoint(unitId: Long, latitude: Double, longitude: Double) {
        // Points that arrive while tracing is off are dropped, not buffered.
        if (!unitTraceEnabled) return
        val unitTrace = _unitTraces.firstOrNull { it.unitId == unitId }
        if (unitTrace != null) {
            unitTrace.addLastPoint(latitude, longitude)
        } else {
            // The first point for an unknown unit creates its trace, so a unit has a trace only
            // after a point for it has arrived.
            val newUnitTrace = UnitTrace(unitId)
            newUnitTrace.addLastPoint(latitude, longitude)
            _unitTraces.add(newUnitTrace)
        }
    }

    fun loadUnitTrace(unitId: Long): UnitTrace? = _unitTraces.firstOrNull { it.unitId == unitId }

    fun loadUnitTraces(): List<UnitTrace> = _unitTraces

    private fun loadSettings() = loadSettings.execute {
        // A failed load leaves the previous flag and subscriptions unchanged.
        it.either({ }, { settings: Settings ->
            unitTraceEnabled = settings.isUseUnitTrace
            if (unitTraceEnabled) subscribeToUnitUpdate() else unsubscribeFromUnitUpdate()
        })
    }

    private fun subscribeToSettingsUpdate() {
        if (settingsUpdateSubscriberId == null) {
            settingsUpdateSubscriberId =
                eventSubscriber.subscribe(Event.SETTINGS_UPDATE) { loadSettings() }
        }
    }

    private fun unsubscribeFromSettingsUpdate() {
        settingsUpdateSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
            settingsUpdateSubscriberId = null
        }
    }

    private fun subscribeToSessionUpdate() {
        if (sessionUpdateSubscriberId == null) {
            sessionUpdateSubscriberId =
                eventSubscriber.subscribe(Event.SESSION_RESTORED) { loadSettings() }
        }
    }

    private fun unsubscribeFromSessionUpdate() {
        sessionUpdateSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
            sessionUpdateSubscriberId = null
        }
    }

    private fun subscribeToUnitUpdate() {
        if (unitUpdateSubscriberId == null) {
            unitUpdateSubscriberId =
                eventSubscriber.subscribe(Event.UNIT_UPDATE) {
                    getAllUnits.execute {
                        it.either({ }, { units: List<AppUnit> -> unitCount = units.size })
                    }
                }
        }
    }

    private fun unsubscribeFromUnitUpdate() {
        unitUpdateSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
            unitUpdateSubscriberId = null
        }
    }
}
