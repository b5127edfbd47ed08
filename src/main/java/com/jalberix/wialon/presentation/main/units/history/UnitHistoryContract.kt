/*
 * Pairs the history page with UnitHistoryPresenter. getSpeedingModeAndLimit leads to fillCalendar
 * and then updateEvents for today, and loadEventsUnit leads to eventsLoaded. A failure of either
 * ends in updateFail. updateUnit only resets the presenter's state and calls nothing on the view.
 * selectedOffset is a plain property, so the view can read it directly.
 */
package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the unit's history page: a calendar strip of days and the events of the chosen
 * days.
 */
interface UnitHistoryContract {

    /**
     * UnitHistoryPresenter never calls openMap or showSpeedingOnMap, and its other callbacks
     * arrive only while the view is attached.
     */
    interface ContractView : BaseMvpView {

        /** The days of the calendar strip, today first. */
        fun fillCalendar(dates: List<Calendar>)

        /** The events of today after a full reload; the view goes back to today. */
        fun updateEvents(events: List<UnitEvent>)

        /** The events of one more day (a picked day or the next page). */
        fun eventsLoaded(events: List<UnitEvent>)

        /** Loading the events failed. */
        fun updateFail()

        /** Shows [event] on the unit's map. */
        fun openMap(event: UnitEvent)

        /** Shows the [speeding] of [trip] on the unit's map. */
        fun showSpeedingOnMap(trip: UnitEvent?, speeding: UnitEvent)
    }

    /**
     * trackScreen and postAnalyticsEvent come from AnalyticsPresenter.
     */
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        /** The day offset the list was last reset to (0 today). */
        var selectedOffset: Int

        /**
         * Reads the unit's speeding settings (mode, limit, minimal duration) that the history
         * uses, then shows the calendar and today's events.
         */
        fun getSpeedingModeAndLimit(unitId: Long)

        /** The history is to show the unit [unitId] now. */
        fun updateUnit(unitId: Long)

        /** Loads the events of the day [offsetFromNow] days from today. */
        fun loadEventsUnit(unitId: Long, offsetFromNow: Int)
    }
}
