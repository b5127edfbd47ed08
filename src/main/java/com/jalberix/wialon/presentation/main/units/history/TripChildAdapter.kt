/*
 * Shows the events of one trip as child rows, using a speeding layout or a fuel-consumption layout
 * chosen by event type; unknown types fall back to the speeding layout. setData replaces the whole
 * list and redraws it. The caller sets parentTrip and parentPosition so that a row click can
 * report which parent row it belongs to. lastSelectedPosition stops repeated clicks on the same
 * row from reaching the listener. Rows whose event has isVisible false are skipped in
 * onBindViewHolder and are not bound.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.databinding.ItemFuelConsumptionEventHistoryBinding
import com.jalberix.wialon.databinding.ItemSpeedingEventHistoryBinding
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.OnChildItemClickListener
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.startingTimeTwoFontFormatted
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.twoFontFormatted
import kotlinx.android.extensions.LayoutContainer
import java.text.DecimalFormat

class TripChildAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The in-projection lets this field hold a listener for UnitEvent or for any supertype of it.
     */
    private var childItemClickListener: OnChildItemClickListener<in UnitEvent>? = null

    /**
     * Because generic types are erased at runtime, the cast to a nullable-UnitEvent listener is
     * unchecked and does not fail here.
     */
    fun getChildItemClickListener(): OnChildItemClickListener<UnitEvent?>? {
        return childItemClickListener as OnChildItemClickListener<UnitEvent?>?
    }

    fun setChildItemClickListener(childItemClickListener: OnChildItemClickListener<in UnitEvent>?) {
        this.childItemClickListener = childItemClickListener
    }

    /**
     * parentTrip and parentPosition are only passed through, unchanged, to the click listener.
     */
    var parentTrip: UnitEvent? = null
    private var items: List<UnitEvent?> = emptyList()
    var parentPosition = -1
    /**
     * -1 means no row has been clicked yet; setData does not reset this value.
     */
    var lastSelectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Event.STATE_SPEEDING -> {
                SpeedingEventViewHolder(
                    ItemSpeedingEventHistoryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            Event.FUEL_CONSUMPTION -> {
                FuelConsumptionViewHolder(
                    ItemFuelConsumptionEventHistoryBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> {
                // Every other type also gets the speeding layout, but its bind fills the start
                // time and icon styling only for SPEEDING events.
                SpeedingEventViewHolder(
                    ItemSpeedingEventHistoryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Throws if the list holds null at this position, so every shown entry must be non-null
        // even though the list type allows nulls.
        return items[position]!!.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Bindable<*>) {
            if (items[position]!!.isVisible) {
                (holder as Bindable<UnitEvent>).bind(items[position]!!, position)
            }
        }
    }

    /**
     * Stores the given list as is and redraws every row, with no diffing.
     */
    fun setData(events: List<UnitEvent?>) {
        items = events
        notifyDataSetChanged()
    }

    inner class FuelConsumptionViewHolder(val itemBinding: ItemFuelConsumptionEventHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root), Bindable<UnitEvent>, LayoutContainer {
        override val containerView: View
            get() = itemBinding.root
        private lateinit var unitEvent: UnitEvent

        override fun bind(obj: UnitEvent, position: Int) {
            this.unitEvent = obj
            // "0.0" keeps one decimal with the locale's separator, and commas become dots; for
            // example, 12.34 becomes "12,3" in a comma locale and then "12.3".
            val totalConsumption = DecimalFormat("0.0").format(unitEvent.totalConsumption)
                .replace(",", ".")
            val consumptionPerDistance =
                DecimalFormat("0.0").format(unitEvent.consumptionPerDistance).replace(",", ".")
            val unitFuelLabel: String?
            when (unitEvent.userMeasure) {
                0 -> {
                    itemBinding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_liter,
                        0,
                        0,
                        0
                    )
                    unitFuelLabel = containerView.context.getString(R.string.sensor_lt)
                }
                1, 2 -> {
                    itemBinding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_mpg,
                        0,
                        0,
                        0
                    )
                    unitFuelLabel = containerView.context.getString(R.string.sensor_gal)
                }
                3 -> {
                    itemBinding.consumptionPerDistanceTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_liter,
                        0,
                        0,
                        0
                    )
                    unitFuelLabel = containerView.context.getString(R.string.sensor_gal)
                }
                else -> {
                    unitFuelLabel = ""
                }
            }

            val totalValueWithUnit = containerView.context.twoFontFormatted(
                "$totalConsumption $unitFuelLabel",
                R.style.Subheading2Default,
                R.style.Caption2Default
            )
            // The per-distance value gets no unit text; its unit is shown only by the drawable set
            // above.
            val consumptionPerDistantWithUnit = containerView.context.twoFontFormatted(
                consumptionPerDistance, R.style.Subheading2Default, R.style.Caption2Default
            )


            itemBinding.fuelConsumptionValueTextView.text = totalValueWithUnit
            itemBinding.consumptionPerDistanceTextView.text = consumptionPerDistantWithUnit

        }

    }

    inner class SpeedingEventViewHolder(val itemBinding: ItemSpeedingEventHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root), Bindable<UnitEvent>, LayoutContainer {
        override val containerView: View
            get() = itemBinding.root
        private lateinit var unitEvent: UnitEvent

        /**
         * Swaps the circle background and the text colour, both looked up from resources without a
         * theme.
         */
        private fun updateSpeedCircle(textView: TextView, circleDrawable: Int, textColor: Int) {
            textView.background = ResourcesCompat.getDrawable(
                containerView.resources,
                circleDrawable,
                null
            )
            textView.setTextColor(
                ResourcesCompat.getColor(
                    containerView.resources,
                    textColor,
                    null
                )
            )
        }


        override fun bind(obj: UnitEvent, position: Int) {
            this.unitEvent = obj
            // The start time and the selected-circle styling apply only when the type maps to
            // SPEEDING.
            if (EventType.fromInt(unitEvent.type) == EventType.SPEEDING) {
                // The start time is formatted in the server time's time zone and shown only when
                // from.timeMs is present.
                if (unitEvent.from?.timeMs != null) {
                    val time = TimeUtils.timeFormat(
                        containerView.context, unitEvent.from!!.timeMs!!,
                        unitEvent.serverTime!!.timeZone
                    )
                    val timeWithUnit = containerView.context.startingTimeTwoFontFormatted(
                        time, R.style.Subheading2Default, R.style.Caption2Default
                    )

                    itemBinding.speedingStartTextView.text = timeWithUnit
                    // When both diffTime and the start time are zero, the start text is cleared
                    // instead of showing a time.
                    if (unitEvent.diffTime == 0L && unitEvent.from!!.timeMs!! == 0L) {
                        itemBinding.speedingStartTextView.text = ""
                    }
                }

                // Selection is read from the adapter list at the bound position. A selected
                // event's icon turns red with white text and grows to 1.2x over 500 ms; otherwise
                // it animates back to 1x.
                val event = items[position]
                if (event?.isSelected == true) {
                    itemBinding.speedingEventIconTextView?.let {
                        updateSpeedCircle(
                            it,
                            R.drawable.red_circle,
                            R.color.white
                        )
                        it.animate().scaleX(1.2f).scaleY(1.2f).duration = 500
                    }
                } else {
                    itemBinding.speedingEventIconTextView?.let {
                        updateSpeedCircle(
                            it,
                            R.drawable.speeding_icon_not_selected_back,
                            R.color.black
                        )
                        it.animate().scaleX(1f).scaleY(1f).duration = 500
                    }
                }
            }

            // The listener is set again on each bind. A click is forwarded only when it lands on a
            // different row than lastSelectedPosition, so a second click on the same row does
            // nothing until another row is clicked.
            containerView.setOnClickListener {
                if (lastSelectedPosition != adapterPosition) {
                    lastSelectedPosition = adapterPosition
                    childItemClickListener?.onItemClick(
                        parentTrip,
                        unitEvent,
                        it,
                        parentPosition,
                        adapterPosition
                    )
                }
            }

            // The unit defaults to km/h and changes to mph for userMeasure 1 or 2, the same values
            // that pick the gal label in the fuel row.
            var maxSpeedWithUnit = containerView.context.getString(R.string.km_h)
            var maxSpeed = ""
            var diffSpeed = ""
            try {
                // The number is the text before the first space parsed as an Int, for example "95
                // km/h" gives 95, then formatted for the locale. A null value or a non-integer
                // such as "95.5" is swallowed and leaves an empty string, so only the unit is
                // shown.
                maxSpeed = unitEvent.maxSpeedWithMetrics!!.split(" ").toTypedArray()[0].toInt()
                    .toStringWithLocale()
            } catch (ignored: java.lang.Exception) {
            }
            try {
                diffSpeed = unitEvent.speedingValueWithMetrics!!.split(" ").toTypedArray()[0].toInt()
                    .toStringWithLocale()
            } catch (ignored: java.lang.Exception) {
            }
            if (unitEvent.userMeasure == 1 || unitEvent.userMeasure == 2) {
                maxSpeedWithUnit = containerView.context.getString(R.string.mph)
            }

            val maxSpeedWithDesignedUnit = containerView.context.twoFontFormatted(
                "$maxSpeed $maxSpeedWithUnit", R.style.Subheading2Default, R.style.Caption2Default
            )
            // The overspeed amount uses the caption style for both the number and the unit.
            val diffWithDesignedUnit = containerView.context.twoFontFormatted(
                "$diffSpeed $maxSpeedWithUnit", R.style.Caption2Default, R.style.Caption2Default
            )

            // A caption-styled "+ " goes before the overspeed amount, producing for example "+ 15
            // km/h".
            val plusSpannable = SpannableString("+ ")
            plusSpannable.setSpan(
                TextAppearanceSpan(
                    containerView.context,
                    R.style.Caption2Default
                ), 0, plusSpannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            val totalSpeedingSpannable = SpannableStringBuilder()
            totalSpeedingSpannable.append(plusSpannable)
            totalSpeedingSpannable.append(diffWithDesignedUnit)


            itemBinding.maxSpeedTextView.text = maxSpeedWithDesignedUnit
            itemBinding.speedingValueTextView.text = totalSpeedingSpannable
            // The speed limit is shown inside the icon circle; a null limit sets null text, which
            // shows as empty.
            itemBinding.speedingEventIconTextView.text = unitEvent.limit?.toStringWithLocale()

        }
    }

}
