/*
 * Shows a unit's event history as a RecyclerView list in which each UnitEvent's integer `type`
 * chooses one of seven view holders. The holders are generic events, trips with nested child
 * events, day totals, ignition totals, single speedings, registered events and day dividers. All
 * holders are inner classes, so they read and change the adapter's shared state directly: the
 * `items` list, `selectedPosition`, `animateFromPosition` and the one click timestamp used for
 * debouncing. `setData` swaps the list and clears selection flags. Selection then changes either
 * through `onItemClicked` or through the click listeners of the total, speeding and
 * registered-event holders, each of which calls `notifyItemChanged` so the affected rows rebind.
 * Text is built as two-style spans through context extension helpers; distances and speeds are
 * reparsed from server strings and sometimes converted between km and miles.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.TriggerType
import com.jalberix.wialon.databinding.ItemEventDividerBinding
import com.jalberix.wialon.databinding.ItemEventHistoryBinding
import com.jalberix.wialon.databinding.ItemEventsTotalHeaderBinding
import com.jalberix.wialon.databinding.ItemEventsTotalIgnitionsHeaderBinding
import com.jalberix.wialon.databinding.ItemRegisteredEventBinding
import com.jalberix.wialon.databinding.ItemSingleSpeedingEventHistoryBinding
import com.jalberix.wialon.databinding.ItemTripEventHistoryBinding
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.EventType.EVENT_DIVIDER
import com.jalberix.wialon.presentation.map.base.entities.EventType.REGISTERED_EVENT
import com.jalberix.wialon.presentation.map.base.entities.EventType.SPEEDING
import com.jalberix.wialon.presentation.map.base.entities.EventType.TOTAL
import com.jalberix.wialon.presentation.map.base.entities.EventType.TOTAL_IGNITION
import com.jalberix.wialon.presentation.map.base.entities.EventType.TOTAL_REGISTERED_EVENT
import com.jalberix.wialon.presentation.map.base.entities.EventType.TRIP
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.OnChildItemClickListener
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.durationTimeFormatter
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.isEllipsized
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.startingTimeTwoFontFormatted
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.AddressTextView
import com.jalberix.wialon.presentation.support.views.PushToUpdateRecyclerView
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlinx.android.extensions.LayoutContainer

/**
 * The `recycler` is used for two things: it supplies the Context for the shared formatting
 * helpers, and it is the list that TripViewHolder scrolls when the last trip is expanded.
 */
