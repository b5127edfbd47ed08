/*
 * Shows geofence groups and their geofences in a RecyclerView, passes clicks from the adapter to
 * the presenter, and reports selections, map requests and details to a target controller that
 * implements GeoFencesListener. The presenter sends loaded groups, access rights and failures back
 * through the ContractView callbacks. onGeoFencesGroupsLoaded then reapplies any saved or pending
 * selection. Each selectItem overload keeps three copies of the selection in step: the controller
 * fields, the view state (position and geofence or group) and the adapter's highlighted row.
 * Pausing, restoring state or deactivating sets isRestored, and the next load clears it, so a
 * saved selection is replayed once per load.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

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
import com.jalberix.wialon.databinding.ControllerGeofencesGroupsBinding
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.geofences.GeoFencesListener
import com.jalberix.wialon.presentation.geofences.GeoFencesPageAdapter
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * T must be a Controller that also implements GeoFencesListener. The typed constructor stores it
 * as targetController. Every call to the target uses a safe cast, so with no matching target those
 * calls do nothing.
 */
class GeoFencesGroupsController<T> : BaseGeoFencesController<GeoFencesGroupsContract.ContractView, GeoFencesGroupsContract.Presenter, GeoFencesGroupsState>, GeoFencesGroupsContract.ContractView, GeoFencesPageAdapter.GeoFencesDependent, FilterableController where T : Controller, T : GeoFencesListener {
    var controllerReadyListener: SearchHintReadyListener? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var itemsAdapter: GroupsAdapter
    /**
     * currentItem and newGroupItem never both hold a value after a selection, because each
     * selectItem overload sets one and clears the other.
     */
    private var currentItem: GeoFenceWithVisibleState? = null
    private var newGroupItem: GeoFencesGroupModel? = null
    /**
     * When true, the next onGeoFencesGroupsLoaded reselects the item saved in the view state and
     * then resets this to false.
     */
    private var isRestored = false
    private var geoFenceDeletionDialog: AlertDialog? = null
    private var geoFenceGroupDeletionDialog: AlertDialog? = null
    /**
     * A selection requested through selectNewItem. It is applied on the next load only if a
     * matching entry exists, and it is cleared after that load either way.
     */
    var newCurrentItem: GeoFenceWithVisibleState? = null
    private lateinit var binding: ControllerGeofencesGroupsBinding

    /**
     * Changed only while a view exists. See update.
     */
    var isActive: Boolean = true

    /**
     * Starts as true until the presenter calls notificationAccessDenied. Its value is passed into
     * every edit, copy and group-create call.
     */
    private var isHasAccessToRedactNotification = true
    /**
     * Makes the first global layout call update(true) exactly once.
     */
    private var needUpdate = true
    /**
     * Maps a resourceId to its edit right. A resource missing from the map counts as no access in
     * the description calls.
     */
    private var resourcesWithAccess: Map<Long, Boolean> = mutableMapOf()

    constructor(args: Bundle) : super(args)

    constructor(listener: T) : super() {
        targetController = listener
    }

