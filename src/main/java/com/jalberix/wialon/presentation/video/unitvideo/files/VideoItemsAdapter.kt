/*
 * Shows video file records in a RecyclerView, narrowed by a text filter on each item's type, with
 * optional checkboxes for picking items. `update` stores the full list in `items`. With no filter
 * text it shows that list directly; otherwise it re-runs the Filter, whose `publishResults`
 * replaces `shownItems` and rebinds. Rows are bound from `shownItems`, while selection is written
 * into the item objects and reported as a count over `items`. `isDeleteMode` is read at bind time,
 * so it must be set before rows are bound or be followed by a rebind.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemVideoFileBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoItemsAdapter(
    private val recyclerView: RecyclerView,
    private val onItemClickListener: OnItemClickListener<VideoFilesItem>,
    private val onItemsSelected: ((selected: Int) -> Unit)? = null
) :
    RecyclerView.Adapter<VideoItemsAdapter.ViewHolder>(), Filterable {

    /**
     * Android's Filter runs `performFiltering` on a worker thread and `publishResults` on the UI
     * thread. Matching is a case-insensitive substring test on `type`, so the text "mot" keeps an
     * item whose type is "Motion".
     */
    private val filter = object : Filter() {

        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // The list is scrolled back to the top once a different filter has been published
            if (filteringChars != charSequence) {
                isFilterChanged = true
            }
            filteringChars = charSequence
            val filterResults = FilterResults()
            // Null or empty text yields the full `items` list itself, with its size as the count.
            if (charSequence.isNullOrEmpty()) {
                filterResults.values = items
                filterResults.count = items.size
            } else {
                val filteredList = items.filter {
                    it.type.lowercase()
                        .contains(charSequence.toString().lowercase())
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            @Suppress("UNCHECKED_CAST")
            shownItems = filterResults.values as List<VideoFilesItem>
            notifyDataSetChanged()
            // Scrolling happens only when the text differs from the last run. A refresh through
            // `update` with the same text keeps the scroll position.
            if (isFilterChanged) {
                isFilterChanged = false
                recyclerView.scrollToPosition(0)
            }
        }
    }

    var items: List<VideoFilesItem> = listOf()
    var shownItems: List<VideoFilesItem> = listOf()
    var isDeleteMode = false
    private var filteringChars: CharSequence? = null
    private var isFilterChanged = false

    inner class ViewHolder(
        private val itemBinding: ItemVideoFileBinding,
        private val onItemClickListener: OnItemClickListener<VideoFilesItem>
    ) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: VideoFilesItem) {
            // The previous item's listener is taken off before the checked state is set, so a
            // recycled row does not write this item's state into the item it showed before.
            itemBinding.selectVideoFile.setOnCheckedChangeListener(null)
            itemBinding.selectVideoFile.isChecked = item.isSelected
            itemBinding.selectVideoFile.isVisible = isDeleteMode

            itemBinding.selectVideoFile.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                // The count covers every item in `items`, not only the filtered rows, so
                // selections hidden by the filter still count.
                onItemsSelected?.invoke(items.count { item -> item.isSelected })
            }
            itemBinding.root.setOnClickListener {
                onItemClickListener.onItemClick(item, it, 0)
                // In delete mode a row tap flips the selection. Setting `isChecked` then fires the
                // checkbox listener above, which stores the same value and reports the new count.
                if (isDeleteMode) {
                    item.isSelected = !item.isSelected
                    itemBinding.selectVideoFile.isChecked = item.isSelected
                }
            }

            itemBinding.videoFileName.text =
                item.name ?: itemBinding.root.context.getString(R.string.saved_manually)

            // A formatter is built on each bind. It uses the item's time zone when set and the
            // device default otherwise. `eventTime` is in seconds, so 60 becomes 60000 ms for
            // `Date`.
            val sdf = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
            item.timeZone?.let { sdf.timeZone = it }
            itemBinding.videoFileDataAndTime.text = sdf.format(Date(item.eventTime * 1000))

            // The tag is hidden for blank, "unknown" or "none" types. Its text is the name of the
            // NotificationType whose `type` equals the item's type, or empty when none matches.
            itemBinding.videoFileTag.isVisible =
                !(item.type.isBlank() || item.type == "unknown" || item.type == "none")
            val notificationType = NotificationType.values().firstOrNull { it.type == item.type }
            val notificationText = if (notificationType != null) getNameForNotificationType(itemBinding.root.context,
                notificationType
            ) else ""
            itemBinding.videoFileTag.text = notificationText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemVideoFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shownItems[position])
    }

    override fun getItemCount(): Int = shownItems.size

    override fun getFilter(): Filter = filter

    fun update(items: List<VideoFilesItem>) {
        this.items = items
        // With filter text active, `shownItems` is replaced later, when the filter publishes,
        // rather than here.
        if (filteringChars.isNullOrEmpty()) {
            this.shownItems = items
            notifyDataSetChanged()
        } else
            filter.filter(filteringChars)
    }
}
