/*
 * Feeds groups of units into a grouped recycler list, with a text filter and swipe removal.
 * setData keeps the full list in items. While a query is held in filteringChars, new data is
 * filtered again instead of being shown directly. The filter's result reaches the base adapter
 * through update, which keeps expanded states. Group and unit rows are built with the shared
 * presenter and click listener, so groupsPresenter must be set before any view holder is created.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemGroupBinding
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Swipeable
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerItem

class GroupsAdapter(private val onClickListener: OnClickListener)
    :
        GroupRecyclerAdapter<GroupModel, UnitModel, GroupViewHolder, ItemViewHolder>(),
        Filterable,
        Swipeable {

    /**
     * Implemented by the screen. onItemClick serves unit rows. onMenuItemClick serves a group's
     * action menu and receives its unit ids and a possibly null group id.
     */
    interface OnClickListener {
        fun onItemClick(item: UnitModel, id: Int)
        fun onMenuItemClick(
            item: MenuItem,
            unitsIds: List<Long>,
            groupId: Long?
        )
    }

    lateinit var groupsPresenter: GroupsContract.Presenter
    /**
     * Last query given to the filter. It is kept so setData can apply it again to fresh data.
     */
    private var filteringChars : CharSequence? = null
    private var filteredItems: List<GroupModel> = emptyList()
    private var items: List<GroupModel> = emptyList()

    override fun getFilter(): Filter {
        return filter
    }

    private val filter = object : Filter() {

        // Case-insensitive substring match on the group name. For example, query "tru" keeps
        // "Trucks" and "Heavy Trucks" but not "Vans". A null or empty query returns every group.
        // Android's Filter runs this off the main thread.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            filteringChars = charSequence
            val results = FilterResults()

            if (charSequence.isNullOrEmpty()) {
                results.values = items
                results.count = items.size

            } else {
                val filter = mutableListOf<GroupModel>()
                items.forEach {
                    if (it.name.lowercase().contains(charSequence.toString().lowercase())) {
                        filter.add(it)
                    }
                }
                results.values = filter
                results.count = filter.size
            }

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            val filterValues = filterResults.values

            // Anything other than a non-empty list of GroupModel, including zero matches, ends as
            // an empty list, so no groups are shown.
            if (filterValues is List<*> &&
                filterValues.isNotEmpty() &&
                filterValues[0] is GroupModel
            ) {
                filteredItems = filterValues as List<GroupModel>
                update(filteredItems)
            } else {
                filteredItems = emptyList()
            }
            update(filteredItems)
        }
    }

    override fun getItemId(position: Int): Long {
        // Parent and root rows report their group id, and child rows report their unit id.
        return if ((allItemsList[position] as GroupRecyclerItem<*, *>).isParent
            or (allItemsList[position] as GroupRecyclerItem<*, *>).isRoot) {
            ((allItemsList[position] as GroupRecyclerItem<*, *>).parent!! as GroupModel).id
        } else {
            ((allItemsList[position] as GroupRecyclerItem<*, *>).child!! as UnitModel).id
        }
    }

    override fun setData(items: List<GroupModel>, isSaveExpandedStates: Boolean) {
        this.items = items
        // Without an active query the data is shown at once. Otherwise the stored query runs
        // again, and the list changes only when the filter publishes.
        if (filteringChars.isNullOrEmpty()) {
            this.filteredItems = items
            super.setData(items, isSaveExpandedStates)
        } else {
            filter.filter(this.filteringChars)
        }
    }

    private fun update(items: List<GroupModel>) = super.setData(items, true)

    override fun onCreateParentViewHolder(
        parentViewGroup: ViewGroup,
        viewType: Int
    ): GroupViewHolder {
        val itemBinding = ItemGroupBinding.inflate(
            LayoutInflater.from(parentViewGroup.context),
            parentViewGroup,
            false
        )

        return GroupViewHolder(itemBinding, groupsPresenter, onClickListener)
    }

    override fun onCreateChildViewHolder(
        childViewGroup: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val unitView = UnitView(childViewGroup.context)
        unitView.unitRootView.setBackgroundResource(R.color.background_app)
        return  ItemViewHolder(unitView, groupsPresenter, onClickListener)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 gets a group row inflated here. All other types go to the base adapter.
        return if (viewType == 2) {
            val binding = ItemGroupBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            GroupViewHolder(binding, groupsPresenter, onClickListener )
        } else {
            super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    override fun swipe(position: Int) {
        val id = getItemId(position)
        // The group matching the swiped row's id is removed from the full list, not the filtered
        // one. The following setData therefore applies any active query again before the presenter
        // is told to drop that id from monitoring.
        val itemsMutable = items.toMutableList()
        val objectToRemove = itemsMutable.firstOrNull { model ->
            model.id == id
        }
        itemsMutable.remove(objectToRemove)
        setData(itemsMutable)
        groupsPresenter.deleteFromMonitoringList(id)
    }

}