    /**
     * Does nothing before the view exists. Deactivating also sets isRestored, so the next load
     * restores the saved selection.
     */
    override fun update(isActive: Boolean) {
        if (view != null) {
            if (!isActive) {
                isRestored = true
            }
            this.isActive = isActive
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.trackScreen()
    }

    override fun onGeoFencesGroupsLoaded(geoFences: List<GeoFencesGroupModel>) {
        itemsAdapter.setData(geoFences)
        // A saved geofence selection is replayed at its saved position. This only happens when
        // both the item and the position survived in the view state.
        if (isRestored && viewState?.currentItem != null && viewState?.selectedPosition != null) {
            selectItem(viewState!!.currentItem!!, viewState!!.selectedPosition!!)
        }
        // A restored group selection is matched by both id and resourceId, since ids are only
        // unique within one resource; the group is then selected at its saved position.
        if (isRestored && viewState?.currentGroupItem != null && viewState?.selectedPosition != null) {
            for ((selectedItemPositionCounter, unit) in geoFences.withIndex()) {
                if (unit.id == viewState!!.currentGroupItem!!.id && unit.resourceId == viewState!!.currentGroupItem!!.resourceId) {
                    selectItem(unit, viewState!!.selectedPosition!!)
                } else {
                    for (childItem in unit.child) {
                        continue
                    }
                }
            }
        }
        if (isRestored) {
            isRestored = false
        }
        // Looks for the pending item among the top-level entries by id and resourceId. For
        // example, a pending item with id 5 and resource 2 that matches the entry at index 3 is
        // selected at position 3. The loop does not break, so if several entries match, the last
        // one wins.
        if (newCurrentItem != null) {
            if (geoFences.isNotEmpty()) {
                var selectedItemPosition = -1
                for ((selectedItemPositionCounter, unit) in geoFences.withIndex()) {
                    if (unit.id == newCurrentItem!!.id && unit.resourceId == newCurrentItem!!.resourceId) {
                        selectedItemPosition =  selectedItemPositionCounter
                    }
                }
                if (selectedItemPosition >= 0) {
                    selectItem(newCurrentItem!!, selectedItemPosition)
                }
            }
            newCurrentItem = null
        }
        (targetController as? GeoFencesListener)?.onGeoFencesGroupsLoaded(geoFences)
    }

    override fun createViewState() = GeoFencesGroupsState()

    override fun createPresenter() = component.getGeoFencesGroupsPresenter()

    /**
     * Conductor restored this view state, so the next load should reselect from it.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        isRestored = true
    }

    override fun selectNewItem(item: GeoFenceWithVisibleState) {
        newCurrentItem = item
    }

    /**
     * Marks the saved selection for replay, so a reload after resume reselects it.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        isRestored = true
    }

    override fun onRestored(position: Int) {
    }

    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofencesGroupsBinding.inflate(inflater, container, false)

        linearLayoutManager = LinearLayoutManager(binding.root.context)
        itemsAdapter = GroupsAdapter()

        binding.geoFencesGroupsRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = itemsAdapter

            // Every scroll state change hides the keyboard, including the change back to idle.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }
        itemsAdapter.itemClickListener = (object : GroupsAdapter.OnClickListener {
            override fun onEditGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                presenter.editGeoFence(this@GeoFencesGroupsController, item, isHasAccessToRedactNotification)
            }

            override fun onCopyGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Copying uses the same editor path as editing, with a final argument of true.
                presenter.editGeoFence(this@GeoFencesGroupsController, item, isHasAccessToRedactNotification,true)
            }

            override fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // Asks for the opposite of the item's current visibility, so each click toggles
                // it.
                presenter.makeGeoFenceVisible(item, false, !item.isVisible)
            }

            override fun onChangeVisibilityGeoFencesGroup(item: GeoFencesGroupModel) {
                hideKeyboard()
                presenter.makeGeoFencesGroupVisible(item, false)
            }

            override fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                activity?.run {
                    presenter.createGeoFenceNotification(this, item)
                }
            }

            override fun onDeleteGeoFence(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                deleteGeoFence(item)
            }

            override fun onGeoFenceClick(item: GeoFenceWithVisibleState, position: Int) {
                hideKeyboard()
                selectItem(item, position)
            }

            override fun onDetailedClick(item: GeoFenceWithVisibleState) {
                hideKeyboard()
                // A missing description is sent as an empty string, and edit access is looked up
                // by the item's resource. The last argument is false here for a single geofence
                // and true in onDetailedGroupClick for a group.
                presenter.showDescription(item.name, item.description ?: "", item.resourceId, item.id,
                        resourcesWithAccess[item.resourceId] ?: false, false)
            }

            override fun onGeoFencesGroupClick(item: GeoFencesGroupModel, position: Int) {
                hideKeyboard()
                    selectItem(item, position)
            }

            override fun onEditGeoFenceGroup(item: GeoFencesGroupModel) {
                presenter.editGeoFencesGroup(this@GeoFencesGroupsController, item, isHasAccessToRedactNotification)
            }

            override fun onCreateGeoFencesGroupNotification(item: GeoFencesGroupModel) {
                hideKeyboard()
                activity?.run {
                    presenter.createGeoFenceNotification(this, item)
                }
            }

            override fun onDeleteGeoFencesGroup(item: GeoFencesGroupModel) {
                hideKeyboard()
                deleteGeoFenceGroup(item)
            }

            override fun onDetailedGroupClick(item: GeoFencesGroupModel) {
                hideKeyboard()
                presenter.showDescription(item.name, item.description ?: "", item.resourceId, item.id,
                        resourcesWithAccess[item.resourceId] ?: false, true)
            }
        })
        // This listener runs on every layout pass. The needUpdate flag limits the update(true)
        // call to the first pass.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            if (needUpdate) {
                update(true)
                needUpdate = false
            }
        }
        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Closes any open delete confirmation so it does not outlive the view.
        geoFenceDeletionDialog?.dismiss()
        geoFenceGroupDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }

    override fun isEnableSubscription(isEnable: Boolean) {
        presenter.isEnableSubscription(isEnable)
    }

    override fun itemDeleted(item: GeoFencesGroupModel) {
    }

    override fun itemDeleted(item: GeoFenceWithVisibleState) {
    }

    fun showProgressBar(show: Boolean) {

    }

    override fun createGeoFence() {
        presenter.createGeoFencesGroup(this, isHasAccessToRedactNotification)
    }

    /**
     * Shows a full-screen error whose dismiss action does nothing. It needs the activity to be a
     * MainActivity.
     */
    override fun onFailureDelete() {
        (activity as MainActivity).showErrorFullScreenAlert(resources!!.getString(R.string.geofence_update_error)) {

        }
    }

    /**
     * Selects a single geofence. It clears any group selection, tells the target, saves the
     * position and item in the view state, highlights the row and scrolls it to the top. A hidden
     * geofence is made visible first, with progress shown; onFailureChangeVisibility hides that
     * progress again. Details are requested in every case and come back through detailsReady.
     */
    fun selectItem(item: GeoFenceWithVisibleState, position: Int) {
        newGroupItem = null
        currentItem = item
        (targetController as? GeoFencesListener)?.itemSelected(item)
        viewState?.selectedPosition = position
        viewState?.currentItem = item
        viewState?.currentGroupItem = null
        itemsAdapter.selectItem(position)
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
        if (!item.isVisible) {
            (targetController as? GeoFencesListener)?.showProgress()
            presenter.makeGeoFenceVisible(item)
        }
        presenter.loadGeoFenceDetails(item)
    }

    /**
     * Unlike the geofence overload, selecting a group neither changes its visibility nor loads
     * details.
     */
    fun selectItem(item: GeoFencesGroupModel, position: Int) {
        currentItem = null
        newGroupItem = item

        (targetController as? GeoFencesListener)?.itemSelected(item)
        viewState?.selectedPosition = position
        viewState?.currentItem = null
        viewState?.currentGroupItem = item
        itemsAdapter.selectItem(position)
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun accessDenied() {
        // Emptying the map makes later description calls report no access for every resource.
        resourcesWithAccess = emptyMap()
    }

    override fun hasAccess(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        // The adapter gets the same map, so row actions and description calls use the same rights.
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

    override fun showOnMap(item: GeoFenceWithVisibleState) {
        (targetController as? GeoFencesListener)?.showOnMap(item)
    }

    override fun showOnMap(item: GeoFencesGroupModel) {
        (targetController as? GeoFencesListener)?.showOnMap(item)
    }

    override fun detailsReady(geoFence: GeoFenceDetails) {
        (targetController as? GeoFencesListener)?.showDetails(geoFence)
    }

    /**
     * Hides the progress that selectItem showed before it asked to make the geofence visible, then
     * shows the error.
     */
    override fun onFailureChangeVisibility() {
        (targetController as? GeoFencesListener)?.hideProgress()
        (activity as MainActivity).showErrorFullScreenAlert(resources!!.getString(R.string.geofence_update_visibility_error)) {

        }
    }

    override fun onFailureLoadGeoFences() {
        (targetController as? GeoFencesListener)?.onFailure()
    }

    /**
     * Fills the count into the localized hint. It returns null while detached, because no
     * resources are reachable then.
     */
    override fun getSearchHint(unitsSize: Int): String? {
        return if (activity != null) {
            String.format(activity!!.resources.getString(R.string.search_among_geo_fences), unitsSize)
        } else null
    }

    override fun filter(query: String) {
        itemsAdapter.filter.filter(query)
        // Posts analytics when the query reaches one character. Typing "ab" posts once, but
        // clearing the field and typing again posts again.
        if (query.length == 1) {
            presenter.postSearchAnalytics()
        }
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        this.controllerReadyListener = searchHintReadyListener
    }

    private fun deleteGeoFence(geoFence: GeoFenceWithVisibleState) {
        // Needs an attached activity. The dialog is kept in a field so onDestroyView can dismiss
        // it. Cancel does nothing, and only the delete button reaches the presenter.
        geoFenceDeletionDialog = MaterialAlertDialogBuilder(activity!!)
                .setMessage(getString(R.string.question_delete_geofence))
                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> }
                .setPositiveButton(getString(R.string.delete)) { dialog, which ->
                    presenter.deleteGeoFence(geoFence)
                }.show()
    }

    /**
     * Works like deleteGeoFence but for a whole group. The confirmed group is passed to the
     * presenter unchanged.
     */
    private fun deleteGeoFenceGroup(geoFenceGroup: GeoFencesGroupModel) {
        geoFenceGroupDeletionDialog = MaterialAlertDialogBuilder(activity!!)
                .setMessage(getString(R.string.question_delete_group_of_geofences))
                .setNegativeButton(getString(R.string.cancel)) { dialog, which -> }
                .setPositiveButton(getString(R.string.delete)) { dialog, which ->
                    presenter.deleteGeoFencesGroup(geoFenceGroup)
                }.show()
    }
}
