/*
 * Shows a list of dates in a RecyclerView and tracks which one is selected. selectedPos is shared
 * state: onBindViewHolder uses it to set the row's selected flag, and bind uses it to pick the
 * active text styles. A click, unless lockScreen is set, moves selectedPos and re-binds the old
 * and new rows. It then scrolls the new row toward the middle and passes that row's item to
 * onClickListener. selectDay sets the selection from outside and centers it the same way.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.databinding.ItemHistoryDateBinding
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.views.ItemLayoutManager

import kotlinx.android.extensions.LayoutContainer

open class CalendarEventAdapter(
    val recyclerView: RecyclerView,
    val onClickListener: OnCalendarItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData replaces this list without notifying, so rows redraw only on a later notify, such as
     * the one in centerCell.
     */
    protected var dates = listOf<Calendar>()
    /**
     * Index of the highlighted row; it is checked against dates.size only in centerCell.
     */
    protected var selectedPos = 0
    /**
     * While true, onClick returns at once, so neither the selection nor the listener changes.
     */
    var lockScreen = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = ItemHistoryDateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CalendarViewHolder(itemBinding = itemBinding)
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Bindable<Calendar>)?.let {
            it.bind(dates[position], position)
            holder.itemView.isSelected = selectedPos == position
        }
    }

    inner class CalendarViewHolder(
        val itemBinding: ItemHistoryDateBinding
    ) : RecyclerView.ViewHolder(itemBinding.root),
        Bindable<Calendar>,
        View.OnClickListener,
        LayoutContainer {

        override val containerView: View
            get() = itemBinding.root
        /**
         * Updated on every bind, so a recycled holder reports the item it currently shows.
         */
        private lateinit var calendarDate: Calendar

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(obj: Calendar, position: Int) {
            itemBinding.itemButton.text =
                calendarDateFormatter(containerView.context, obj.date, position == selectedPos)
            calendarDate = obj
        }

        override fun onClick(v: View) {
            if (lockScreen) return
            // A holder being removed or still waiting for layout has no position, so the click is
            // dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Notifying the old index first lets it re-bind with inactive styles before the new
            // index re-binds as active.
            notifyItemChanged(selectedPos)
            selectedPos = adapterPosition
            notifyItemChanged(selectedPos)
            centerCell(adapterPosition)
            onClickListener.onItemClick(calendarDate)
        }

        private fun calendarDateFormatter(
            context: Context,
            time: ServerTime,
            isActive: Boolean
        ): Spanned {
            // All three parts use the item's own time zone, so the shown day matches the server
            // day.
            val day = TimeUtils.dayFormat(time.timeInMs, time.timeZone)
            val month = TimeUtils.monthFormat(time.timeInMs, time.timeZone)
            val dayOfWeek = TimeUtils.dayOfWeekShortFormat(time.timeInMs, time.timeZone)
            val builder = SpannableStringBuilder()

            // Selected rows use the OnPrimary styles; the others use the Secondary or Default
            // ones.
            val dayOfWeekStyle = if (isActive) R.style.Caption1OnPrimary else R.style.Caption1Secondary
            val dayStyle = if (isActive) R.style.Subheading2OnPrimary else R.style.Subheading2Default
            val monthStyle = if (isActive) R.style.Caption2OnPrimary else R.style.Caption2Default

            // Each part gets its own span over its full length. Day-of-week "Mon", day 5 and month
            // "Jan" would give "Mon\n5 Jan" with three spans.
            var spannableString = SpannableString(dayOfWeek + "\n")
            spannableString.setSpan(TextAppearanceSpan(context, dayOfWeekStyle), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(spannableString)

            spannableString = SpannableString(day.toString())
            spannableString.setSpan(TextAppearanceSpan(context, dayStyle), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(spannableString)

            spannableString = SpannableString(" $month")
            spannableString.setSpan(TextAppearanceSpan(context, monthStyle), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(spannableString)
            return builder
        }
    }

    fun setData(dates: List<Calendar>) {
        this.dates = dates
    }

    fun selectDay(offsetFromNow: Int) {
        // The position is the negated offset: offsetFromNow -3 selects index 3. A positive offset
        // gives a negative index, which centerCell ignores.
        selectedPos = -offsetFromNow
        centerCell(selectedPos)
    }

    protected fun centerCell(position: Int) {
        // Out-of-range positions leave the scroll unchanged.
        if (position >= 0 && position < dates.size) {
            // With width 1080, element width 120 and margin 8, the offset is 540 - 60 - 8 = 472.
            val margin = recyclerView.context.resources.getDimension(R.dimen.calendar_element_margin).toInt()
            // Offset that places the item's center in the middle of the list
            val offset = recyclerView.width / 2 - (recyclerView.context.resources.getDimension(R.dimen.calendar_element_width)).toInt() / 2 - margin
            (recyclerView.layoutManager as ItemLayoutManager).setCenteredItemOffset(offset)
            (recyclerView.layoutManager as ItemLayoutManager).smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
            // Re-binds every row so its styles and selected flag follow the current selectedPos.
            notifyDataSetChanged()
        }
    }
}
