/*
 * Shows a unit's event history as a day calendar above a list of events that loads one day at a
 * time, and keeps the two in step. Taps on calendar days, pulls at either end of the list and the
 * presenter callbacks eventsLoaded, updateEvents and updateFail all change the single events list,
 * which is handed whole to EventsListAdapter after each change. offsetFromNow tracks the selected
 * day, while firstLoaded and lastLoaded bound the loaded range. loadingOld and loadingNew mark
 * which end a pending request fills. isScreenLock is mirrored into the calendar adapter and blocks
 * taps until a load or map open finishes or fails. Clicked rows are passed to the target
 * controller's HistoryListener and scrolled to the middle of the list.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerUnitHistoryBinding
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.OnChildItemClickListener
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.ItemLayoutManager
import com.jalberix.wialon.presentation.support.views.PushToUpdateRecyclerView

class UnitHistoryController<T> : BaseViewStateController<UnitHistoryContract.ContractView, UnitHistoryContract.Presenter, UnitHistoryViewState>,
    UnitChangeable,
    ViewTreeObserver.OnGlobalLayoutListener,
    UnitHistoryContract.ContractView
        where T : Controller, T : UnitHistoryController.HistoryListener {

    // Mirrored in args under "UnitId" so the Bundle constructor can rebuild the same unit;
    // changeUnit updates both.
    private var unitId: Long = 0
    private var unitName: String? = ""
    // Day offset of the selected calendar entry. fillCalendar and updateEvents select 0, and each
    // older day that loads lowers it by one.
    private var offsetFromNow: Int = 0
    // Offset of the newest loaded day. Pulling past the bottom requests lastLoaded + 1, or 0 again
    // while it is 0. eventsLoaded then raises it by one while it is negative, so -3 requests -2
    // and then becomes -2.
    private var lastLoaded: Int = 0
    // Offset of the oldest loaded day. It is lowered before an older day is requested, and
    // updateFail raises it back so the next pull asks for the same day again.
    private var firstLoaded: Int = 0
    // These two flags are set while a request for an older or a newer day is pending. eventsLoaded
    // reads them to choose where to insert, and onEndScroll starts no new pull while either one is
    // set.
    private var loadingOld: Boolean = false
    private var loadingNew: Boolean = false
    // While true, taps on events, child rows and calendar days are ignored. setScreenLock keeps
    // the calendar adapter's copy in step.
    private var isScreenLock: Boolean = false

    private lateinit var binding: ControllerUnitHistoryBinding

    private var calendar: RecyclerView? = null
    private var calendarAdapter: CalendarEventAdapter? = null
    // Last list passed to fillCalendar.
    private var dates: List<Calendar> = emptyList()

    private lateinit var eventsListAdapter: EventsListAdapter

    // Single backing list for the events adapter; every change is followed by setData with this
    // same list.
    private val events: MutableList<UnitEvent> = mutableListOf()

    // Selection that onGlobalLayout re-centers while needToScroll is set; a null child position
    // means the parent row itself was clicked.
    var lastSelectedParentPosition: Int? = null
    var lastSelectedChildPosition: Int? = null
    var needToScroll: Boolean = false

    // Syncs the selected calendar day with the first visible event once, after a programmatic scroll
    private val onLayoutChangeListener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Position 0, positions out of range and rows without offsetFromNow leave the selected
            // day unchanged; the listener removes itself in every case.
            with(binding.eventsRecyclerView) {
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstVisiblePosition > 0 && firstVisiblePosition < events.size) {
                    events[firstVisiblePosition].offsetFromNow?.let {
                        offsetFromNow = it.toInt()
                        calendarAdapter?.selectDay(offsetFromNow)
                    }
                }
                removeOnLayoutChangeListener(this@UnitHistoryController.onLayoutChangeListener)
            }
        }
    }

    // Implemented by the target controller, which receives the chosen event to show on the map.
    interface HistoryListener {
        fun showEventOnMap(event: UnitEvent)
        fun showSpeedingEventOnMap(event: UnitEvent?, parentTrip: UnitEvent?)
    }

    // Writing both values into args lets the Bundle constructor restore the controller. The
    // listener is kept as targetController, which openMap and showSpeedingOnMap cast back to
    // HistoryListener.
    constructor(unitId: Long, unitName: String?, listener: T) {
        this.unitId = unitId
        this.unitName = unitName
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        targetController = listener
    }

    // Reads the keys written by the other constructor and by changeUnit.
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong("UnitId")
        unitName = args.getString("UnitName")
    }

    // The calendar adapter may not exist yet, so onCreateView calls this again after initCalendar
    // to make both copies agree.
    private fun setScreenLock(isLock: Boolean) {
        isScreenLock = isLock
        calendarAdapter?.lockScreen = isLock
    }

    override fun createPresenter(): UnitHistoryContract.Presenter =
        component.unitHistoryPresenter()

    override fun createViewState(): UnitHistoryViewState {
        return UnitHistoryViewState()
    }

    // A fresh view state and a restored one both start with the top progress bar and a request for
    // the unit's speeding mode and limit.
    override fun onNewViewStateInstance() {
        showProgress(true)
        presenter.getSpeedingModeAndLimit(unitId)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgress(true)
        presenter.getSpeedingModeAndLimit(unitId)
    }

    // Rewrites args as well as the fields, so a restored controller shows the new unit.
    override fun changeUnit(unitId: Long, unitName: String) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        this.unitId = unitId
        this.unitName = unitName
        showProgress(true)
        presenter.updateUnit(unitId)
        presenter.getSpeedingModeAndLimit(unitId)
    }

    override fun resetSelection() {
        eventsListAdapter.resetSelection()
    }

    override fun removeSelection() {
        eventsListAdapter.removeSelection()
    }

    // Selects offset 0 after replacing the data.
    override fun fillCalendar(dates: List<Calendar>) {
        this.dates = dates
        calendarAdapter?.setData(dates)
        calendarAdapter?.selectDay(0)
    }

    // Unlocks only while attached to an activity and active; otherwise the lock stays as it is.
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) {
            setScreenLock(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerUnitHistoryBinding.inflate(inflater, container, false)

        // The calendar is built first because setScreenLock below pushes the lock flag into the
        // calendar adapter that initCalendar creates.
        calendar = binding.calendar
        initCalendar(calendar!!)

        val eventsRecyclerView = binding.eventsRecyclerView
        initEventsRecyclerView(eventsRecyclerView)
        setScreenLock(false)

        return binding.root
    }

    // Hides the progress indicators and undoes the bookkeeping of the pending load. For an
    // older-day load, firstLoaded goes back up: -2 became -3 for the request and returns to -2.
    // Without a view it returns early and leaves the flags set.
    override fun updateFail() {
        view ?: return
        showProgress()

        if (loadingOld) {
            firstLoaded++
        }
        loadingNew = false
        loadingOld = false

        setScreenLock(false)

        binding.progressBar.gone()
    }

    private fun initEventsRecyclerView(eventsRecyclerView: PushToUpdateRecyclerView) {
        eventsRecyclerView.layoutManager = LinearLayoutManager(eventsRecyclerView.context)

        eventsListAdapter = EventsListAdapter(eventsRecyclerView)

        eventsRecyclerView.adapter = eventsListAdapter
        // Rows whose view type equals one of these three EventType values get no pooled views, so
        // each one is inflated afresh instead of being reused.
        eventsRecyclerView.recycledViewPool.setMaxRecycledViews(EventType.PARKING.value, 0)
        eventsRecyclerView.recycledViewPool.setMaxRecycledViews(EventType.FUELING.value, 0)
        eventsRecyclerView.recycledViewPool.setMaxRecycledViews(EventType.THEFT.value, 0)

        eventsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Day of the last divider that moved the calendar, so one divider shifts offsetFromNow
            // only once while it stays first visible.
            private var currentDay: Long? = null

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the stored offsetFromNow of the first visible row, if it
                // has one, replaces the value counted in onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()

                    if (firstVisiblePosition < 0) return

                    events[firstVisiblePosition].offsetFromNow?.let {
                        offsetFromNow = it.toInt()
                        calendarAdapter?.selectDay(offsetFromNow)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()

                if (firstVisiblePosition < 0) return

                val event = events[firstVisiblePosition]
                // Reaching a new day divider steps the selected day by one. Upward scrolling
                // (negative dy) lowers offsetFromNow, and a positive or zero dy raises it.
                if (event.type == EventType.EVENT_DIVIDER.value && currentDay != event.currentDay) {
                    if (dy < 0) {
                        offsetFromNow -= 1
                    } else if (dy > 0) {
                        offsetFromNow += 1
                    } else {
                        offsetFromNow += 1
                    }
                    calendarAdapter?.selectDay(offsetFromNow)
                    currentDay = event.currentDay
                }
            }
        })

        // Pull-to-load at either end of the list, started only when no load is pending.
        eventsRecyclerView.setOnRvScrollListener(object : PushToUpdateRecyclerView.OnScrollListener {

            var directionDown: Boolean = false

            // onGoUp sets directionDown to true and onGoDown clears it; onEndScroll reads the flag
            // as it stands.
            override fun onGoUp() {
                directionDown = true
            }

            override fun onGoDown() {
                directionDown = false
            }

            override fun onEndScroll(recyclerView: PushToUpdateRecyclerView) {
                if (!loadingOld && !loadingNew) {
                    // At the top with directionDown set, the day before firstLoaded is requested;
                    // for example, firstLoaded 0 requests -1.
                    if (!recyclerView.canScrollVertically(-1) && directionDown) {
                        showProgress(true)
                        firstLoaded--
                        presenter.loadEventsUnit(unitId, firstLoaded)
                        loadingOld = true
                    }

                    if (!recyclerView.canScrollVertically(1) && !directionDown) {
                        showProgress(showBottom = true)
                        // At the bottom, a lastLoaded of 0 requests day 0 again, which
                        // eventsLoaded treats as a refresh of the last day's rows. Any other value
                        // requests the next day.
                        if (lastLoaded == 0) {
                            presenter.loadEventsUnit(unitId, lastLoaded)
                        } else {
                            presenter.loadEventsUnit(unitId, lastLoaded + 1)
                        }
                        loadingNew = true
                    }
                }
            }

        })

        // Registers onGlobalLayout, which repeats a pending center scroll; onDestroyView removes
        // it.
        eventsRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
        eventsListAdapter.itemClickListener = (object : OnItemClickListener<UnitEvent> {
            override fun onItemClick(item: UnitEvent, v: View, position: Int) {
                // Ignores positions outside the list, rows without a latitude, taps while locked
                // and rows whose start is exactly 0,0.
                if (position in 0 until events.size) {
                    val event = events[position]
                    if (event.from?.latitude == null || isScreenLock) return
                    if (event.from?.latitude == 0.0 && event.from?.longitude == 0.0) return

                    // Locks before opening the map; openMap clears the lock. The position is
                    // recorded with no child, so onGlobalLayout re-centers the parent row.
                    setScreenLock(true)
                    lastSelectedParentPosition = position
                    lastSelectedChildPosition = null
                    needToScroll = true
                    if (event.currentDay == null || event.distanceWithMetrics == null || event.from?.timeMs == null) {
                        openMap(events[position])
                    } else
                        openMap(event)
                    eventsListAdapter.onItemClicked(position)
                    scrollParentItemToCenter(position, eventsRecyclerView)
                    presenter.postAnalyticsEvent("path_unit_select_event")
                }
            }

        })

        eventsListAdapter.onChildItemClickListener = (object :
            OnChildItemClickListener<UnitEvent> {
            override fun onItemClick(
                parentItem: UnitEvent?,
                item: UnitEvent,
                v: View,
                position: Int,
                childPosition: Int
            ) {
                // Same flow as a parent click, but it records the child position so centering
                // targets the child row, and it goes through showSpeedingOnMap.
                if (isScreenLock) return
                setScreenLock(true)
                lastSelectedChildPosition = childPosition
                lastSelectedParentPosition = position
                needToScroll = true
                showSpeedingOnMap(parentItem, item)
                eventsListAdapter.onItemClicked(position, childPosition)
                scrollChildItemToCenter(position, childPosition, eventsRecyclerView)
            }

        })
    }

    // Repeats the center scroll of the last click after the next global layout, then clears
    // needToScroll so later layouts do not scroll again. Without a selection or without the flag,
    // nothing happens.
    override fun onGlobalLayout() {
        view ?: return
        with(binding.eventsRecyclerView) {
            lastSelectedParentPosition?.let { selectedParentPosition ->
                if (needToScroll) {
                    if (lastSelectedChildPosition != null) {
                        scrollChildItemToCenter(selectedParentPosition, lastSelectedChildPosition, this)
                    } else {
                        scrollParentItemToCenter(selectedParentPosition, this)
                    }
                    needToScroll = false
                }
            }
        }
    }

    // Removes the global layout listener before the view is released, so onGlobalLayout is not
    // called for a destroyed view.
    override fun onDestroyView(view: View) {
        with(binding) {
            eventsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this@UnitHistoryController)
        }
        super.onDestroyView(view)
    }

    // Puts the row's top half a 48dp row above the middle, which centers a 48dp row. With a height
    // of 1000px and dpToPx(48f) of 144, this gives 500 - 72 = 428px. It then adds
    // onLayoutChangeListener to sync the calendar.
    private fun scrollParentItemToCenter(parentPosition: Int, recyclerView: PushToUpdateRecyclerView) {
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        val position = parentPosition
        val topOffset = recyclerView.height / 2 - (dpToPx(48f) / 2)
        linearLayoutManager.scrollToPositionWithOffset(position, topOffset)

        recyclerView.addOnLayoutChangeListener(onLayoutChangeListener)
    }

    private fun scrollChildItemToCenter(
        parentPosition: Int,
        childPosition: Int?,
        recyclerView: PushToUpdateRecyclerView
    ) {
        // Treats the parent header and each child row as 48dp tall, so the child sits
        // (childPosition + 1) rows below the parent's top. With a height of 1000px and 144px rows,
        // child 0 gives 144 - 428 = -284. The parent's top then goes 284px down, which puts the
        // child at 428px. Callers pass a non-null childPosition.
        val topOffset = (childPosition!! + 1) * dpToPx(48f) -
                (recyclerView.height / 2 - (dpToPx(48f) / 2))

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.scrollToPositionWithOffset(parentPosition, -topOffset)

        recyclerView.addOnLayoutChangeListener(onLayoutChangeListener)
    }

    // Merges a page of events from the presenter according to which load is pending and refreshes
    // the adapter. It then clears both loading flags, hides progress and unlocks.
    override fun eventsLoaded(events: List<UnitEvent>) {
        // First page: the events become the list, and the list scrolls to the top with a 30px
        // offset.
        if (this.events.isEmpty()) {
            this.events.addAll(0, events)
            (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(0, 30)
        } else {
            // Refresh of the last day: everything from the last TOTAL, TOTAL_IGNITION or
            // TOTAL_REGISTERED_EVENT row to the end is dropped and replaced. With 10 rows and the
            // last total at index 6, takeLast(4) removes rows 6 to 9. With no total, last is 0 and
            // all rows go.
            if (loadingNew && lastLoaded == 0) {
                val last = (this.events.size - 1 downTo 0).find {
                    EventType.fromInt(this.events[it].type) == EventType.TOTAL ||
                            EventType.fromInt(this.events[it].type) == EventType.TOTAL_IGNITION ||
                            EventType.fromInt(this.events[it].type) == EventType.TOTAL_REGISTERED_EVENT
                } ?: 0

                this.events.takeLast(this.events.size - last).let {
                    this.events.removeAll(it)
                }
                this@UnitHistoryController.events.addAll(events)
            } else {
                // Older day: the selected day moves back by one, and a divider copied from the
                // current first row is inserted. The new events go in front of that divider.
                // Scrolling to the last new event puts it 70dp below the top.
                if (loadingOld) {
                    offsetFromNow -= 1
                    calendarAdapter?.selectDay(offsetFromNow)
                    val list = this.events
                    addEventDivider(list)
                    list.addAll(0, events)
                    (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(events.size - 1, dpToPx(70f))

                } else {
                    // Newer day: a divider copied from the new first row leads the appended
                    // events, and the former last row is scrolled to 70dp from the top.
                    val start = this.events.size
                    val list = events.toMutableList()
                    addEventDivider(list)
                    this.events.addAll(list)

                    (binding.eventsRecyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(start - 1, dpToPx(70f))
                }

            }
        }

        // After a newer day loads, lastLoaded moves up by one while it is below 0.
        if (loadingNew && lastLoaded < 0) {
            lastLoaded++
        }

        // The first row acts as the day's summary. Its from and to are set to the start of the
        // first trip and the end of the last trip in the newly loaded events. This only happens
        // when that row has a time and a distance and is itself one of the newly loaded events.
        if (this.events[0] === events.firstOrNull() &&
            this.events[0].from?.timeMs != null && this.events[0].distanceWithMetrics != null) {
            var startTotal: Point? = null
            var finishTotal: Point? = null

            for (event in events) {
                if (EventType.fromInt(event.type) == EventType.TRIP) {
                    if (startTotal == null)
                        startTotal = event.from
                    finishTotal = event.to

                }
            }

            startTotal?.let { this.events[0].from = it }
            finishTotal?.let { this.events[0].to = it }

        }

        // The whole list is handed over again, whichever branch ran.
        eventsListAdapter.setData(this.events)

        loadingOld = false
        loadingNew = false

        showProgress()
        setScreenLock(false )
    }

    // Inserts at index 0 a copy of the first row typed as EVENT_DIVIDER. This happens only when
    // that row has a non-zero currentDay or a non-zero start time; an empty list is left alone.
    private fun addEventDivider(events: MutableList<UnitEvent>) {
        if (events.isEmpty()) return
        with(events.first()) {
            val currentDay = currentDay
            val fromTime = from?.timeMs
            if (currentDay != null && currentDay != 0L || fromTime != null && fromTime != 0L) {
                events.add(0, this.copy(type = EventType.EVENT_DIVIDER.value))
            }
        }
    }

    // Trips and totals are passed on only when their track is not empty, and every other type is
    // always passed on. A trip or total with an empty track shows the drawing error instead. In
    // both cases the lock is cleared, and the progress bar is hidden when a view exists.
    override fun openMap(event: UnitEvent) {
        if (event.type != EventType.TRIP.value
            && event.type != EventType.TOTAL.value || event.track.isNotEmpty()
        ) {
            (targetController as? HistoryListener)?.showEventOnMap(
                event
            )
        } else
            showErrorAlert(resources!!.getString(R.string.error_drawing_event))
        setScreenLock(false)
        view ?: return
        with(binding) {
            progressBar.gone()
        }
    }

    // Only SPEEDING rows are passed on, with the parent trip as the second argument. An empty
    // track shows the drawing error, and the event is still passed on. The lock is cleared for
    // every type.
    override fun showSpeedingOnMap(trip: UnitEvent?, speeding: UnitEvent) {
        if (speeding.type == EventType.SPEEDING.value) {
            if (speeding.track.isEmpty()) {
                showErrorAlert(resources!!.getString(R.string.error_drawing_event))
            }
            (targetController as? HistoryListener)?.showSpeedingEventOnMap(speeding, trip)
        }
        setScreenLock(false)
    }

    // A full reload resets the view to today. The calendar selection, the presenter offset,
    // offsetFromNow and the loaded bounds all go back to 0.
    override fun updateEvents(events: List<UnitEvent>) {
        calendarAdapter?.selectDay(0)
        presenter.selectedOffset = 0

        this.events.clear()
        if (events.isEmpty()) {
            // An empty result leaves one row of type -1, so events[0] below always exists.
            this.events.add(UnitEvent(type = -1))
        } else {
            this.events.addAll(events)
        }

        // Unlike in eventsLoaded, from and to are assigned even when no trip is found, which
        // leaves them null.
        if (this.events[0].from?.timeMs != null && this.events[0].distanceWithMetrics != null) {
            var startTotal: Point? = null
            var finishTotal: Point? = null

            for (event in this.events) {
                if (EventType.fromInt(event.type) == EventType.TRIP) {
                    if (startTotal == null)
                        startTotal = event.from
                    finishTotal = event.to

                }
            }

            this.events[0].from = startTotal
            this.events[0].to = finishTotal

        }


        eventsListAdapter.setData(this.events)
        showProgress()
        loadingNew = false
        offsetFromNow = 0
        firstLoaded = 0
        lastLoaded = 0
        // Each full load makes the calendar and the top divider visible.
        calendar!!.visible()
        with(binding) {
            topDivider.visible()
        }
        setScreenLock(false)
    }

    private fun initCalendar(calendarRecycler: RecyclerView) {
        // Tapping a day jumps to it: the day's offset becomes offsetFromNow and both loaded
        // bounds, so later pulls extend from that day. Clearing events makes the next eventsLoaded
        // take its first-page branch.
        val listener = object : OnCalendarItemClickListener {
            override fun onItemClick(calendarDate: Calendar) {
                if (isScreenLock) return
                setScreenLock(true)
                presenter.loadEventsUnit(unitId, calendarDate.offsetFromNow)
                offsetFromNow = calendarDate.offsetFromNow
                lastLoaded = offsetFromNow
                firstLoaded = offsetFromNow
                events.clear()
                eventsListAdapter.setData(events)
                binding.apply {
                    setVisible(true, progressbarTop)
                }
                presenter.postAnalyticsEvent("path_unit_select_date")
            }
        }

        calendarAdapter = CalendarEventAdapter(calendarRecycler, listener)

        calendarRecycler.layoutManager = ItemLayoutManager(calendarRecycler.context)
        calendarRecycler.adapter = calendarAdapter

        // Snaps flings so that the day nearest the center settles there.
        LinearSnapHelper().apply {
            attachToRecyclerView(calendarRecycler)
            calendarRecycler.onFlingListener = this
        }

        // Pads the first and last days so they can be snapped to the center
        calendarRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position =
                    parent.getChildViewHolder(view).adapterPosition

                // For example, a 1080px calendar with 100px elements and a 20px margin gives 540 -
                // 50 - 10 = 480px. The first day gets this offset on its right side and the last
                // day on its left.
                if (position == 0 || position == state.itemCount - 1) {
                    val width =
                        resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                    val margin =
                        resources!!.getDimension(R.dimen.calendar_element_margin).toInt()
                    val offset = calendarRecycler.width / 2 - width / 2 - margin / 2

                    if (position == 0) {
                        outRect.right = offset
                    } else {
                        outRect.left = offset
                    }
                }
            }
        })
    }

    // Does nothing without a view. Both flags default to false, so a bare call hides both
    // indicators. Showing the bottom indicator also scrolls to the last adapter row.
    private fun showProgress(showTop: Boolean = false, showBottom: Boolean = false) {
        view ?: return
        with(binding) {
            setVisible(showBottom, progressbarBottom)
            setVisible(showTop, progressbarTop)
            if (showBottom) {
                eventsRecyclerView.scrollToPosition(eventsListAdapter.itemCount - 1)
            }
        }
    }

}