class EventsListAdapter(val recycler: PushToUpdateRecyclerView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called by holder click handlers with the bound event, the clicked view and the holder's
     * adapter position at click time. When it is null a click does nothing beyond the selection
     * bookkeeping that some holders do themselves.
     */
    var itemClickListener: OnItemClickListener<UnitEvent>? = null
    /**
     * One timestamp, in SystemClock.elapsedRealtime milliseconds, is shared by every holder and by
     * onItemClicked, so the debounce window covers the whole list. For example, a tap on row 3 at
     * 1000 ms blocks a tap on row 7 at 1200 ms.
     */
    private var lastClickAtMs = 0L
    /**
     * Handed to each TripChildAdapter when a trip with child events is bound, so clicks inside the
     * nested list reach the owner of this adapter.
     */
    var onChildItemClickListener: OnChildItemClickListener<UnitEvent>? = null
    /**
     * Holds the list passed to setData without copying it. Selection and expansion flags are
     * written straight onto these UnitEvent objects, and holders read those flags back while
     * binding.
     */
    private var items: List<UnitEvent> = mutableListOf()
    /**
     * Index of the highlighted row, or RecyclerView.NO_POSITION. Holders never store it; they read
     * `items[position].isSelected` when binding and use this index only to know which old row to
     * notify.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Receives the previous selectedPosition just before a total, speeding or registered-event row
     * takes the selection, so outside code can tell which row the highlight moved from.
     */
    var animateFromPosition: Int = RecyclerView.NO_POSITION

    /**
     * Minimum gap in milliseconds between two accepted clicks, compared against lastClickAtMs.
     */
    private var debounceTime = 300L

    /**
     * The `when` is tested top to bottom, so the first branch takes TOTAL and every smaller type
     * value before any other check runs. REGISTERED_EVENT and TOTAL_REGISTERED_EVENT share one
     * layout and holder, and any value not matched here falls through to the generic
     * EventViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType <= TOTAL.value -> {
            val itemBinding =
                ItemEventsTotalHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TotalViewHolder(itemBinding)
        }
        viewType == SPEEDING.value -> {
            val itemBinding =
                ItemSingleSpeedingEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SingleSpeedingViewHolder(itemBinding)
        }
        viewType == TRIP.value -> {
            val itemBinding =
                ItemTripEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TripViewHolder(itemBinding)
        }
        viewType == TOTAL_IGNITION.value -> {
            val itemBinding =
                ItemEventsTotalIgnitionsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TotalIgnitionViewHolder(itemBinding)
        }
        viewType == REGISTERED_EVENT.value -> {
            val itemBinding =
                ItemRegisteredEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RegisteredEventsViewHolder(itemBinding)
        }
        viewType == TOTAL_REGISTERED_EVENT.value -> {
            val itemBinding =
                ItemRegisteredEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RegisteredEventsViewHolder(itemBinding)
        }
        viewType == EVENT_DIVIDER.value -> {
            val itemBinding =
                ItemEventDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            EventDividerViewHolder(itemBinding)
        }
        else -> {
            val itemBinding =
                ItemEventHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            EventViewHolder(itemBinding)
        }
    }

    /**
     * Returns the event's raw type number, which onCreateViewHolder then maps to a holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Rows whose event is not visible are not bound at all, so their holder keeps whatever it
     * showed before. The unchecked cast holds because every holder created above implements
     * Bindable<UnitEvent>.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Bindable<*> && items[position].isVisible) {
            (holder as Bindable<UnitEvent>).bind(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Notifies the previously selected row before the index is cleared, then swaps in the new
     * list. removeSelection runs after the swap, so it clears flags on the incoming events rather
     * than the old ones; notifyDataSetChanged then rebinds everything.
     */
    fun setData(events: List<UnitEvent>) {
        notifyItemChanged(selectedPosition)
        selectedPosition = RecyclerView.NO_POSITION
        items = events
        removeSelection()
        notifyDataSetChanged()
    }

    /**
     * Clears the selection on every top-level event and its children and collapses every event,
     * but sends no notification; callers have to refresh the list, as setData does.
     */
    fun removeSelection() {
        items.forEach {
            it.isSelected = false
            it.isExpanded = false
            it.childEvents?.forEach { child ->
                child?.isSelected = false
            }
        }
    }

    /**
     * Only the index is cleared and the old row notified. The isSelected flags stored on the
     * events stay as they are.
     */
    fun resetSelection() {
        notifyItemChanged(selectedPosition)
        selectedPosition = RecyclerView.NO_POSITION
    }

    /**
     * A click is ignored if it comes within debounceTime of the last accepted one. A child click
     * (both indices set) deselects the parent, clears every child and selects the one at
     * childPosition. A parent click selects the parent and clears its children. Example: with
     * selectedPosition 2, clicking row 5 clears row 2, notifies rows 5 and 2 and stores 5.
     * Clicking row 5 again keeps it selected, because the clearing step is skipped when the
     * positions match. `position` must be non-null by the time rows are notified.
     */
    fun onItemClicked(position: Int? = null, childPosition: Int? = null) {
        if (SystemClock.elapsedRealtime() - lastClickAtMs < debounceTime) return

        if (position != null && childPosition != null) {
            items[position].run {
                isSelected = false
                childEvents?.forEach { it?.isSelected = false }
                childEvents?.get(childPosition)?.isSelected = true
            }
        }

        if (position != null && childPosition == null) {
            items[position].run {
                isSelected = true
                childEvents?.forEach { it?.isSelected = false }
            }
        }

        // Clears the old selection only when it exists and differs from the row just clicked;
        // otherwise the flags just set on that row would be wiped.
        if (selectedPosition != RecyclerView.NO_POSITION && (position == null || selectedPosition != position)) {
            items[selectedPosition].run {
                isSelected = false
                childEvents?.forEach { it?.isSelected = false }
            }
        }

        // The new row is notified first and the old one second. `selectedPosition` still holds the
        // old index at that point and is only overwritten afterwards.
        notifyItemChanged(position!!)
        notifyItemChanged(selectedPosition)
        selectedPosition = position

        // The timestamp is updated only on accepted clicks here, unlike the holder listeners,
        // which update it on every tap.
        lastClickAtMs = SystemClock.elapsedRealtime()
    }

    /**
     * Wraps durationTimeFormatter with the recycler's context. The default threshold of 86400000
     * ms is 24 hours; trip rows pass 172800000 ms, which is 48 hours, instead.
     */
    private fun formatDuration(
        duration: Long,
        msToSwitchDayFormat: Long = 86400000L,
        biggerFontStyle: Int = R.style.Subheading2OnPrimary,
        smallerFontStyle: Int = R.style.Caption2OnPrimary
    ): Spanned {
        return recycler.context.durationTimeFormatter(
            duration,
            biggerFontStyle,
            smallerFontStyle,
            msToSwitchDayFormat
        )
    }

    private fun formatWithTwoFonts(text: String): Spanned {
        return recycler.context.twoFontFormatted(text, R.style.Subheading2Default, R.style.Caption2Default)
    }

    private fun formatStartingTime(startAt: String): Spanned {
        return recycler.context.startingTimeTwoFontFormatted(startAt, R.style.Subheading2Default, R.style.Caption2Default)
    }

    /**
     * Requires `from`, `from.timeMs` and `serverTime` to be non-null, and the `!!` throws
     * otherwise. Callers check `from.timeMs` first but not serverTime. The time is formatted in
     * the server's time zone.
     */
    private fun getStartTime(obj: UnitEvent): String =
        TimeUtils.timeFormat(recycler.context, obj.from!!.timeMs!!, obj.serverTime!!.timeZone)

    /**
     * Binds every event type without a dedicated holder, including parking, ignition, theft and
     * fueling. It shows an icon, start time, address, duration and, depending on the type, volume,
     * ignition time or sensor name.
     */
    inner class EventViewHolder(val itemBinding: ItemEventHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        private var unitEvent: UnitEvent? = null

        // Rows of type -1 act as breaks. The connecting line above or below this row is hidden
        // when its neighbour has that type, and the line below is also hidden on the last row.
        // Example: with 5 items, position 4 hides belowDivider through the size check. At position
        // 0 the above line is left untouched.
        private fun handleDividers(position: Int) {
            if (position > 0) {
                when {
                    items[position - 1].type == -1 -> itemBinding.aboveDivider.invisible()
                    else -> itemBinding.aboveDivider.visible()
                }
            }
            if (items.size >= position.plus(1)) {
                when {
                    items.size == position + 1 -> itemBinding.belowDivider.invisible()
                    items[position + 1].type == -1 -> itemBinding.belowDivider.invisible()
                    else -> itemBinding.belowDivider.visible()
                }
            }
        }

        // Picks the active or normal icon from the selection flag stored on the event.
        // EventType.fromInt must map the type, because the `!!` throws otherwise.
        private fun handleImageSelection(position: Int, obj: UnitEvent) {
            when (items[position].isSelected) {
                true -> {
                    itemBinding.eventIconImageView.setImageResource(EventType.fromInt(obj.type)!!.toActiveIconRes())
                }
                else -> {
                    itemBinding.eventIconImageView.setImageResource(EventType.fromInt(obj.type)!!.toIconRes())
                }
            }
        }

        // The listener is replaced on every bind so it captures the current event, while the
        // position comes from adapterPosition at click time. The timestamp is refreshed even when
        // a tap is rejected, so steady tapping keeps extending the window. Taps at 0, 200 and 400
        // ms, for example, accept only the first one.
        private fun setListeners(obj: UnitEvent) {
            containerView.setOnClickListener {
                if (SystemClock.elapsedRealtime() - lastClickAtMs >= debounceTime) {
                    itemClickListener?.onItemClick(obj, it, adapterPosition)
                }
                lastClickAtMs = SystemClock.elapsedRealtime()
            }
        }

        // Address, ignition and duration views are reset first because holders are reused across
        // event types. The type-specific blocks below run in order, and later blocks override
        // visibility set by earlier ones.
        override fun bind(obj: UnitEvent, position: Int) {
            handleImageSelection(position, obj)
            handleDividers(position)
            setListeners(obj)
            itemBinding.addressTextView.text = ""
            itemBinding.ignitionTextView.gone()
            itemBinding.durationTextView.gone()
            unitEvent = obj

            obj.from?.let {
                if (it.timeMs != null) {

                    var startingTimeText = getStartTime(obj)
                    // `&&` binds tighter than `||`, so the `timeDiff != 0` check applies only to
                    // FUELING. For THEFT, IGNITION and such fueling events, the start time comes
                    // from timeDiff in seconds; for example, 3600 becomes 3600000 ms before
                    // formatting.
                    if (EventType.fromInt(obj.type) == EventType.THEFT
                        || EventType.fromInt(obj.type) == EventType.FUELING && obj.timeDiff != 0L
                        || EventType.fromInt(obj.type) == EventType.IGNITION)
                    {
                        startingTimeText = TimeUtils.timeFormat(containerView.context, obj.timeDiff * 1000, obj.serverTime!!.timeZone)
                    }

                    itemBinding.startTimeTextView.text = formatStartingTime(startingTimeText)

                    // for theft and fueling events which have from object with 0 timeMillis
                    if (obj.diffTime == 0L && (obj.from!!.timeMs!! == 0L)) {
                        itemBinding.startTimeTextView.text = ""
                    }

                    // The address comes either from latitude/longitude or from latDiff/lonDiff.
                    // Theft and fueling use the diff pair when it exists, and any other case uses
                    // the plain pair. A pair of exactly 0.0 and 0.0 shows the no-data string
                    // instead of a looked-up address.
                    if ((obj.latitude != null && obj.longitude != null) ||
                        (obj.latDiff != null && obj.lonDiff != null)
                    ) {
                        // if it is theft/fueling event and we have it's "after" position
                        if ((EventType.fromInt(obj.type) == EventType.THEFT || EventType.fromInt(obj.type) == EventType.FUELING) &&
                            (obj.latDiff != null && obj.lonDiff != null)
                        ) {
                            // latDiff and lonDiff are 0 there
                            if ((obj.latDiff == 0.0) && (obj.lonDiff == 0.0)) {
                                itemBinding.addressTextView.text =
                                    containerView.context.getString(R.string.no_data)
                            } else {
                                itemBinding.addressTextView.setPosition(obj.latDiff!!, obj.lonDiff!!)
                            }
                        } else {
                            if ((obj.latitude == 0.0) && (obj.longitude == 0.0)) {
                                itemBinding.addressTextView.text = containerView.context.getString(
                                    R.string.no_data
                                )
                                // address text view set to default but we have not null coords
                            } else {
                                itemBinding.addressTextView.setPosition(
                                    obj.latitude!!,
                                    obj.longitude!!
                                )
                            }
                        }
                    } else {
                        // Neither coordinate pair is complete, so the address stays empty.
                        itemBinding.addressTextView.text = ""
                    }
                }
            }

            // Only the number before the first space is reformatted for the locale; the unit after
            // it is kept. For example, "12.5 l" parses as the float 12.5 and is shown in locale
            // form followed by "l". A value with no space makes `splitValue[1]` throw, which is
            // caught and gives an empty unit. An unparsable number makes the cast to Number throw,
            // and the original text is kept.
            if (EventType.fromInt(obj.type) == EventType.THEFT || EventType.fromInt(obj.type) == EventType.FUELING) {
                var formattedValue = obj.formattedValue

                // the numeric part of the value is reformatted with the user's locale
                try {
                    val splitValue = obj.formattedValue!!.split(" ")
                    val value = splitValue[0].toIntOrNull() ?: splitValue[0].toFloatOrNull()
                    formattedValue = "${(value as Number).toStringWithLocale()} ${try {
                        splitValue[1]
                    } catch (exception: Exception) {
                        ""
                    }}"
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                itemBinding.volumeTextView.visible()
                if (obj.formattedValue != null) {
                    itemBinding.volumeTextView.text = formatWithTwoFonts(formattedValue ?: "")
                }
            }

            // Events other than theft and fueling show diffTime, in seconds, as a duration. For
            // example, 5400 becomes 5400000 ms, and zero hides the view.
            if (EventType.fromInt(obj.type) != EventType.THEFT && EventType.fromInt(obj.type) != EventType.FUELING) {

                if (obj.diffTime != 0L) {
                    itemBinding.durationTextView.visible()
                    itemBinding.durationTextView.text = containerView.context.durationTimeFormatter(
                        obj.diffTime * 1000,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        86400000L
                    )
                } else {
                    itemBinding.durationTextView.gone()
                }
            }

            // `startedThisDay == false` excludes null, so a null value is treated like a parking
            // that started this day. A parking from an earlier day shows only its duration. When
            // its `from.latitude` is null or 0.0, it shows the no-data string and hides both time
            // views.
            if (EventType.fromInt(obj.type) == EventType.PARKING) {
                if (obj.startedThisDay == false) {
                    itemBinding.durationTextView.visible()
                    itemBinding.startTimeTextView.gone()
                    if (obj.from?.latitude == null || obj.from?.latitude == 0.0) {
                        itemBinding.addressTextView.text =
                            containerView.context.getString(R.string.no_data)
                        itemBinding.startTimeTextView.gone()
                        itemBinding.durationTextView.gone()
                    }
                } else {
                    if (obj.diffTime != 0L) {
                        itemBinding.durationTextView.visible()
                    } else {
                        itemBinding.durationTextView.gone()
                    }
                    itemBinding.startTimeTextView.visible()
                    if (obj.from?.latitude == null || obj.from?.latitude == 0.0) {
                        itemBinding.addressTextView.text =
                            containerView.context.getString(R.string.no_data)
                    }
                }

                // These two checks run after the branches above and override them: noTripsFurther
                // hides the duration, and firstAfterNothing hides both time views.
                if (obj.noTripsFurther) {
                    itemBinding.durationTextView.gone()
                }

                if (obj.firstAfterNothing) {
                    itemBinding.startTimeTextView.gone()
                    itemBinding.durationTextView.gone()
                }

                // Parking shows ignition time only when it is non-null and non-zero. The value is
                // in seconds and is scaled to ms for the formatter.
                if (obj.ignitionDuration != null && obj.ignitionDuration != 0L) {
                    itemBinding.ignitionTextView.visible()
                    itemBinding.ignitionTextView.text = containerView.context.durationTimeFormatter(
                        obj.ignitionDuration!! * 1000,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        86400000L
                    )
                } else {
                    itemBinding.ignitionTextView.gone()
                }
            }

            // Ignition rows hide the address with INVISIBLE, so it keeps its layout space, and
            // show the sensor name in its place.
            if (EventType.fromInt(obj.type) == EventType.IGNITION) {

                itemBinding.addressTextView.invisible()

                itemBinding.sensorNameTextView.visible()
                itemBinding.sensorNameTextView.text = obj.sensorName

                when {
                    // A null startedThisDay counts as this day here. Only when the ignition began
                    // today and not before the last parking is the start time shown; otherwise
                    // only the duration is.
                    obj.startedThisDay != false && !obj.ignitionStartedBeforeLastParking -> {

                        when {
                            obj.diffTime != 0L -> itemBinding.durationTextView.visible()
                            else -> itemBinding.durationTextView.gone()
                        }

                        itemBinding.startTimeTextView.visible()
                    }

                    else -> {
                        itemBinding.durationTextView.visible()
                        itemBinding.startTimeTextView.gone()
                    }
                }

                // Unlike parking, an ignition duration of 0 is still shown, because only null
                // hides the view.
                if (obj.ignitionDuration != null) {

                    itemBinding.ignitionTextView.visible()
                    itemBinding.ignitionTextView.text = containerView.context.durationTimeFormatter(
                        obj.ignitionDuration!! * 1000,
                        R.style.Subheading2Default,
                        R.style.Caption2Default,
                        86400000L
                    )
                } else {

                    itemBinding.ignitionTextView.gone()
                }
            }
        }
    }

    /**
     * Binds a trip row: distance, maximum speed, duration, a speeding badge and an expandable
     * nested list of the trip's child events.
     */
    inner class TripViewHolder(val itemBinding: ItemTripEventHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        /**
         * Replaced with a new TripChildAdapter every time a trip with child events is bound; rows
         * without children keep the previous reference.
         */
        var tripChildAdapter: TripChildAdapter? = null

        private fun handleDividers(position: Int) {
            if (position > 0) {
                when {
                    items[position - 1].type == -1 -> itemBinding.aboveDivider.invisible()
                    else -> itemBinding.aboveDivider.visible()
                }
            }
            if (items.size >= position.plus(1)) {
                when {
                    items.size == position + 1 -> itemBinding.belowDivider.invisible()
                    items[position + 1].type == -1 -> itemBinding.belowDivider.invisible()
                    else -> itemBinding.belowDivider.visible()
                }
            }
        }

        private fun handleImageSelection(position: Int, obj: UnitEvent) {
            when (items[position].isSelected) {
                true -> {
                    itemBinding.eventIconImageView.setImageResource(EventType.fromInt(obj.type)!!.toActiveIconRes())
                }
                else -> {
                    itemBinding.eventIconImageView.setImageResource(EventType.fromInt(obj.type)!!.toIconRes())
                }
            }
        }

        private fun setListeners(obj: UnitEvent) {
            containerView.setOnClickListener {
                if (SystemClock.elapsedRealtime() - lastClickAtMs >= debounceTime) {
                    itemClickListener?.onItemClick(obj, it, adapterPosition)
                }
                lastClickAtMs = SystemClock.elapsedRealtime()
            }
        }

        /**
         * Each step writes only its own views, but showTripMaxSpeed and showTripDistance can
         * return early, leaving their text views as previously bound.
         */
        override fun bind(obj: UnitEvent, position: Int) {
            handleImageSelection(position, obj)
            handleDividers(position)
            setListeners(obj)
            handleTripStartTime(obj)
            handleChildEvents(obj, position)
            showOrHideSpeedingsBadge(obj)
            showTripMaxSpeed(obj)
            showTripDistance(obj)
            showTripDuration(obj)
            setChevronClickListener(position)
        }

        /**
         * A start time of 0 ms together with a zero diffTime gives an empty string instead of a
         * formatted time.
         */
        private fun handleTripStartTime(obj: UnitEvent) {
            handleTripStartTimeVisibility(obj)

            obj.from?.let {
                if (it.timeMs != null) {

                    val tripStartTimeText =
                        if (obj.diffTime == 0L && (obj.from!!.timeMs!! == 0L)) {
                            ""
                        } else {
                            formatStartingTime(getStartTime(obj))
                        }

                    itemBinding.startTimeTextView.text = tripStartTimeText
                }
            }
        }

        /**
         * Only `startedThisDay == true` shows the start time; null or false hides it with
         * INVISIBLE, which keeps the layout space.
         */
        private fun handleTripStartTimeVisibility(obj: UnitEvent) {
            when {
                obj.startedThisDay != true -> itemBinding.startTimeTextView.invisible()
                else -> itemBinding.startTimeTextView.visible()
            }
        }

        /**
         * The click toggles the expansion flag on the event at the position captured during bind,
         * and the rebind triggered by notifyItemChanged applies it through handleChildEvents.
         */
        private fun setChevronClickListener(position: Int) {
            itemBinding.frameChevron.setOnClickListener {
                items[position].isExpanded = !items[position].isExpanded
                notifyItemChanged(position)
            }
        }

        /**
         * A new LinearLayoutManager and TripChildAdapter are built on every bind. `parentPosition`
         * and `parentTrip` tie child clicks back to this trip. Inside the inner apply,
         * `this@apply` names the innermost receiver, the new TripChildAdapter, which becomes the
         * child list's adapter.
         */
        private fun handleChildEvents(obj: UnitEvent, position: Int) {
            if (!obj.childEvents.isNullOrEmpty()) {
                itemBinding.frameChevron.visible()
                itemBinding.childRecycler.apply {
                    layoutManager = LinearLayoutManager(context)
                    tripChildAdapter = TripChildAdapter().apply {
                        parentPosition = position
                        setChildItemClickListener(this@EventsListAdapter.onChildItemClickListener)
                        adapter = this@apply
                        parentTrip = obj
                        setData(obj.childEvents!!)
                    }
                }

                when (obj.isExpanded) {
                    true -> {
                        itemBinding.chevron.setImageResource(R.drawable.arrow_expanded)
                        // we want our child list with speedings events just visually under the trip
                        itemBinding.childRecycler.visible()
                        // When the last row of the list expands, the outer list scrolls to it so
                        // the newly shown child list comes into view.
                        if (adapterPosition == items.size - 1) {
                            recycler.smoothScrollToPosition(adapterPosition)
                        }
                    }
                    else -> {
                        itemBinding.chevron.setImageResource(R.drawable.arrow_collapsed)
                        // hiding child events list
                        itemBinding.childRecycler.gone()
                    }
                }
            } else {
                // hiding child events list and an arrow
                itemBinding.frameChevron.gone()
                itemBinding.childRecycler.gone()
            }
        }

        /**
         * A zero diffTime leaves the text as previously bound. Otherwise the duration is converted
         * from seconds to ms and uses the 48-hour day-format threshold.
         */
        private fun showTripDuration(obj: UnitEvent) {
            if (obj.diffTime != 0L) {
                itemBinding.durationTextView.text = (obj.diffTime * 1000).formatTripDuration()
            }
        }

        private fun Long.formatTripDuration(): Spanned {
            return formatDuration(
                this,
                biggerFontStyle = R.style.Subheading2Default,
                smallerFontStyle = R.style.Caption2Default,
                msToSwitchDayFormat = 172800000L
            )
        }

        /**
         * For the current trip, the first token is parsed with a comma read as a decimal point.
         * userMeasure 0 or 3 is treated as kilometres; any other value divides by 1.609344 and
         * rounds up to two decimals. Example: "10,5 km" with userMeasure 1 gives 10.5 / 1.609344 ≈
         * 6.5243, shown as 6.53 mi. An unparsable number returns early and leaves the text
         * unchanged.
         */
        private fun showTripDistance(obj: UnitEvent) {
            if (obj.isCurrentTrip) {
                if (obj.userMeasure != null && obj.distanceWithMetrics != null) {
                    val distance = obj.distanceWithMetrics!!.split(" ").getOrNull(0)?.replace(",", ".")?.toDoubleOrNull() ?: return
                    val isSi = obj.userMeasure == 0 || obj.userMeasure == 3
                    val actualDistance = if (isSi) distance else distance.div(1.609344)
                    // Building the BigDecimal from the double's string keeps its printed decimal
                    // digits, so the upward rounding applies to those digits and not to the binary
                    // expansion.
                    val dist = BigDecimal(actualDistance.toString()).setScale(
                        2,
                        RoundingMode.UP
                    ).toDouble()
                    val unit = if (isSi) {
                        containerView.context.getString(R.string.km)
                    } else {
                        containerView.context.getString(R.string.mi)
                    }
                    itemBinding.distanceTextView.text = formatWithTwoFonts("${dist.toStringWithLocale()} $unit")
                } else return
            } else {
                // Finished trips keep the server's unit and only re-render the number for the
                // locale, trying an integer first and then a float. A missing unit token throws
                // IndexOutOfBounds, which is caught and gives an empty unit.
                val splitDistance = obj.distanceWithMetrics?.split(" ")
                val distance = splitDistance?.let { it[0].toIntOrNull() ?: it[0].toFloatOrNull() }
                val startingTimeText = "${distance?.toStringWithLocale()} ${try {
                    splitDistance!![1]
                } catch (exception: Exception) {
                    ""
                }}"
                itemBinding.distanceTextView.text = formatWithTwoFonts(startingTimeText)
            }
        }

        /**
         * For the current trip, the first token must parse as an integer; km/h is kept for
         * userMeasure 0 or 3, and any other value multiplies by 0.62137 and rounds. Example: 100
         * becomes 62 mph. Finished trips reuse the server's unit and only localize the number.
         */
        private fun showTripMaxSpeed(obj: UnitEvent) {
            val speedStartingText: String?
            val speedBoldText: String?
            if (obj.isCurrentTrip) {
                if (obj.userMeasure != null && obj.maxSpeedWithMetrics != null) {
                    val maxSpeed = obj.maxSpeedWithMetrics!!.split(" ").getOrNull(0)?.toInt() ?: return
                    val isSi = obj.userMeasure == 0 || obj.userMeasure == 3
                    val actualMaxSpeed = if (isSi) maxSpeed else (maxSpeed * 0.62137).roundToInt()
                    val unit = if (isSi) {
                        containerView.context.getString(R.string.km_h)
                    } else {
                        containerView.context.getString(R.string.mph)
                    }
                    speedBoldText = "${actualMaxSpeed.toStringWithLocale()} $unit"
                } else return
            } else {
                speedStartingText = obj.maxSpeedWithMetrics?.split(" ")?.let {
                    "${it[0].toInt().toStringWithLocale()} ${try {
                        it[1]
                    } catch (exception: Exception) {
                        ""
                    }}"
                }
                speedBoldText = speedStartingText
            }

            itemBinding.speedTextView.text = formatWithTwoFonts(speedBoldText.orEmpty())
        }

        /**
         * The badge appears as soon as any child event has the speeding state type; otherwise it
         * is hidden.
         */
        private fun showOrHideSpeedingsBadge(obj: UnitEvent) {
            val foundSpeedingEvent = obj.childEvents?.find { it?.type == Event.STATE_SPEEDING }
            when {
                foundSpeedingEvent == null -> itemBinding.speedingsBadge.gone()
                foundSpeedingEvent != null && obj.childEvents.isNullOrEmpty() -> itemBinding.speedingsBadge.gone()
                foundSpeedingEvent != null -> itemBinding.speedingsBadge.visible()
            }
        }
    }

    /**
     * Binds the day-total header: distance, trip time, parking time and, when data allows, fuel
     * figures, or a no-data message.
     */
    inner class TotalViewHolder(val itemBinding: ItemEventsTotalHeaderBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        /**
         * Set false by bind when the day has no data, so clicks on a no-data header do nothing.
         */
        private var isClickable: Boolean = true

        private lateinit var unitEvent: UnitEvent

        /**
         * The listener is attached once, at creation, and reads the event stored by the latest
         * bind. A click first notifies the old row, stores it in animateFromPosition, takes the
         * selection and then notifies the new row. There is no debounce check here.
         */
        init {
            isClickable = true

            containerView.setOnClickListener {
                if (isClickable) {
                    itemClickListener?.onItemClick(unitEvent, it, adapterPosition)
                    notifyItemChanged(selectedPosition)
                    animateFromPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }

        override fun bind(obj: UnitEvent, position: Int) {
            unitEvent = obj
            // A header counts as having data only when `from.timeMs` and distanceWithMetrics are
            // both present. Dividers are adjusted only in the no-data branch.
            if (obj.from != null && obj.from?.timeMs != null && obj.distanceWithMetrics != null) {

                setVisible(false, itemBinding.noDataTextView)
                setVisible(true, itemBinding.header)
                isClickable = true
                showTotalDistance(obj)
                showTotalDuration(obj)
                showTotalParkingTime(obj)

                if (isNeedToShowTotalFuelConsumptionView(obj)) {
                    itemBinding.totalFuelConsumptionView.visible()
                    showAbsoluteFuelConsumption(obj)
                    showAverageFuelConsumption(obj)
                } else {
                    itemBinding.totalFuelConsumptionView.gone()
                }
            } else {
                isClickable = false
                itemBinding.totalFuelConsumptionView.gone()
                showNoData(obj)
                handleDividers(position)
            }
        }

        /**
         * Works the opposite way to the event rows: the line above shows only when the previous
         * row has type -1. The line below hides on the last row or when the next row is a type -1
         * item that itself has full data.
         */
        private fun handleDividers(position: Int) {
            if (position >= 0) {
                when {
                    position != 0 && items[position - 1].type == -1 -> itemBinding.aboveDivider.visible()
                    else -> itemBinding.aboveDivider.invisible()
                }
            }

            if (items.size >= position.plus(1)) {
                when {
                    items.size == position + 1 ||
                        (items[position + 1].type == -1 && items[position + 1].from != null && items[position + 1].from?.timeMs != null && items[position + 1].distanceWithMetrics != null) -> itemBinding.belowDivider.invisible()
                    else -> itemBinding.belowDivider.visible()
                }
            }
        }

        private fun showNoData(obj: UnitEvent) {
            setVisible(true, itemBinding.noDataTextView)
            setVisible(false, itemBinding.header)
        }

        private fun showDate(obj: UnitEvent) {
            val str = containerView.context.twoFontFormatted(
                "${TimeUtils.dayMonthFormat(obj.currentDay!!, obj.serverTime!!.timeZone)}",
                R.style.Subheading2Default,
                R.style.Caption2Default
            )
            itemBinding.dateText.text = str
        }

        /**
         * parkingTime is passed to formatDuration as is, with no seconds-to-ms scaling, using the
         * default 24-hour threshold.
         */
        private fun showTotalParkingTime(obj: UnitEvent) {
            itemBinding.parkingTimeTextView.text = formatDuration(
                obj.parkingTime,
                biggerFontStyle = R.style.Caption2Default,
                smallerFontStyle = R.style.Caption2Secondary
            )
        }

        /**
         * tripTime is likewise passed unscaled, with the same caption styles as parking time.
         */
        private fun showTotalDuration(obj: UnitEvent) {
            itemBinding.tripTimeTextView.text = formatDuration(
                obj.tripTime,
                biggerFontStyle = R.style.Caption2Default,
                smallerFontStyle = R.style.Caption2Secondary
            )
        }

        /**
         * Converts to miles only when the user's measure is not 0 or 3 and the server string
         * contains the localized km label. Example: "25.0 km" with userMeasure 2 gives 25.0 /
         * 1.609344 ≈ 15.534, rounded up to 15.54 mi. A parse failure leaves obtainedDistance null
         * and falls through to the plain display.
         */
        private fun showTotalDistance(obj: UnitEvent) {
            val obtainedUserMeasure = obj.userMeasure
            val obtainedDistanceWithMetrics = obj.distanceWithMetrics
            var obtainedDistance: Double? = null

            try {
                obtainedDistance =
                    obj.distanceWithMetrics?.split(" ")?.getOrNull(0)?.replace(",", ".")?.toDoubleOrNull()
            } catch (e: Exception) {
            }

            val isMetric = obtainedUserMeasure == 0 || obtainedUserMeasure == 3

            //converting km to miles when user unit is US/imperial but
            //total distance got from server in km (company has setting with metrics)
            //distance got from server in this case is not null
            if (obtainedUserMeasure != null &&
                obtainedDistanceWithMetrics != null &&
                obtainedDistance != null &&
                !isMetric &&
                obtainedDistanceWithMetrics.contains(containerView.context.getString(R.string.km))
            ) {

                val actualDistance =
                    BigDecimal(obtainedDistance.div(1.609344).toString())
                        .setScale(2, RoundingMode.UP).toDouble()
                itemBinding.totalDistTextView.text = containerView.context.twoFontFormatted(
                    "${actualDistance.toStringWithLocale()} ${
                        containerView.context.getString(
                            R.string.mi
                        )
                    }",
                    R.style.TextDefault,
                    R.style.Caption2Secondary
                )
            } //if total distance got from server is really in miles - just displaying it
            else {
                // The number is read as an integer first; otherwise a comma is read as a decimal
                // point and it is parsed as a float.
                val distance = obtainedDistanceWithMetrics?.split(" ")?.let {
                    it[0].toIntOrNull() ?: it[0].replace(",", ".").toFloatOrNull()
                }

                // With no second token, `get(1)` throws and is caught, which gives an empty unit.
                // A second token that exists but is empty, as with a trailing space, is replaced
                // by the km label.
                val startingTimeText = "${distance?.toStringWithLocale()} ${try {
                    obtainedDistanceWithMetrics?.split(" ")?.get(1).let {
                        if (it.isNullOrEmpty()) containerView.context.getString(R.string.km) else it
                    }
                } catch (exception: Exception) {
                    ""
                }}"

                itemBinding.totalDistTextView.text = containerView.context.twoFontFormatted(
                    startingTimeText,
                    R.style.Caption2Default,
                    R.style.Caption2Secondary
                )
            }
        }

        /**
         * Zero or null consumption leaves the view as previously bound. userMeasure 0 shows
         * litres, 1 to 3 show gallons, and any other value shows no unit. Values above 10 are
         * rounded to a whole number, for example 12.6 becomes 13; smaller ones keep one decimal in
         * the default locale, for example 7.46 becomes 7.5.
         */
        private fun showAbsoluteFuelConsumption(obj: UnitEvent) {
            val absoluteFuelConsumption = obj.absoluteFuelConsumptionByDay
            if (absoluteFuelConsumption != null && absoluteFuelConsumption != 0.0) {
                val measure = when (obj.userMeasure) {
                    0 -> containerView.context.getString(R.string.sensor_lt)
                    1, 2 -> containerView.context.getString(R.string.sensor_gal)
                    3 -> containerView.context.getString(R.string.sensor_gal)
                    else -> ""
                }

                val consumption = when {
                    absoluteFuelConsumption > 10.0 -> absoluteFuelConsumption.roundToInt().toString()
                    else -> "%.1f".format(absoluteFuelConsumption)
                }

                val resultDisplayedText = "$consumption $measure"
                itemBinding.absoluteFuelConsumptionView.text = containerView.context.twoFontFormatted(
                    resultDisplayedText,
                    R.style.Caption2Default,
                    R.style.Caption2Secondary
                )
            }
        }

        /**
         * The icon is litres for measure 0 or 3 and mpg for 1 or 2; other values keep the current
         * icon. The number is shown with Double.toString, without locale formatting.
         */
        private fun showAverageFuelConsumption(obj: UnitEvent) {
            val averageFuelConsumption = obj.averageFuelConsumptionByDay
            if (averageFuelConsumption != null && averageFuelConsumption != 0.0) {

                when (obj.userMeasure) {
                    0, 3 -> itemBinding.averageFuelConsumptionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_liter,
                        0,
                        0,
                        0
                    )
                    1, 2 -> itemBinding.averageFuelConsumptionView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_mpg,
                        0,
                        0,
                        0
                    )
                }
                itemBinding.averageFuelConsumptionView.text = averageFuelConsumption.toString()
            }
        }

        /**
         * All three figures must be non-null and non-zero. Splitting always yields at least one
         * token, so `get(0)` cannot fail even on an empty string.
         */
        private fun isNeedToShowTotalFuelConsumptionView(obj: UnitEvent): Boolean {
            val obtainedDistance =
                obj.distanceWithMetrics?.split(" ")?.get(0)?.replace(",", ".")?.toDoubleOrNull()

            return (
                obtainedDistance != null &&
                    obtainedDistance != 0.0 &&
                    obj.absoluteFuelConsumptionByDay != null &&
                    obj.absoluteFuelConsumptionByDay != 0.0 &&
                    obj.averageFuelConsumptionByDay != null &&
                    obj.averageFuelConsumptionByDay != 0.0
                )
        }
    }

    /**
     * Binds a single speeding: the speed limit inside the icon, the start time, the maximum speed
     * and the amount by which the limit was exceeded.
     */
    inner class SingleSpeedingViewHolder(val itemBinding: ItemSingleSpeedingEventHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        private lateinit var unitEvent: UnitEvent

        private var isClickable: Boolean = true

        /**
         * Same click handling as TotalViewHolder, without a debounce. isClickable is never set
         * false in this holder.
         */
        init {
            isClickable = true

            containerView.setOnClickListener {
                if (isClickable) {
                    itemClickListener?.onItemClick(unitEvent, it, adapterPosition)
                    notifyItemChanged(selectedPosition)
                    animateFromPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
            }
        }

        override fun bind(obj: UnitEvent, position: Int) {
            unitEvent = obj
            showSpeedingStartTime(obj)
            handleSpeedingIcon(position, obj)
            showMaxSpeed(obj)
            showSpeedingValue(obj)
        }

        /**
         * Builds "+ " followed by the value and unit, with both parts in the same style. Example:
         * "15 km/h" becomes "+ 15 km/h". If the value is missing or not an integer, the result is
         * "+  km/h" with an empty number.
         */
        private fun showSpeedingValue(obj: UnitEvent) {
            val value = try {
                obj.speedingValueWithMetrics!!.split(" ")[0].toInt().toStringWithLocale()
            } catch (exception: Exception) {
                ""
            }

            val maxSpeedUnit = getSpeedUnits(obj)
            val str = value.plus(" ")
            val afterValue = str.plus(maxSpeedUnit)
            val statsFormattedStr = this.containerView.context.twoFontFormatted(
                afterValue,
                R.style.Caption2Default,
                R.style.Caption2Default
            )

            val plusChar = "+ "
            val spannableStrBuilder = SpannableStringBuilder()
            val spannableStrPlus = SpannableString(plusChar)
            spannableStrPlus.setSpan(
                TextAppearanceSpan(
                    this.containerView.context,
                    R.style.Caption2Default
                ),
                0,
                spannableStrPlus.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            spannableStrBuilder.append(spannableStrPlus)
            spannableStrBuilder.append(statsFormattedStr)

            itemBinding.speedingValueTextView.text = spannableStrBuilder
        }

        /**
         * The first token must be an integer, or the number is left empty. The unit comes from the
         * user's measure, not from the server string.
         */
        private fun showMaxSpeed(obj: UnitEvent) {
            val maxSpeed = try {
                obj.maxSpeedWithMetrics!!.split(" ")[0].toInt().toStringWithLocale()
            } catch (exception: Exception) {
                ""
            }

            val maxSpeedUnit = getSpeedUnits(obj)
            val maxSpeedTextValue = formatWithTwoFonts("$maxSpeed $maxSpeedUnit")
            itemBinding.maxSpeedTextView.text = maxSpeedTextValue
        }

        /**
         * Only userMeasure 1 or 2 gives mph; every other value, including null, gives km/h.
         */
        private fun getSpeedUnits(obj: UnitEvent): String = if (obj.userMeasure == 1 || obj.userMeasure == 2) {
            containerView.context.getString(R.string.mph)
        } else {
            containerView.context.getString(R.string.km_h)
        }

        /**
         * A selected speeding gets a red circle, white text and grows to 1.2 scale over 500 ms;
         * unselected rows animate back to 1.0. The animator starts without an explicit start()
         * call.
         */
        private fun handleSpeedingIcon(position: Int, obj: UnitEvent) {
            when (items[position].isSelected) {
                true -> {
                    itemBinding.speedingEventIconTextView.background =
                        ResourcesCompat.getDrawable(containerView.resources, R.drawable.red_circle, null)
                    itemBinding.speedingEventIconTextView.setTextColor(
                        ResourcesCompat.getColor(
                            containerView.resources,
                            R.color.white,
                            null
                        )
                    )
                    itemBinding.speedingEventIconTextView.animate().scaleX(1.2F).scaleY(1.2F).setDuration(500L)
                }
                else -> {
                    itemBinding.speedingEventIconTextView.background =
                        ResourcesCompat.getDrawable(
                            containerView.resources,
                            R.drawable.speeding_icon_not_selected_back,
                            null
                        )
                    itemBinding.speedingEventIconTextView.setTextColor(
                        ResourcesCompat.getColor(
                            containerView.resources,
                            R.color.black,
                            null
                        )
                    )
                    itemBinding.speedingEventIconTextView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(500L)
                }
            }

            itemBinding.speedingEventIconTextView.text = obj.limit?.toStringWithLocale()
        }

        /**
         * Same start-time rule as the other holders: 0 ms with zero diffTime shows nothing.
         */
        private fun showSpeedingStartTime(obj: UnitEvent) {
            if (obj.from != null && obj.from?.timeMs != null) {
                itemBinding.singleSpeedingStartTimeTextView.text =
                    formatStartingTime(getStartTime(obj))

                // events with 0 timeMillis get no start time
                if (obj.diffTime == 0L && (obj.from!!.timeMs!! == 0L)) {
                    itemBinding.singleSpeedingStartTimeTextView.text = ""
                }
            }
        }
    }

    /**
     * Shows up to three ignition totals. Each Triple gives the sensor name as its second value and
     * a duration in seconds as its third; the list must not hold more than three entries, since
     * index 3 would go past these view lists.
     */
    inner class TotalIgnitionViewHolder(val itemBinding: ItemEventsTotalIgnitionsHeaderBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        override fun bind(obj: UnitEvent, position: Int) {
            val ignitionTripTotals = obj.ignitionTotals
            val timeList =
                listOf(itemBinding.tripTimeTextView, itemBinding.tripTime2TextView, itemBinding.tripTime3TextView)
            val sensorNamesList =
                listOf(itemBinding.sensorNameTextView, itemBinding.sensorName2TextView, itemBinding.sensorName3TextView)
            val ignitionLayoutsList =
                listOf(itemBinding.firstIgnition, itemBinding.secondIgnition, itemBinding.thirdIgnition)
            // All three slots are hidden first so a reused holder does not keep slots from a row
            // with more totals.
            itemBinding.firstIgnition.gone()
            itemBinding.secondIgnition.gone()
            itemBinding.thirdIgnition.gone()

            ignitionTripTotals?.let { igTot ->
                igTot.forEachIndexed { index, triple ->
                    ignitionLayoutsList[index].visible()
                    sensorNamesList[index].text = triple.second
                    timeList[index].text = formatDuration(
                        triple.third * 1000,
                        biggerFontStyle = R.style.Caption2Default,
                        smallerFontStyle = R.style.Caption2Secondary
                    )
                }
            }
        }
    }

    /**
     * Shows the day label for a break between days.
     */
    inner class EventDividerViewHolder(val itemBinding: ItemEventDividerBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        /**
         * Prefers currentDay and falls back to the event's start time; both must be non-zero and
         * need a time zone. If neither qualifies, the label keeps its previous text.
         */
        override fun bind(event: UnitEvent, position: Int) {
            val currentDay: Long? = event.currentDay
            val eventTime: Long? = event.from?.timeMs
            val timeZone = event.serverTime?.timeZone

            when {
                currentDay != null && currentDay != 0L && timeZone != null ->
                    itemBinding.day.text = TimeUtils.formatDateTime(currentDay, "EEE, d MMMM", timeZone)

                eventTime != null && eventTime != 0L && timeZone != null ->
                    itemBinding.day.text = TimeUtils.formatDateTime(eventTime, "EEE, d MMMM", timeZone)

                else -> {}
            }
        }
    }

    /**
     * Binds registered-event rows, both single and total: a trigger icon, time, a collapsible
     * text, or a type name with an address.
     */
    inner class RegisteredEventsViewHolder(val itemBinding: ItemRegisteredEventBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        Bindable<UnitEvent>,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        var isClickable: Boolean = true
        var unitEvent: UnitEvent? = null

        /**
         * The chevron toggles expansion on the event at the bound position and rebinds that row.
         */
        override fun bind(obj: UnitEvent, position: Int) {
            itemBinding.registeredEventFrameChevron.setOnClickListener {
                items[position].isExpanded = !items[position].isExpanded
                notifyItemChanged(position)
            }

            unitEvent = obj
            handleRegisteredEventIcon(position, obj)
            showEventTime(obj)

            // triggerType must be non-null and known to TriggerType, because the `!!` throws
            // otherwise.
            val registeredEventType: String? =
                itemBinding.root.context?.getString(TriggerType.fromString(obj.triggerType!!)!!.toStringRes())
            // Non-blank text wins. Blank text with both coordinates shows the trigger type name
            // and address instead, and blank text without coordinates shows neither.
            val textFieldActivated = obj.text.isNullOrBlank().not()
            val typeFieldActivated = obj.text.isNullOrBlank() && obj.latitude != null && obj.longitude != null
            itemBinding.textTextView.visibility = if (textFieldActivated) View.VISIBLE else View.GONE
            if (textFieldActivated) {
                itemBinding.textTextView.text = obj.text
            }
            itemBinding.defaultTextView.visibility = if (typeFieldActivated) View.VISIBLE else View.GONE
            if (typeFieldActivated) {
                itemBinding.defaultTextView.text = registeredEventType
            }
            itemBinding.triggeredEventAddressTextView.visibility =
                if (typeFieldActivated) View.VISIBLE else View.GONE
            if (typeFieldActivated) {
                itemBinding.triggeredEventAddressTextView.setPosition(obj.latitude!!, obj.longitude!!)
            }

            // Posted so it runs after layout, when ellipsizing reflects the maxLines set below.
            // The chevron shows when the text is cut off, or when the row is expanded so it can be
            // collapsed again; otherwise it is INVISIBLE and keeps its space.
            itemBinding.textTextView.post {
                if (itemBinding.textTextView.isEllipsized() && itemBinding.textTextView.visibility == View.VISIBLE) {
                    itemBinding.registeredEventFrameChevron.visible()
                } else {
                    if (!obj.isExpanded) {
                        itemBinding.registeredEventFrameChevron.invisible()
                    } else {
                        itemBinding.registeredEventFrameChevron.visible()
                    }
                }
            }

            // Collapsed rows show at most two lines of text.
            if (obj.isExpanded) itemBinding.textTextView.maxLines = Int.MAX_VALUE
            else itemBinding.textTextView.maxLines = 2

            itemBinding.eventChevron.setImageResource(
                if (obj.isExpanded) R.drawable.arrow_expanded else R.drawable.arrow_collapsed
            )
        }

        private fun showEventTime(obj: UnitEvent) {
            if (obj.from?.timeMs != null) {
                itemBinding.eventTimeTextView.text = formatStartingTime(getStartTime(obj))

                // events with 0 timeMillis get no start time
                if (obj.diffTime == 0L && (obj.from!!.timeMs!! == 0L)) {
                    itemBinding.eventTimeTextView.text = ""
                }
            }
        }

        /**
         * Unlike the other two selecting holders, this one debounces, and it refreshes the
         * timestamp on every tap. The selection index is updated even when no event has been bound
         * yet.
         */
        init {
            containerView.setOnClickListener { view ->
                if (SystemClock.elapsedRealtime() - lastClickAtMs >= debounceTime && isClickable) {
                    unitEvent?.let {
                        itemClickListener?.onItemClick(it, view, adapterPosition)
                    }

                    notifyItemChanged(selectedPosition)
                    animateFromPosition = selectedPosition
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                }
                lastClickAtMs = SystemClock.elapsedRealtime()
            }
        }

        /**
         * Selected rows get the active trigger icon and grow to 1.1 scale over 500 ms; others get
         * the normal icon at scale 1.0.
         */
        private fun handleRegisteredEventIcon(position: Int, obj: UnitEvent) {
            when (items[position].isSelected) {
                true -> {
                    itemBinding.registeredEventIconImageView.setImageResource(TriggerType.fromString(obj.triggerType!!)!!.toIconRes(true))
                    val valueTo = 1.1F
                    itemBinding.registeredEventIconImageView.animate().scaleX(valueTo).scaleY(valueTo)
                        .setDuration(500L)
                }
                else -> {
                    itemBinding.registeredEventIconImageView.setImageResource(TriggerType.fromString(obj.triggerType!!)!!.toIconRes(false))
                    itemBinding.registeredEventIconImageView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(500L)
                }
            }
        }
    }
}
