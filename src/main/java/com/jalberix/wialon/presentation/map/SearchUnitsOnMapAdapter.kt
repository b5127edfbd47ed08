/*
 * Lists the units that match a search on the map. setUnitData wraps each UnitModel into the full
 * list and empties the shown list, so no rows appear until a filter runs. The filter matches names
 * by case-insensitive substring against the full list and publishes the matches as the shown rows.
 * Each row shows a name and icon, and a click passes the row's item, view and position to the
 * optional listener.
 */
package com.jalberix.wialon.presentation.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemSearchOnMapBinding
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.getDimenPx

import kotlinx.android.extensions.LayoutContainer

class SearchUnitsOnMapAdapter(private val onItemClickListener: OnItemClickListener<ContentVisibilityItem>?) :
    RecyclerView.Adapter<SearchUnitsOnMapAdapter.SearchUnitsOnMapViewHolder>(), Filterable {

    /**
     * Full source list, refilled only by setUnitData; filtering reads it and never changes it.
     */
    private val items: MutableList<ContentVisibilityItem> = mutableListOf()
    /**
     * Rows currently shown; replaced on each publish and cleared by setUnitData.
     */
    private var mUnits: MutableList<ContentVisibilityItem> = mutableListOf()


    private val filter = object : Filter() {
        // A null or empty query leaves the results without values or count.
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            charSequence?.let {
                if (charSequence.isNotEmpty()) {
                    val filterList = arrayListOf<ContentVisibilityItem>()
                    items.forEach {
                        // Both sides are lowercased, so the query "Tr" matches "truck 1" and "Old
                        // TRUCK".
                        if (it.name.lowercase()
                                .contains(charSequence.toString().lowercase())) {
                            filterList.add(it)
                        }
                    }
                    filterResults.values = filterList
                    filterResults.count = filterList.size
                }
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // An empty query leaves no values, so nothing is shown
            mUnits = (filterResults.values ?: arrayListOf<ContentVisibilityItem>()) as MutableList<ContentVisibilityItem>
            notifyDataSetChanged()
        }
    }


    override fun getFilter(): Filter {
        return filter
    }

    fun setUnitData(list: List<UnitModel>) {
        items.clear()
        // Previous search results disappear until the filter is run again on the new data.
        mUnits.clear()
        for (unit in list){
            items.add(ContentVisibilityItem(unit))
        }
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUnitsOnMapViewHolder {
        return SearchUnitsOnMapViewHolder(
            ItemSearchOnMapBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    inner class SearchUnitsOnMapViewHolder(val itemBinding: ItemSearchOnMapBinding) :
        RecyclerView.ViewHolder(itemBinding.root), LayoutContainer {

        override val containerView: View
            get() = itemBinding.root

        fun bind(item: ContentVisibilityItem) {
            itemBinding.unitNameTextView.text = item.name
            // ic_car_default is the default drawable, sized to the default list item image size in
            // pixels.
            itemBinding.unitIconImageView.setUrlWithDefaultDrawable(
                item.iconUrl,
                R.drawable.ic_car_default,
                containerView.context.getDimenPx(R.dimen.default_list_item_image_size)
            )
        }
    }

    /**
     * Counts only the filtered rows, not the full list.
     */
    override fun getItemCount(): Int = mUnits.size

    override fun onBindViewHolder(holder: SearchUnitsOnMapViewHolder, position: Int) {
        holder.bind(mUnits[position])

        holder.itemView.setOnClickListener {
            // With no listener, a click does nothing.
            onItemClickListener?.apply { onItemClick(mUnits[position], holder.itemView, position) }
        }
    }
}
