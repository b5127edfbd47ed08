/*
 * Shows a list of geofences, each paired with its units, and acts as the view side of the geofence
 * dashboard contract. Zones passed to the constructor, or restored from the saved view state, are
 * handed to the presenter when the view state is created or restored. The presenter then pushes
 * sorted lists back through onZonesLoaded into the inner adapter, which replaces its rows. A tap
 * on a row sends that row's pair back to the presenter. The binding only exists after
 * onCreateView, so the view callbacks need the view to be created first.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDashboardGeofencesBinding
import com.jalberix.wialon.databinding.ItemDashboardGeofenceBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.toStringWithLocale

class DashboardGeoFencesController : BaseViewStateController<DashboardGeoFencesContract.ContractView, DashboardGeoFencesContract.Presenter, DashboardGeoFencesState>,
    DashboardGeoFencesContract.ContractView {
    /**
     * Assigned in onCreateView; because it is lateinit, showNoData or toggleLoader called before
     * that would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ControllerDashboardGeofencesBinding

    /**
     * The initial zones handed to the presenter on view-state creation or restore; null when the
     * Bundle constructor is used and nothing is restored.
     */
    var items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>? = null

    /**
     * Stays null until onCreateView, so onZonesLoaded does nothing before the view exists because
     * of the safe call.
     */
    var geoFencesAdapter: Adapter? = null

    constructor(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) : super() {
        this.items = items
    }

    /**
     * Leaves items null, which the presenter treats the same as an empty list and shows the
     * no-data text.
     */
    constructor(args: Bundle) : super()

    override fun isVisible(show: Boolean) {
        super<DashboardGeoFencesContract.ContractView>.isVisible(show)
    }

    override fun showNoData(show: Boolean) {
        binding.run {
            setVisible(show, noUnitsTextView)
        }
    }

    override fun toggleLoader(show: Boolean) {
        setVisible(show, binding.progressBar)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // Unchecked cast: when no list is stored under KEY_GEO_FENCES the current items are kept.
        items = (savedViewState.getSerializable(KEY_GEO_FENCES) as? List<Pair<GeoFenceWithVisibleState, MutableList<UnitModel>>>) ?: items
    }

    /**
     * Replaces the whole adapter contents rather than merging with the rows already shown.
     */
    override fun onZonesLoaded(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        geoFencesAdapter?.setData(zones)
    }

    override fun createPresenter(): DashboardGeoFencesContract.Presenter {
        return component.dashboardGeoFencesPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerDashboardGeofencesBinding.inflate(inflater, container, false)

        binding.run {
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

            // A new adapter is made each time the view is created, so rows from an earlier view
            // are not carried over.
            geoFencesAdapter = Adapter()
            recyclerView.run {
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                adapter = geoFencesAdapter
            }
        }

        return binding.root
    }

    override fun createViewState(): DashboardGeoFencesState {
        return DashboardGeoFencesState()
    }

    override fun update(isActive: Boolean) {
        presenter.onControllerUpdate(isActive)
    }

    override fun onNewViewStateInstance() {
        // Both view-state paths send the same items field, so a restored state re-sends whatever
        // onRestoreViewState left there.
        presenter.onNewViewStateCreated(items)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.onNewViewStateCreated(items)
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter's own copy, separate from the controller's items field of the same name.
         */
        private val items: MutableList<Pair<GeoFenceWithVisibleState, List<UnitModel>>> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemDashboardGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only this adapter's ViewHolder type is bound; any other holder type would be left
            // unbound.
            when(holder) {
                is ViewHolder -> {
                    holder.bind(items[position])
                }
            }
        }

        /**
         * Clearing and then adding copies the elements, so later changes to the caller's list do
         * not alter the rows; notifyDataSetChanged redraws every row.
         */
        fun setData(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val binding: ItemDashboardGeofenceBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Set in bind before the row can be clicked; the listener is installed once in init
             * and reads this field, so a recycled holder reports the pair it was last bound to.
             */
            lateinit var item: Pair<GeoFenceWithVisibleState, List<UnitModel>>

            init {
                binding.root.setOnClickListener {
                    presenter.onItemClicked(item)
                }
            }

            fun bind(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
                this.item = item
                // With an icon URL the image is loaded at the list-item size with the type
                // drawable as a fallback; without one, only the type drawable is shown.
                when {
                    item.first.icon != null -> {
                        binding.unitIconImageView.setUrlWithDefaultDrawable(
                            item.first.icon,
                            item.first.drawableResByType,
                            binding.root.context.getDimenPx(R.dimen.default_list_item_image_size)
                        )
                    }

                    else -> {
                        binding.unitIconImageView.setImageDrawable(
                            binding.root.context.getDrawable(item.first.drawableResByType)
                        )
                    }
                }

                binding.titleTextView.text = item.first.name
                // Shows how many units are in the pair, formatted for the locale, for example 3
                // units shows "3".
                binding.unitsCountTextView.text = item.second.size.toStringWithLocale()
            }
        }
    }

    companion object {
        const val KEY_GEO_FENCES = "geoFences"
    }
}
