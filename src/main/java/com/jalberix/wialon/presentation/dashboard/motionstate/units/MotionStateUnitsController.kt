/*
 * Shows a searchable list of units that share one motion status, with a toolbar title picked from
 * that status and a per-row actions menu. The status and the starting units come in through the
 * constructor, are saved to and restored from the view-state bundle, and are passed to the
 * presenter when a view state is created or restored and on each update. showList, showUnitsCount,
 * showNoData, toggleLoader and showTitle are the view-side calls that fill the screen. Row taps
 * and menu picks all go through one click listener, whose position argument holds either a menu
 * item id or 0 for a plain tap.
 */
package com.jalberix.wialon.presentation.dashboard.motionstate.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDashboardUnitsBinding
import com.jalberix.wialon.databinding.ItemDashboardUnitBinding
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.support.visible
import java.util.Locale

class MotionStateUnitsController : BaseViewStateController<MotionStateUnitsContract.ContractView,
        MotionStateUnitsContract.Presenter, MotionStateUnitsState>, MotionStateUnitsContract.ContractView {

    companion object {
        const val KEY_UNITS = "units"
        const val KEY_MOTION_TYPE = "motion_type"
    }

    /**
     * Stops a second unit-info screen from opening on repeated taps: it is set on the first plain
     * tap and cleared in update once an activity is attached.
     */
    var clickProcessing = false

    private lateinit var binding: ControllerDashboardUnitsBinding
    /**
     * Stays null until onCreateView, so the ?. calls on it do nothing before a view exists.
     */
    var unitsAdapter: Adapter? = null

    var unitStatus: UnitStatus? = null
    var units: List<UnitModel>? = null

    /**
     * The status may be null here, but onNewViewStateInstance, onViewStateInstanceRestored and
     * update read it with !!, so it must be set before those run.
     */
    constructor(type: UnitStatus?, units: List<UnitModel>?) : super() {
        this.unitStatus = type
        this.units = units
    }

    /**
     * Leaves unitStatus and units null; they get values only if onRestoreViewState runs before the
     * presenter is called.
     */
    constructor(args: Bundle) : super()

    override fun isVisible(visible: Boolean) {
        super.isVisible(visible)
    }

    override fun showNoData(show: Boolean) {
        setVisible(show, binding.noUnitsTextView)
    }

    override fun createPresenter(): MotionStateUnitsContract.Presenter =
            component.motionStateUnitsPresenter()

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        // A null units list is saved as null and restored as null through the ?. on the way back.
        outState.putParcelableArray(KEY_UNITS, units?.toTypedArray())
        outState.putSerializable(KEY_MOTION_TYPE, unitStatus)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        units = savedViewState.getParcelableArray(KEY_UNITS)?.map { it as UnitModel }
        // The non-null cast requires that a status was saved under KEY_MOTION_TYPE.
        unitStatus = savedViewState.getSerializable(KEY_MOTION_TYPE) as UnitStatus
    }

    override fun onNewViewStateInstance() {
        presenter.onNewViewStateInstance(unitStatus!!, units)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // A restored state starts the presenter the same way as a new one, whatever
        // instanceStateRetained says.
        presenter.onNewViewStateInstance(unitStatus!!, units)
    }

    override fun showList(units: List<UnitModel>) {
        // Keeping the list here means a later onSaveViewState stores what is shown now.
        this.units = units
        // An empty list also reaches the adapter, so previously shown rows are cleared.
        // The no-data label is handled by showNoData.
        unitsAdapter?.setData(units)
    }

    override fun showUnitsCount(count: Int) {
        // binding is set only in onCreateView, so this returns when there is no view to write to.
        if (view == null) return
        binding.counterTextView.run {
            visible()
            text = count.toStringWithLocale()
        }
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, binding.progressBar)
    }

    override fun update(isActive: Boolean) {
        super.update(isActive)
        presenter.onControllerUpdate(isActive, unitStatus!!)
        // Clears the click guard so a unit row can be opened again after coming back to this
        // screen.
        if (activity != null) clickProcessing = false
    }

    override fun showTitle() {
        if (view == null) return
        // The else branch also covers a null status, which gives the generic units tab label.
        binding.toolbar.title = when (unitStatus) {
            UnitStatus.ONLINE -> activity?.getString(R.string.online)
            UnitStatus.OFFLINE -> activity?.getString(R.string.offline)
            UnitStatus.NO_MESSAGES -> activity?.getString(R.string.dashboard_no_messages)
            UnitStatus.NO_CURRENT_DATA -> activity?.getString(R.string.dashboard_no_actual_state)
            UnitStatus.DATA_DETERMINED_BY_LBS -> activity?.getString(R.string.dashboard_lbs_detected_data)
            UnitStatus.STATIONARY_IGNITION_ON -> activity?.getString(R.string.dashboard_stationary_ignition_on)
            UnitStatus.MOVING -> activity?.getString(R.string.dashboard_moving)
            UnitStatus.STATIONARY -> activity?.getString(R.string.dashboard_stationary)
            else -> activity?.getString(R.string.tab_units)
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerDashboardUnitsBinding.inflate(inflater, container, false)

        binding.toolbar.apply {
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // One listener serves both taps and menus: showMenu passes the chosen menu item id, while
        // a plain row tap passes 0, which matches no resource id and so goes to the else branch.
        unitsAdapter = Adapter(object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, v: View, @IdRes position: Int) {
                when (position) {
                    R.id.itemNavigationApps -> {
                        presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                    }

                    R.id.itemSendCommand -> {
                        (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                    }

                    R.id.itemEditUnit -> {
                        presenter.showUnitEditScreen(item)
                    }

                    R.id.itemShareLocation -> {
                        presenter.shareLocation(longArrayOf(item.id))
                    }

                    R.id.itemMakeReport -> {
                        presenter.navigateToReports(listOf(item.id, null))
                    }

                    R.id.copyCoordinates -> {
                        // Locale.US keeps a dot as the decimal separator, so latitude 53.9 and
                        // longitude 27.5667 become "53.9000000, 27.5667000" on any device locale.
                        val coordinates = String.format(Locale.US, "%.7f, %.7f",
                                item.position?.latitude, item.position?.longitude)
                        presenter.copyCoordinates(coordinates)
                    }

                    else -> {
                        // Drops taps while an earlier open is still pending.
                        if (clickProcessing) return
                        clickProcessing = true
                        presenter.goToUnitInfo(item.id, item.name, item)
                    }
                }
            }
        })

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = unitsAdapter
        }

        binding.unitsSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Every change of the query text re-filters the adapter's rows.
                unitsAdapter?.filter?.filter(query)
            }
        })

        return binding.root
    }

    override fun createViewState(): MotionStateUnitsState = MotionStateUnitsState()

    /**
     * Inner class, so its rows can reach the controller's presenter.
     */
    inner class Adapter(private val onItemClickListener: OnItemClickListener<UnitModel>) :
            FilterableRecyclerAdapter<Adapter.ViewHolder, UnitModel>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemDashboardUnitBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        inner class ViewHolder(private val itemBinding: ItemDashboardUnitBinding) :
                RecyclerView.ViewHolder(itemBinding.root), Bindable<UnitModel> {

            /**
             * Set in bind; the listeners from init read it when clicked, so they always act on the
             * model currently bound to this row.
             */
            lateinit var item: UnitModel

            init {
                itemBinding.root.setOnClickListener {
                    onItemClickListener.onItemClick(item, it, 0)
                }

                itemBinding.root.setOnLongClickListener {
                    // The analytics label tells a long press apart from the more button, while
                    // both open the same menu.
                    presenter.menuClickAnalytic("longtap_status")
                    showMenu()
                    return@setOnLongClickListener true
                }

                itemBinding.moreButton.setOnClickListener {
                    presenter.menuClickAnalytic("button_status")
                    showMenu()
                }
            }

            private fun showMenu() {
                // The report action is offered only when templates exist and no report is running,
                // and location actions only when the unit has a position.
                itemBinding.root.showUnitInfoActions(item.hasCommands,
                        item.hasReportTemplates && !presenter.isReportExecuting(),
                        item.position != null) {
                    // The menu item id becomes the listener's position argument, which picks the
                    // branch in the when block.
                    onItemClickListener.onItemClick(item, itemBinding.root, it.itemId)
                    return@showUnitInfoActions true
                }
            }

            override fun bind(item: UnitModel, position: Int) {
                this.item = item

                itemBinding.titleTextView.text = item.name
                // The icon is loaded at 24 dp converted to pixels, with the default car drawable
                // as the fallback.
                itemBinding.unitIconImageView.setUrlWithDefaultDrawable(item.iconUrl, R.drawable.ic_car_default, dpToPx(24f))
            }
        }
    }
}
