/*
 * Shows geofence groups as expandable parent rows with their geofences as child rows, and narrows
 * the groups with a case-insensitive substring match on the group name. setData stores the full
 * list in items. With no active query it passes that list straight to the GroupRecyclerAdapter
 * base. Otherwise it reruns the filter, whose publishResults stores filteredItems and hands them
 * to the base through update while keeping expanded states. The last query is kept in
 * filteringChars, so data arriving later is filtered the same way, and taps and row actions go out
 * through itemClickListener.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import java.util.Locale
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.ItemGeofenceBinding
import com.jalberix.wialon.databinding.ItemGeofencesGroupBinding
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

class GroupsAdapter : GroupRecyclerAdapter<GeoFencesGroupModel, GeoFenceWithVisibleState, GroupViewHolder, GeofenceViewHolder>(), Filterable {

    /**
     * Result of the last filter pass; it equals items when no query is set, and it is what the
     * base adapter is given to display.
     */
    private var filteredItems: List<GeoFencesGroupModel> = emptyList()
    /**
     * Full, unfiltered group list from the last setData call; the filter always searches this
     * list, never filteredItems.
     */
    private var items: List<GeoFencesGroupModel> = emptyList()
    var itemClickListener: OnClickListener? = null
    /**
     * Adapter position of the highlighted row; RecyclerView.NO_POSITION means no row is selected.
     */
    var selectedItem = RecyclerView.NO_POSITION
    /**
     * Last query given to the filter, remembered so setData can reapply it to fresh data.
     */
    private var filteringChars: CharSequence? = null
    var isHasAccessToRedactGeoFences: Map<Long, Boolean> = mutableMapOf()
    var isHasAccessToRedactNotification = false

    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            filteringChars = charSequence
            val filterResults = FilterResults()
            // A null or empty query matches everything, so the full list comes back unchanged with
            // its own size as the count.
            if (charSequence == null || charSequence.isEmpty()) {
                filterResults.values = items
                filterResults.count = items.size
            } else {
                val newList = ArrayList<GeoFencesGroupModel>()
                items.forEach {
                    // Both sides are lowercased with the default locale, so the query "north"
                    // matches a group named "North Zone"; only the group name is checked, never
                    // the names of its geofences.
                    if (it.name.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                        newList.add(it)
                    }
                }
                filterResults.values = newList
                filterResults.count = newList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            val resultValue = filterResults.values

            // Anything other than a non-empty list of groups ends as an empty list, so a query
            // that matches nothing clears the displayed rows.
            if (resultValue is List<*>) {
                if (resultValue.isNotEmpty()) {
                    if (resultValue[0] is GeoFencesGroupModel) {
                        filteredItems = resultValue as List<GeoFencesGroupModel>
                        update(filteredItems)
                    } else {
                        filteredItems = emptyList()
                    }
                } else {
                    filteredItems = emptyList()
                }
            } else {
                filteredItems = emptyList()
            }
            update(filteredItems)
        }
    }

    fun selectItem(position: Int) {
        // The old position is refreshed first so its highlight is redrawn off before the new
        // position is redrawn on.
        notifyItemChanged(selectedItem) // To dismiss the selection
        selectedItem = position
        notifyItemChanged(position)
    }

    override fun getFilter(): Filter = filter

    override fun getItemId(position: Int): Long {
        // Group and root rows return the group id and geofence rows return the geofence id, each
        // read from the matching field of the flattened allItemsList entry.
        return if (allItemsList[position].isParent or allItemsList[position].isRoot) {
            (allItemsList[position].parent as GeoFencesGroupModel).id
        } else {
            (allItemsList[position].child as GeoFenceWithVisibleState).id
        }
    }

    override fun setData(items: List<GeoFencesGroupModel>, isSaveExpandedStates: Boolean) {
        this.items = items as List<GeoFencesGroupModel>
        // With no query the list is shown as is; otherwise filtering runs again, and the result
        // reaches the base adapter only through publishResults.
        if (filteringChars == null || filteringChars!!.isEmpty()) {
            filteredItems = this.items
            super.setData(items, isSaveExpandedStates)
        } else {
            filter.filter(filteringChars)
        }
    }

    private fun update(items: List<GeoFencesGroupModel>) {
        // Passes true so groups that were expanded stay expanded after each filter result.
        super.setData(items, true)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): GeofenceViewHolder {
        val binding: ItemGeofenceBinding =
            ItemGeofenceBinding.inflate(LayoutInflater.from(childViewGroup.context), childViewGroup, false)

        return GeofenceViewHolder(this, binding)
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): GroupViewHolder {
        val binding: ItemGeofencesGroupBinding =
            ItemGeofencesGroupBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false)
        return GroupViewHolder(this, binding)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 is built here as a group row; every other type goes to the base adapter's
        // own dispatch.
        if (viewType == 2) {
            val binding: ItemGeofencesGroupBinding =
                ItemGeofencesGroupBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return GroupViewHolder(this, binding)
        } else {
            return super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    /**
     * Callbacks for row taps and per-row actions, with a geofence variant and a group variant for
     * each action except copying, which exists only for a single geofence.
     */
    interface OnClickListener {
        fun onGeoFenceClick(item: GeoFenceWithVisibleState, position: Int)
        fun onGeoFencesGroupClick(item: GeoFencesGroupModel, position: Int)
        fun onDetailedClick(item: GeoFenceWithVisibleState)
        fun onDetailedGroupClick(item: GeoFencesGroupModel)
        fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState)
        fun onChangeVisibilityGeoFencesGroup(item: GeoFencesGroupModel)
        fun onDeleteGeoFence(item: GeoFenceWithVisibleState)
        fun onDeleteGeoFencesGroup(item: GeoFencesGroupModel)
        fun onEditGeoFence(item: GeoFenceWithVisibleState)
        fun onEditGeoFenceGroup(item: GeoFencesGroupModel)
        fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState)
        fun onCreateGeoFencesGroupNotification(item: GeoFencesGroupModel)
        fun onCopyGeoFence(item: GeoFenceWithVisibleState)
    }
}
