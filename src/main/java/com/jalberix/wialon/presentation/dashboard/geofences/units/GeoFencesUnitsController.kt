/*
 * Shows the units inside one geofence as a searchable list and acts as the view side of a
 * presenter contract. The geofence and its units come either from the first constructor or from
 * the saved Bundle, and are handed to the presenter whenever a view-state instance is created or
 * restored. The presenter then calls back into showList, showTitle and the counter, loader and
 * no-data methods. Row clicks and popup-menu choices go through one OnItemClickListener that
 * branches on a menu item id, with 0 standing for a plain row click. Search text is passed
 * straight to the adapter's filter.
 */
package com.jalberix.wialon.presentation.dashboard.geofences.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDashboardUnitsBinding
import com.jalberix.wialon.databinding.ItemDashboardUnitBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import com.jalberix.wialon.presentation.support.views.SearchView

import java.util.Locale

class GeoFencesUnitsController : BaseViewStateController<GeoFencesUnitsContract.ContractView, GeoFencesUnitsContract.Presenter, GeoFencesUnitsState>, GeoFencesUnitsContract.ContractView {

    private lateinit var binding: ControllerDashboardUnitsBinding
    /**
     * Created in onCreateView, so before then showList only stores the units and the adapter
     * receives nothing.
     */
    var unitsAdapter: Adapter? = null

    /**
     * Read with !! in onNewViewStateInstance, onViewStateInstanceRestored and update, so it must
     * be set before any of them runs.
     */
    var address: GeoFenceWithVisibleState? = null
    var units: List<UnitModel>? = null
    /**
     * Stops repeated plain clicks from opening unit info more than once; update clears it again
     * while an activity is attached.
     */
    var clickProcessing = false

    constructor(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) : super() {
        this.address = geoFence
        this.units = units
    }

    /**
     * address and units stay null here until onRestoreViewState reads them back from the saved
     * state.
     */
    constructor(args: Bundle) : super()

    override fun onNewViewStateInstance() {
        presenter.onNewViewInstance(address!!, units)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null list is saved as a null array, which onRestoreViewState turns back into null
        // units.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putParcelable(KEY_GEO_FENCE, address)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        val items = savedViewState.getParcelableArray(KEY_UNITS)
        // Every restored element is cast to UnitModel, so the array must hold only the items saved
        // above.
        units = items?.map { it as UnitModel }
        address = savedViewState.getParcelable(KEY_GEO_FENCE)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.onNewViewInstance(address!!, units)
    }

    override fun createPresenter(): GeoFencesUnitsContract.Presenter {
        return component.geoFencesUnitsPresenter()
    }

    override fun createViewState(): GeoFencesUnitsState {
        return GeoFencesUnitsState()
    }

    override fun showList(units: List<UnitModel>) {
        this.units = units
        // An empty list also reaches the adapter, so rows from an earlier list are cleared; the
        // no-data label is left to showNoData.
        unitsAdapter?.setData(units)
    }

    override fun showUnitsCount(count: Int) {
        // The presenter can call this while no view is attached, and the update is then skipped.
        if (view == null) return
        binding.counterTextView.visible()
        binding.counterTextView.text = count.toStringWithLocale()
    }

    override fun hideUnitsCount() {
        if (view == null) return
        binding.counterTextView.invisible()
    }

    override fun showTitle() {
        if (view == null) return
        // Falls back to "Units" when there is no geofence or it has no name.
        binding.toolbar.title = address?.name ?: "Units"
    }

    override fun showNoData(show: Boolean) {
        setVisible(show, binding.noUnitsTextView)
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, binding.progressBar)
    }

    /**
     * If the activity is not a MainActivity, the extension is called on a null receiver.
     */
    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude)
    }

    override fun isVisible(visible: Boolean) {
        // Both supertypes provide isVisible, so the contract's implementation is named explicitly.
        super<GeoFencesUnitsContract.ContractView>.isVisible(visible)
    }

    override fun update(isActive: Boolean) {
        super<GeoFencesUnitsContract.ContractView>.update(isActive)
        // The presenter is told the active state together with the current geofence on every
        // update.
        presenter.onControllerUpdate(isActive, address!!)
        if (activity != null) {
            clickProcessing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerDashboardUnitsBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.unitsSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Each query change filters the adapter's current data again.
                unitsAdapter?.filter?.filter(query)
            }
        })
        unitsAdapter = Adapter(object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, position: Int) {
                // Here position holds the chosen menu item id, or 0 from a plain row click, which
                // falls to the else branch.
                when (position) {
                    R.id.copyCoordinates -> {
                        // Locale.US keeps the decimal separator a dot, and seven decimals are
                        // always printed: 55.7558, 37.6173 gives "55.7558000, 37.6173000".
                        presenter.copyCoordinates(String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude))
                    }
                    R.id.itemMakeReport -> presenter.navigateToReports(listOf(item.id, null))
                    R.id.itemSendCommand -> (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                    R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                    R.id.itemEditUnit -> presenter.showUnitEditScreen(item)
                    R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                    else -> {
                        // Only the unit-info branch uses the click lock; the menu actions run
                        // every time.
                        if (clickProcessing) return
                        clickProcessing = true
                        presenter.goToUnitInfo(item.id, item.name, item)
                    }
                }
            }
        })
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = unitsAdapter
        }
        return binding.root
    }

    /**
     * An inner class, so its view holders can reach the controller's presenter.
     */
    inner class Adapter(private val onItemClickListener: OnItemClickListener<in UnitModel>) : FilterableRecyclerAdapter<Adapter.ViewHolder, UnitModel>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemDashboardUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        inner class ViewHolder(private val itemBinding: ItemDashboardUnitBinding) : RecyclerView.ViewHolder(itemBinding.root), Bindable<UnitModel> {
            lateinit var item: UnitModel

            init {
                // A plain row click is reported with 0 instead of a menu item id
                itemBinding.root.setOnClickListener {
                    // item is lateinit and set in bind, which runs before the row can be clicked.
                    onItemClickListener.onItemClick(item, it, 0)
                }

                itemBinding.root.setOnLongClickListener {
                    // The two analytics names tell a long tap apart from a tap on the more button;
                    // both open the same menu.
                    presenter.menuClickAnalytic("longtap_status")
                    showMenu()
                    true
                }

                itemBinding.moreButton.setOnClickListener {
                    presenter.menuClickAnalytic("button_status")
                    showMenu()
                }
            }

            private fun showMenu() {
                val canSendCommand = item.hasCommands
                // The report action is offered only when the unit has report templates and no
                // report is already running.
                val canMakeReport = item.hasReportTemplates && !presenter.isReportExecuting()
                val hasPosition = item.position != null
                itemBinding.root.showUnitInfoActions(canSendCommand, canMakeReport, hasPosition) { menuItem: MenuItem ->
                    onItemClickListener.onItemClick(item, itemBinding.root, menuItem.itemId)
                    true
                }
            }

            override fun bind(item: UnitModel, position: Int) {
                this.item = item
                itemBinding.titleTextView.text = item.name
                // Falls back to the default car drawable and asks for a 24 dp icon converted to
                // pixels.
                itemBinding.unitIconImageView.setUrlWithDefaultDrawable(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveViewState and onRestoreViewState.
         */
        const val KEY_GEO_FENCE = "geoFence"
        const val KEY_UNITS = "units"
    }
}
