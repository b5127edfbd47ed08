/*
 * A RecyclerView adapter lists units, filters them by name and removes a unit on swipe. update()
 * stores the full list in units, while rows always read shownUnits. shownUnits is set directly
 * when there is no filter text, or through the filter when there is. The filter remembers its last
 * text, so re-filtering after an update keeps the filter and scrolls to the top only when the text
 * itself changed. Each row posts an analytics event when its menu opens and forwards taps and menu
 * picks to onItemClickListener.
 */
package com.jalberix.wialon.presentation.main.units

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.Swipeable
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import javax.inject.Inject

class UnitsListAdapter(
    private val activity: MainActivity,
    private val view: RecyclerView,
    private val onItemClickListener: OnItemClickListener<UnitModel>,
    private val controller: UnitsListController
) : RecyclerView.Adapter<UnitsListAdapter.ViewHolder>(), Filterable, Swipeable {

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread. They
     * share filteringChars and isFilterChanged through the adapter.
     */
    private val resultFilter: Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            // Compared by CharSequence equality. When update() re-runs the filter with the stored
            // text, the flag stays false and the list keeps its scroll position.
            if (this@UnitsListAdapter.filteringChars != charSequence) {
                isFilterChanged = true
            }
            filteringChars = charSequence
            val filterResults = FilterResults()
            if (charSequence.isNullOrEmpty()) {
                filterResults.values = units
                filterResults.count = units.size
            } else {
                val resUnitIds: MutableList<UnitModel> = ArrayList()
                for (unitModel in units) {
                    // Case-insensitive substring match, so "tr" matches both "Truck 7" and
                    // "Electra".
                    if (unitModel.name.lowercase().contains(charSequence.toString().lowercase())) {
                        resUnitIds.add(unitModel)
                    }
                }
                filterResults.values = resUnitIds
                filterResults.count = resUnitIds.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Replaces all visible rows with the result list and rebinds everything.
            shownUnits = filterResults.values as List<UnitModel>
            notifyDataSetChanged()
            // The flag is cleared here, so later publishes for the same text do not scroll again.
            if (isFilterChanged) {
                isFilterChanged = false
                view.scrollToPosition(0)
            }
        }
    }

    /**
     * Forced in init, so analyticsPostEvent is injected before any ViewHolder can post events.
     */
    val component: ViewComponent by lazy {
        App[view.context].component
            .createViewComponent()
            .build()
    }

    init {
        component.inject(this)
    }

    /**
     * Must be assigned before a row menu opens, because showMenu reads it to decide whether
     * reports are available.
     */
    lateinit var unitListPresenter: UnitsListContract.Presenter

    private var units = listOf<UnitModel>()

    private var shownUnits = listOf<UnitModel>()

    private var filteringChars: CharSequence? = null

    private var isFilterChanged = false

    var isReportExecuting = false

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    /**
     * Ids come from shownUnits, so they follow the filtered positions.
     */
    override fun getItemId(position: Int): Long = shownUnits[position].id

    override fun getItemCount() = shownUnits.size

    /**
     * With filter text present, the update is applied asynchronously, so shownUnits keeps its old
     * content until publishResults runs.
     */
    fun update(units: List<UnitModel>) {
        this.units = units
        if (filteringChars.isNullOrEmpty()) {
            shownUnits = units
            notifyDataSetChanged()
        } else {
            filter.filter(filteringChars)
        }
    }

    /**
     * Returns -1 when the unit is filtered out or absent, and relies on UnitModel equality.
     */
    fun getPosition(unit: UnitModel): Int = shownUnits.indexOf(unit)

    inner class ViewHolder(
        private val v: UnitView,
        onItemClickListener: OnItemClickListener<in UnitModel>?
    ) : RecyclerView.ViewHolder(v) {

        var unit: UnitModel? = null

        private var isClickable: Boolean = true

        init {
            v.setOnClickListener {
                if (isClickable) {
                    // A plain tap passes item id 0, while menu picks pass the chosen item's id.
                    onItemClickListener?.onItemClick(unit!!, it, 0)
                }
            }
            v.setOnLongClickListener {
                analyticsPostEvent
                    .params(AnalyticsEvent("unit_menu_open", "type", "longtap_list"))
                    .execute { }
                showMenu()
                // Returning true consumes the long press so no ordinary click follows.
                true
            }
            v.setMenuClickListener {
                analyticsPostEvent
                    .params(AnalyticsEvent("unit_menu_open", "type", "button_list"))
                    .execute { }
                showMenu()
            }
        }

        private fun showMenu() {
            // The reports flag is on only if the unit has templates and the presenter reports no
            // running report. The third flag is whether the unit has a position.
            v.showUnitInfoActions(
                unit!!.hasCommands,
                unit!!.hasReportTemplates && !unitListPresenter.isReportExecuting(),
                unit?.position != null
            ) {
                onItemClickListener?.onItemClick(unit!!, v, it.itemId)
                true
            }
        }

        fun bind(unit: UnitModel) {
            // A recycled view showing another unit must not keep the previous address
            if (this.unit == null || this.unit!!.id != unit.id) {
                v.updateAddress(SpannableStringBuilder().append(""))
            }
            this.unit = unit
            v.setUnitModel(unit)
            isClickable = true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val unitView = UnitView(parent.context)
        return ViewHolder(unitView, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shownUnits[position])
    }

    override fun getFilter(): Filter = resultFilter

    /**
     * position indexes shownUnits, so it matches the visible row whether or not a filter is
     * applied.
     */
    override fun swipe(position: Int) {
        // The item is removed from the full list, and update() rebuilds the visible rows,
        // re-filtering if text is set. Only then is the presenter asked to drop the unit from the
        // monitoring list.
        val item = shownUnits[position]
        val listUnits = units.toMutableList()
        listUnits.remove(item)
        update(listUnits)
        controller.getPresenter().deleteFromMonitoringList(item.id)
    }
}
