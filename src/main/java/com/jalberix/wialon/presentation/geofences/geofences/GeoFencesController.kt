/*
 * A Conductor controller that shows a filterable list of geofences and passes loads, failures,
 * selections and details on to a target controller that implements GeoFencesListener. The
 * presenter delivers data through onGeoFencesLoaded. Adapter click callbacks either call the
 * presenter or go through selectItem. Selection state is held in three places that must agree:
 * currentItem, the saved viewState and the adapter's highlighted position. The isRestored flag is
 * raised on pause, view-state restore or deactivation, and makes the next load reselect the saved
 * item. newCurrentItem is a pending selection that the next load applies and then clears.
 */
package com.jalberix.wialon.presentation.geofences.geofences

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGeofencesBinding
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.geofences.GeoFencesListener
import com.jalberix.wialon.presentation.geofences.GeoFencesPageAdapter
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * T is bounded so the listener constructor only accepts a Controller that also implements
 * GeoFencesListener. It is stored as targetController, and every callback casts it back with as?,
 * so callbacks are silently skipped when the target is not a GeoFencesListener.
 */
class GeoFencesController<T> :
    BaseGeoFencesController<GeoFencesContract.ContractView, GeoFencesContract.Presenter, GeoFencesState>,
    GeoFencesContract.ContractView, GeoFencesPageAdapter.GeoFencesDependent, FilterableController
        where T : Controller, T : GeoFencesListener {

    // The three lateinit fields are assigned only in onCreateView, so any method that touches them
    // before the view exists throws UninitializedPropertyAccessException.
    private lateinit var itemsAdapter: GeoFencesListAdapter
    private lateinit var binding: ControllerGeofencesBinding
    private lateinit var linearLayoutManager: LinearLayoutManager

    // A pending selection set by selectNewItem; the next onGeoFencesLoaded selects it if the item
    // is present and then sets it to null either way.
    var newCurrentItem: GeoFenceWithVisibleState? = null
    // When true, the next onGeoFencesLoaded reselects viewState.currentItem at its saved position
    // and resets the flag.
    private var isRestored = false
    private var currentItem: GeoFenceWithVisibleState? = null
    private var geoFenceDeletionDialog: AlertDialog? = null
    var isActive: Boolean = true
    var controllerReadyListener: SearchHintReadyListener? = null
    // Defaults to true until notificationAccessDenied runs; it is forwarded to the presenter's
    // edit and create calls.
    private var isHasAccessToRedactNotification = true

    // Maps a resourceId to whether its geofences may be edited; onDetailedClick treats a missing
    // key as false.
    private var resourcesWithAccess: Map<Long, Boolean> = mutableMapOf()

    constructor(args: Bundle) : super(args)

    constructor(listener: T) {
        targetController = listener
    }

    // Does nothing while there is no view. Deactivating sets isRestored, so the next load after
    // reactivation restores the selection; calling with true leaves the flag unchanged.
    override fun update(isActive: Boolean) {
        view?.let {
            if (!isActive) {
                isRestored = true
            }
            this.isActive = isActive
        }
    }

    override fun onAttach(view: View) {
        if (isActive) {
            update(isActive = true)
        }
        super.onAttach(view)
        presenter.trackScreen()
    }


    override fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>) {
        // An empty result keeps the adapter's previous rows and skips the deletion check.
        if (geoFences.isNotEmpty()) {
            itemsAdapter.setData(geoFences)
            currentItem?.let { item ->
                val isDisplayed = geoFences.any { it.id == item.id && it.resourceId == item.resourceId }
                if (!isDisplayed) {
                    itemDeleted(item)
                }
            }
        }

        if (isRestored) {
            // Reuses the stored selectedPosition rather than searching the new list for the item.
            viewState?.let {
                it.currentItem?.let { item ->
                    selectItem(item, it.selectedPosition)
                }
            }
            isRestored = false
        }

        newCurrentItem?.let { current ->
            if (geoFences.isNotEmpty()) {
                // indexOfLast returns -1 when no row matches, and in that case no selection
                // happens.
                val index = geoFences.indexOfLast { current.id == it.id && current.resourceId == it.resourceId }
                if (index >= 0) {
                    selectItem(current, index)
                }
            }
            newCurrentItem = null
        }
        (targetController as? GeoFencesListener)?.onGeoFencesLoaded(geoFences)
    }

    override fun onFailureLoadGeoFences() {
        (targetController as? GeoFencesListener)?.onFailure()
    }

    // The hideProgress call ends the progress indicator that selectItem shows before asking the
    // presenter to make a hidden geofence visible.
    override fun showOnMap(item: GeoFenceWithVisibleState) {
        (targetController as? GeoFencesListener)?.showOnMap(item)
        (targetController as? GeoFencesListener)?.hideProgress()
    }

    override fun createViewState(): GeoFencesState {
        return GeoFencesState()
    }

    override fun createPresenter(): GeoFencesPresenter {
        return component.geoFencesPresenter
    }

    // Raises the flag so that the next load reapplies the selection kept in the restored view
    // state.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        isRestored = true
    }

    override fun onNewViewStateInstance() {

    }

    override fun selectNewItem(item: GeoFenceWithVisibleState) {
        newCurrentItem = item
    }

    // Pausing raises the flag, so the load that follows resuming reselects the saved item.
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        isRestored = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerGeofencesBinding.inflate(inflater, container, false)
        itemsAdapter = GeoFencesListAdapter(binding.root.context)
        linearLayoutManager = LinearLayoutManager(binding.root.context)

        val geoFencesRecyclerView = binding.geoFencesRecyclerView
        geoFencesRecyclerView.setHasFixedSize(true)
        geoFencesRecyclerView.layoutManager = linearLayoutManager
        geoFencesRecyclerView.adapter = itemsAdapter
        // Any change in scroll state, including the start of a drag, hides the keyboard.
        geoFencesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })
        itemsAdapter.itemClickListener = (object : GeoFencesListAdapter.OnGeoFenceClickListener {
            override fun onEditGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                presenter.editGeoFence(
                    this@GeoFencesController,
                    item,
                    isHasAccessToRedactNotification
                )
            }

            override fun onCopyGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                presenter.editGeoFence(
                    this@GeoFencesController,
                    item,
                    isHasAccessToRedactNotification,
                    copy = true
                )
            }

            override fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Toggles the row's visibility without moving the map to the geofence.
                presenter.makeGeoFenceVisible(item, showOnMap = false, isVisible = !item.isVisible)
            }

            override fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                activity?.let {
                    presenter.createGeoFenceNotification(it, item)
                }
            }

            override fun onDeleteGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                deleteGeoFence(item)
            }

            override fun onItemClick(item: GeoFenceWithVisibleState, position: Int) {
                hideKeyboard()
                selectItem(item, position)
            }

            override fun onDetailedClick(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // A null description is sent as an empty string, and a resource missing from the
                // access map counts as no access.
                presenter.showDescription(
                    item.name,
                    item.description ?: "",
                    item.resourceId,
                    item.id,
                    resourcesWithAccess[item.resourceId] ?: false
                )
            }
        })
        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Dismisses an open deletion dialog before the view goes away, so it does not outlive the
        // view.
        geoFenceDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun onRestored(position: Int) {

    }

    // Acts only when the deleted item matches the current selection. It then notifies the target
    // and resets the view state and the adapter highlight to -1, which means nothing is selected.
    override fun itemDeleted(item: GeoFenceWithVisibleState) {
        currentItem?.let {
            if (it.id == item.id && it.resourceId == item.resourceId) {
                currentItem = null
                (targetController as? GeoFencesListener)?.itemDeleted(item)
                viewState?.selectedPosition = -1
                viewState?.currentItem = null
                itemsAdapter.selectItem(-1)
            }
        }
    }

    // Requires the controller to be attached to a MainActivity with resources; otherwise the !! or
    // the cast throws.
    override fun onFailureDelete() {
        (activity!! as MainActivity).showErrorFullScreenAlert(
            resources!!.getString(R.string.geofence_update_error)
        ) {}
    }


    // Notifies the target, highlights the row and scrolls it to the top with offset 0. A hidden
    // geofence gets a progress indicator and a presenter visibility request, which is ended by
    // showOnMap or onFailureChangeVisibility. A visible geofence is shown on the map after a 300
    // ms delay. Details are then requested and the selection is saved to the view state.
    fun selectItem(item: GeoFenceWithVisibleState, position: Int) {
        currentItem = item
        (targetController as? GeoFencesListener)?.itemSelected(item)
        itemsAdapter.selectItem(position)
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
        if (!item.isVisible) {
            (targetController as? GeoFencesListener)?.showProgress()
            presenter.makeGeoFenceVisible(item)
        } else {
             // The delayed show is posted on the view, so it is skipped when no view exists.
             view?.postDelayed({ showOnMap(item) }, 300)
        }
        presenter.loadGeoFenceDetails(item)
        viewState?.selectedPosition = position
        viewState?.let {
            // Marks the passed object visible only after the branch above has read its old
            // visibility, and only when a view state exists.
            item.isVisible = true
            it.currentItem = item
        }
    }

    override fun detailsReady(geoFence: GeoFenceDetails) {
        (targetController as? GeoFencesListener)?.showDetails(geoFence)
    }

    override fun onFailureChangeVisibility() {
        (targetController as? GeoFencesListener)?.hideProgress()
        (activity!! as MainActivity).showErrorFullScreenAlert(
            resources!!.getString(R.string.geofence_update_visibility_error)
        ) {}
    }

    override fun accessDenied() {
        // With an empty map, every access lookup falls back to false.
        resourcesWithAccess = emptyMap()
    }

    override fun hasAccess(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        // The adapter receives the same map, so edit rights in the list and in the details dialog
        // come from one source.
        itemsAdapter.isHasAccessToRedactGeoFences = resourcesWithAccess
    }

    override fun hasNotificationAccess() {
        itemsAdapter.isHasAccessToRedactNotification = true
        isHasAccessToRedactNotification = true
    }

    override fun notificationAccessDenied() {
        itemsAdapter.isHasAccessToRedactNotification = false
        isHasAccessToRedactNotification = false
    }

    override fun isEnableSubscription(isEnable: Boolean) {
        presenter.isEnableSubscription(isEnable)
    }

    override fun createGeoFence() {
        presenter.createGeoFence(this, isHasAccessToRedactNotification)
    }

    // Fills the item count into the localized hint, and returns null while the controller has no
    // activity.
    override fun getSearchHint(unitsSize: Int): String? {
        return activity?.let { activity ->
            val geoFencesText = activity.resources.getString(R.string.search_among_geo_fences)
            String.format(geoFencesText, unitsSize)
        } ?: run {
            null
        }
    }

    override fun filter(query: String) {
        itemsAdapter.filter.filter(query)
        // Analytics is posted whenever the query length becomes exactly 1, so clearing the query
        // and typing one character again posts it again.
        if (query.length == 1) {
            presenter.postSearchAnalytics()
        }
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        controllerReadyListener = searchHintReadyListener
    }

    private fun deleteGeoFence(geoFence: GeoFenceWithVisibleState) {
        // The geofence is deleted only on the positive button. The dialog is kept in a field so
        // that onDestroyView can dismiss it.
        geoFenceDeletionDialog = MaterialAlertDialogBuilder(activity!!)
            .setMessage(getString(R.string.question_delete_geofence))
            .setNegativeButton(
                getString(R.string.cancel)
            ) { _, _ ->

            }
            .setPositiveButton(
                getString(R.string.delete)
            ) { _, _ ->
                presenter.deleteGeoFence(geoFence)
            }
            .show()
    }
}
