/*
 * Items whose offsetFromNow is 0, 1 or 2 are shown as a labelled shortcut button (today, week,
 * month), and every other offset uses CalendarViewHolder. The shortcut holder colours its text
 * white when its position equals selectedPos. A click moves the selection, redraws the old and new
 * rows, centres the tapped cell and passes its date to the listener.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemHistoryDateBinding
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.getColor
import kotlinx.android.extensions.LayoutContainer

@ExperimentalStdlibApi
class FilesCalendarAdapter(recyclerView: RecyclerView, onClickListener: OnCalendarItemClickListener) : CalendarEventAdapter(recyclerView, onClickListener) {

    /**
     * The view type is the item's offsetFromNow value itself, so onCreateViewHolder can send
     * offsets 0, 1 and 2 to the shortcut holder; the cast throws if an entry in dates is not a
     * Calendar.
     */
    override fun getItemViewType(position: Int): Int {
        val c = dates[position] as Calendar
        val offsetFromNow = c.offsetFromNow
        return offsetFromNow
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0, 1, 2 -> MonthWeekTodayViewHolder(
                ItemHistoryDateBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> CalendarViewHolder(
                ItemHistoryDateBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    inner class MonthWeekTodayViewHolder(val itemBinding: ItemHistoryDateBinding) :
        RecyclerView.ViewHolder(itemBinding.root), Bindable<Calendar>, View.OnClickListener, LayoutContainer {

        init {
            itemView.setOnClickListener(this)
        }

        override val containerView: View
            get() = itemBinding.root

        private lateinit var calendarDate: Calendar

        override fun bind(obj: Calendar, position: Int) {
            calendarDate = obj
            itemBinding.itemButton.text =
                when (obj.offsetFromNow) {
                    1 -> itemBinding.itemButton.context.getString(R.string.week)
                    2 -> itemBinding.itemButton.context.getString(R.string.month)
                    else -> itemBinding.itemButton.context.getString(R.string.today)
                }
            val context = itemView.context
            // Selection is shown only by text colour: white for the row at selectedPos, the
            // default text colour for every other row.
            itemBinding.itemButton.setTextColor(
                getColor(
                    context, if (position == selectedPos) R.color.white else R.color.text_default
                )
            )

        }

        override fun onClick(v: View?) {
            if (lockScreen) return

            // adapterPosition is -1 while the holder has no bound position, so such a click is
            // dropped instead of selecting an invalid row.
            if (adapterPosition == -1) return
            // Both the old and the new selectedPos are notified, so the old row rebinds in the
            // default colour and the new row in white.
            notifyItemChanged(selectedPos)
            selectedPos = adapterPosition
            notifyItemChanged(selectedPos)

            centerCell(adapterPosition)

            onClickListener.onItemClick(calendarDate)
        }

    }
}
