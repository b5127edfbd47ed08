/*
 * Keeps a full list of named items plus a filtered list that the RecyclerView actually shows,
 * matching each item whose name contains the query, ignoring case. setData replaces the full list
 * under a lock, then either shows it directly or reruns the last query. The Filter computes
 * matches in performFiltering, which Android runs on a worker thread, and applies them in
 * publishResults on the UI thread by swapping shownItems, refreshing and calling the hook. items
 * and filteringChars are therefore touched from both threads.
 */
package com.jalberix.wialon.presentation.support

import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.domain.core.NamedItem
import java.util.Locale

abstract class FilterableRecyclerAdapter<VH, T : NamedItem> :
    RecyclerView.Adapter<VH>(), Filterable where VH : RecyclerView.ViewHolder, VH : Bindable<in T> {

    val items = mutableListOf<T>()

    var shownItems: List<T> = emptyList()

    /**
     * Last query given to the filter; written during filtering and read by setData to decide
     * whether new data must be filtered again.
     */
    private var filteringChars: CharSequence? = null

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            filteringChars = constraint
            val results = FilterResults()
            if (constraint == null || constraint.isEmpty()) {
                // With an empty query the results reference the items list itself, so shownItems
                // becomes the same list object as items.
                results.values = items
                results.count = items.size
            } else {
                val filterString = constraint.toString().lowercase(Locale.getDefault())
                // The list is copied under the lock so setData cannot change it mid-iteration;
                // e.g. query "Tr" matches both "Truck 5" and "petrol".
                val filteredItems = synchronized(items) { items.toList() }
                    .filter { it.name.lowercase(Locale.getDefault()).contains(filterString) }
                results.values = filteredItems
                results.count = filteredItems.size
            }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            shownItems = results.values as List<T>
            notifyDataSetChanged()
            publishFilteringResults()
        }
    }

    // Hook called after filtered items are shown; does nothing by default
    open fun publishFilteringResults(): Any = {}

    override fun getItemCount() = shownItems.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(shownItems[position], position)
    }

    override fun getFilter(): Filter {
        return filter
    }

    open fun setData(data: List<T>) {
        synchronized(items) {
            items.clear()
            items.addAll(data)
        }

        // With no active query the new data is shown at once; otherwise the stored query runs
        // again so the list stays filtered.
        if (filteringChars.isNullOrEmpty()) {
            shownItems = data
            notifyDataSetChanged()
        } else {
            filter.filter(filteringChars)
        }
    }
}
