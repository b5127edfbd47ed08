/*
 * Backs a screen for creating a new geofence group or editing an existing one: its name, its
 * description and which of the resource's geofences belong to it, with a child map controller
 * behind a sliding panel. The constructors store the group and the notification flag in the args,
 * onCreateView builds the views and the map router, and onAttach asks the presenter for the
 * resource's geofences. showGeoFences fills the adapter, which resets checkedItems to the group's
 * saved membership. checkedItems is shared by the adapter and the controller: row clicks change
 * it, and saving turns it into an id list through prepareGeoFencesToUpdate. The presenter answers
 * through geoFencesGroupUpdated, geoFencesGroupCreated or onFailure, and name and description
 * edits return through nameChanged, descriptionChanged and cancel.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGeofencesGroupDetailsBinding
import com.jalberix.wialon.databinding.ItemWithCheckboxSmallerBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout

class GeoFencesGroupDetailsController : BaseController<GeoFencesGroupDetailsContract.ContractView,
    GeoFencesGroupDetailsContract.Presenter>,
    GeoFencesGroupDetailsContract.ContractView,
    EditNameController.EditNameListener,
    OnMapReadyListener,
    EditDescriptionController.EditDescriptionListener {

    /**
     * Assigned in onCreateView; methods that touch it first return early when view is null,
     * because they can run before the view exists.
     */
    private lateinit var binding: ControllerGeofencesGroupDetailsBinding
    /**
     * Taken from the map child router in onCreateView by its tag; the panel layout listener and
     * onMapReady drive its padding.
     */
    private lateinit var unitMapController: BaseMapController
    private var currentMeasure = 0
    /**
     * Once true it stays true, because nameChanged and descriptionChanged OR the new state into
     * it. It decides whether the save button shows.
     */
    private var isEdited = false
    private var canCrudNotification: Boolean = false
    /**
     * Working copies of the name and description that are sent to the presenter on save. Both
     * constructors seed them from the group, and the description becomes "" when the group has
     * none.
     */
    private var currentName: String = ""
    private var currentDescription: String = ""
    /**
     * Set only by the second constructor and never written to args, so a controller rebuilt from
     * its Bundle has null here and onMapReady leaves the camera where it is.
     */
    private var mapPosition: MapCameraPosition? = null
    private var descriptionEdited = false
    /**
     * The resource's full geofence list from the presenter; null until showGeoFences runs.
     */
    var geoFences: List<GeoFenceWithVisibleState>? = null
    var mapIsTouched = false
    /**
     * True while the sliding panel is Closed and false in any other state, as set by the margin
     * listener in onCreateView.
     */
    var isBlockedScrollView = true
    val geoFencesGroup: GeoFencesGroupModel?
    var isFirstStart = true
    private val geofenceGroupsAdapter = GeofenceGroupAdapter()
    /**
     * Ids of the geofences currently ticked. The adapter's setData replaces it with the group's
     * saved ids, so each new list from the presenter discards unsaved ticks.
     */
    private var checkedItems = mutableListOf<Long>()
    /**
     * The toolbar title saved on entering selection mode and put back on leaving it.
     */
    var previousTitle = ""

    /**
     * Restore path: reads only the group and the notification flag back from args. mapPosition and
     * the listener passed to the other constructor are not read here.
     */
    constructor(args: Bundle) : super(args) {
        geoFencesGroup = args.getParcelable(ARG_GEO_FENCES_GROUP)
        canCrudNotification = args.getBoolean(ARG_CAN_CRUD_NOTIFICATION)
        geoFencesGroup?.let {
            currentName = it.name
            currentDescription = it.description.orEmpty()
        }
    }

    /**
     * Makes the listener the targetController, so results reach its selectNewGroupItem, and writes
     * the group and flag into args for the Bundle constructor.
     */
    constructor(
        listener: BaseGeoFencesController<*, *, *>,
        geoFencesGroup: GeoFencesGroupModel?,
        canCrudNotification: Boolean = false,
        mapPosition: MapCameraPosition? = null
    ) {

        this.geoFencesGroup = geoFencesGroup
        this.canCrudNotification = canCrudNotification
        this.mapPosition = mapPosition
        targetController = listener

        if (geoFencesGroup != null) {
            currentName = geoFencesGroup.name
            currentDescription = geoFencesGroup.description.orEmpty()
        }

        args.putParcelable(ARG_GEO_FENCES_GROUP, geoFencesGroup)
        args.putBoolean(ARG_CAN_CRUD_NOTIFICATION, canCrudNotification)
    }

    /**
     * Names the contract view interface in super<> to pick its implementation, the form Kotlin
     * needs when more than one supertype provides the member.
     */
    override fun isVisible(visible: Boolean) {
        super<GeoFencesGroupDetailsContract.ContractView>.isVisible(visible)
    }

    /**
     * The save button shows when something was edited, or always when creating (no group yet),
     * since a new group has nothing to compare against.
     */
    private fun setEdited(edited: Boolean) {
        isEdited = edited
        if (view == null) return
        setVisible(isEdited || geoFencesGroup == null, binding.saveButton)
    }

    /**
     * Swaps the details scroll for the checkbox list and rewires the toolbar and save button. In
     * selection mode, save confirms the ticks (endGroupsSelection) and the navigation icon cancels
     * them. On exit, navigation goes back and save saves the group.
     */
    private fun toggleGeoFencesSelectMode(isShow: Boolean) {
        if (view == null) return
        binding.groupsRecycler.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.scroll.visibility = if (isShow) View.GONE else View.VISIBLE
        if (isShow) {
            // Snapshot taken on entry, because the adapter changes checkedItems in place while the
            // user ticks rows.
            if (checkedItems.isNotEmpty()) {
                val previousList = checkedItems.toList()
                binding.toolbar.setNavigationOnClickListener {
                    // setData first resets checkedItems to the group's saved ids, so the snapshot
                    // is assigned after it to win. With no ticks on entry, the other branch clears
                    // and then calls setData, so cancelling falls back to the saved membership,
                    // e.g. [1, 2].
                    geofenceGroupsAdapter.setData(geoFences.orEmpty())
                    checkedItems = previousList.toMutableList()
                    geofenceGroupsAdapter.notifyDataSetChanged()
                    toggleGeoFencesSelectMode(false)
                }
            } else {
                binding.toolbar.setNavigationOnClickListener {
                    checkedItems.clear()
                    geofenceGroupsAdapter.setData(geoFences.orEmpty())
                    toggleGeoFencesSelectMode(false)
                }
            }
            // The counter shows only when something is ticked.
            binding.counterTextView.visibility = if (checkedItems.isEmpty()) View.GONE else View.VISIBLE
            binding.counterTextView.text = checkedItems.size.toString()
            binding.saveButton.setOnClickListener {
                endGroupsSelection()
            }
            previousTitle = binding.toolbar.title?.toString().orEmpty()
            binding.toolbar.title = activity!!.getString(R.string.select_geofences)
        } else {
            binding.toolbar.title = previousTitle
            binding.counterTextView.visibility = View.GONE
            binding.geoFencesTextView.selectedGeoGroupsCounterTextView?.text = checkedItems.size.toString()
            binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            binding.saveButton.setOnClickListener { saveGeoFence() }
        }
    }


    /**
     * Keeps the current ticks, refreshes the summary row and then leaves selection mode.
     */
    private fun endGroupsSelection() {
        updateGroupsItemView()
        toggleGeoFencesSelectMode(false)
    }

    /**
     * Builds the summary row. The subtitle lists the names of the ticked fences sorted and joined
     * with ", ". For example, ticked ids for "B" and "A" give "A, B". Ticked ids with no matching
     * fence in geoFences are skipped, and with nothing ticked the row shows the not_selected
     * string.
     */
    private fun updateGroupsItemView() {
        if (view == null) return
        binding.geoFencesTextView.run {
            visibility = if (geoFences.isNullOrEmpty()) View.GONE else View.VISIBLE
            selectedGeoGroupsCounterTextView.text = checkedItems.size.toString()
            // The toolbar counter is updated only while it is visible, that is, while in selection
            // mode with at least one tick.
            if (this@GeoFencesGroupDetailsController.binding.counterTextView.visibility == View.VISIBLE) {
                this@GeoFencesGroupDetailsController.binding.counterTextView.text = checkedItems.size.toString()
            }
            this.setSubtitle(if (checkedItems.isNotEmpty()) {
                geoFences?.let { it ->
                    it
                        .filter { checkedItems.any { id -> id == it.id } }
                        .sortedBy { it.name }
                        .joinToString(
                            transform = { it.name },
                            separator = ", ",
                        )
                }.orEmpty()
            } else {
                activity!!.getString(R.string.not_selected)
            })
        }
        // With no geofences the row is hidden, so this also leaves selection mode rather than
        // showing an empty list.
        if (geoFences.isNullOrEmpty()) toggleGeoFencesSelectMode(false)
    }

    override fun createPresenter(): GeoFencesGroupDetailsPresenter {
        return component.geoFencesGroupDetailsPresenter
    }

    /**
     * On the first attach, a new group with no name opens the name editor at once; otherwise the
     * screen counts as edited, so save is available right away.
     */
    override fun onAttach(view: View) {
        if (isFirstStart) {
            if (geoFencesGroup == null && currentName.isEmpty()) {
                editName()
            } else {
                setEdited(true)
            }
            isFirstStart = false
            update(true)
        }
        // Both requests run on every attach; the geofence list they return goes through setData
        // and resets the ticks to the saved membership.
        presenter.getResourceMeasure(geoFencesGroup?.resourceId)
        if (geoFencesGroup != null && currentName.isEmpty()) {
            super.onAttach(view)
        }
        presenter.getGeoFences(geoFencesGroup?.resourceId)
    }

    /**
     * After state restore, fetches the list again and wakes the map controller.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.getGeoFences(geoFencesGroup?.resourceId)
        update(true)
    }

    /**
     * Outside the notification flow, the success alert runs its callback, which hands the group to
     * the target and pops this screen. From the notification flow the same steps run at once. The
     * as? cast makes the hand-off a no-op if the target is not a BaseGeoFencesController.
     */
    override fun geoFencesGroupUpdated(geoFencesGroupModel: GeoFencesGroupModel, isFromNotification: Boolean) {
        if (!isFromNotification) {
            val activity = activity!! as MainActivity
            activity.showSuccessFullScreenAlert(
                resources!!.getString(R.string.successfully_updated),
                {
                    (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewGroupItem(geoFencesGroupModel)
                    router.popController(this)
                },
            )
        } else {
            (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewGroupItem(geoFencesGroupModel)
            router.popController(this)
        }
    }

    /**
     * Forwards to whichever controller is on top of the map child router if it is a BaseMvpView;
     * it does nothing without a view or with an empty backstack.
     */
    override fun update(isActive: Boolean) {
        if (view == null) return
        val mapRouter = getChildRouter(binding.mapContainer)
        val backstack = mapRouter.backstack
        if (backstack.isNotEmpty()) {
            val current = mapRouter.backstack.last().controller
            if (current is BaseMvpView) {
                (current as BaseMvpView).update(isActive)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofencesGroupDetailsBinding.inflate(inflater, container, false)
        with(binding.groupsRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = geofenceGroupsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change in the selection list hides the keyboard.
                    hideKeyboard()
                }
            })
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.saveButton.setOnClickListener {
            saveGeoFence()
        }
        setVisible(isEdited, binding.saveButton)

        // Keeps the map's bottom padding equal to the panel height so map content isn't hidden
        // behind it. For example, panel top 1200 and bottom 1800 give a padding of 600. It runs
        // only when the bounds actually change.
        binding.slidingUpPanel.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom
            ) {
                unitMapController.setMapPadding(0, 0, 0, bottom - top, true)
            }
        }

        // When the panel closes, scrolling is blocked and the details scroll jumps back to the
        // top.
        binding.slidingUpLayout.setMerginChangeListener(object : MarginChangeListener {
            override fun onTopMarginChanged(topMargin: Int, state: SlidingUpLayout.State) {
                if (state == SlidingUpLayout.State.Closed) {
                    isBlockedScrollView = true
                    binding.scroll.fullScroll(View.FOCUS_UP)
                } else {
                    isBlockedScrollView = false
                }
            }
        })

        binding.slidingUpLayout.addHeader(binding.header)
        // The closed panel height is twice the title_subtitle_view_height dimension minus 20dp in
        // pixels. For example, 200px and 60px (20dp on a 3x screen) give 340px.
        binding.slidingUpLayout.setMinClosedHeight(
            activity!!.resources.getDimension(R.dimen.title_subtitle_view_height).toInt() * 2 - dpToPx(
                20f,
            ),
        )

        // Opened means half height, and FullyOpened is excluded. The initial state is set in post
        // so it applies after the first layout.
        binding.slidingUpLayout.setOpenedStatePercent(0.5f)
        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.State.FullyOpened)
        binding.root.post {
            binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Opened)
        }

        // Only an existing group fills the header; a blank description shows the "none" string.
        geoFencesGroup?.let {
            binding.toolbar.title = it.name
            binding.nameTextView.setSubtitle(it.name)
            binding.descriptionTextView.setSubtitle(if (it.description.isNullOrBlank()) {
                resources?.getString(R.string.none).orEmpty()
            } else {
                it.description!!
            })
        }


        binding.geoFencesTextView.setOnClickListener {
            toggleGeoFencesSelectMode(true)
        }

        binding.nameTextView.setOnClickListener {
            editName()
        }

        binding.descriptionTextView.setOnClickListener {
            editDescription()
        }

        // The row is hidden without the notification right, and the click handler checks the flag
        // again.
        if (!canCrudNotification) {
            binding.notificationTextView.gone()
        }

        binding.notificationTextView.setOnClickListener {
            val activity = activity
            if (canCrudNotification && activity != null) {
                // A new group must be saved first; geoFencesGroupCreated then creates the
                // notification for the returned group.
                if (geoFencesGroup == null) {
                    saveGeoFence(isFromNotification = true)
                } else {
                    presenter.createGeoFenceNotification(activity, geoFencesGroup)
                }
            }
        }

        // setPopsLastView(false) keeps the map root from being popped. The root is added only
        // once, and looking it up by tag returns the existing instance after the view is
        // recreated.
        var mapRouter: Router = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!mapRouter.hasRootController()) {
            mapRouter.setRoot(RouterTransaction.with(BaseMapController(false, true)).tag("UnitMapController"))
        }
        unitMapController = mapRouter.getControllerWithTag("UnitMapController") as BaseMapController
        mapRouter.rebindIfNeeded()
        unitMapController.onMapReadyListener = this
        unitMapController.forceShowGeoFences = true
        unitMapController.onMapClickListener =
            object : OnMapClickListener {
                override fun onMapClick() {
                    mapIsTouched = true
                }
            }
        // The selected-count view in the geofences row is forced visible here;
        // updateGroupsItemView fills in its number.
        binding.geoFencesTextView.selectedGeoGroupsCounterTextView.run {
            visibility = View.VISIBLE
        }
        return binding.root
    }

    /**
     * A presenter-driven description update: it changes the subtitle and the value sent on save
     * but does not mark the screen as edited.
     */
    override fun updateDescription(address: String) {
        if (view == null) return
        binding.descriptionTextView.setSubtitle(address)
        currentDescription = address
    }

    override fun onResourceMeasureLoaded(measure: Int) {
        currentMeasure = measure
    }

    private fun createGeoFencesGroup(isFromNotification: Boolean = false) {
        presenter.createGeoFencesGroup(
            currentName, currentDescription, isFromNotification, prepareGeoFencesToUpdate(),
        )
    }

    /**
     * Returns quietly if the activity is not a MainActivity. In the notification flow, the target
     * is told, the notification is created for the new group and the screen pops, with no alert.
     */
    override fun geoFencesGroupCreated(geoFence: GeoFencesGroupModel, isFromNotification: Boolean) {
        val activity = activity as? MainActivity ?: return
        if (!isFromNotification) {
            activity.showSuccessFullScreenAlert(
                resources!!.getString(R.string.successfully_created),
                {
                    (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewGroupItem(geoFence)
                    router.popController(this)
                },
            )
        } else {
            (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewGroupItem(geoFence)
            presenter.createGeoFenceNotification(activity, geoFence)
            router.popController(this)
        }
    }

    /**
     * Whether an existing group is present decides update versus create, and which analytics path
     * name is posted; the flag is passed through so the callbacks know the flow.
     */
    private fun saveGeoFence(isFromNotification: Boolean = false) {

        if (geoFencesGroup != null) {
            presenter.updateGeoFencesGroup(
                geoFencesGroup, currentName, currentDescription, isFromNotification, prepareGeoFencesToUpdate(),
            )
            presenter.postAnalyticsEvent("path_geofences_group_edit")
        } else {
            createGeoFencesGroup(isFromNotification)
            presenter.postAnalyticsEvent("path_geofences_group_new")
        }
    }

    // Applies the checked state to the group's ids: unchecked members are removed, newly checked fences are added
    private fun prepareGeoFencesToUpdate(): MutableList<Long> {
        // Example: group ids [1, 2, 9], fences 1, 2 and 3 loaded, ticks [2, 3]. Fence 1 is
        // removed, 2 is kept and 3 is added, giving [2, 9, 3]. Id 9 is not among the loaded
        // fences, so it is left untouched.
        val ids = geoFencesGroup?.geoFencesIds as MutableList<Long>? ?: mutableListOf()
        geoFences?.forEach { geoFenceWithVisibleState ->
            if (geoFencesGroup?.geoFencesIds?.firstOrNull { it == geoFenceWithVisibleState.id } != null &&
                checkedItems.all { it != geoFenceWithVisibleState.id }
            ) {
                ids.remove(geoFenceWithVisibleState.id)
            }
            if (geoFencesGroup?.geoFencesIds?.firstOrNull { it == geoFenceWithVisibleState.id } == null &&
                checkedItems.any { it == geoFenceWithVisibleState.id }
            ) {
                ids.add(geoFenceWithVisibleState.id)
            }
        }
        return ids
    }

    /**
     * Outside the notification flow, an error alert with an empty action leaves the user on the
     * screen to retry; from the notification flow, the screen just pops.
     */
    override fun onFailure(isFromNotification: Boolean) {
        if (!isFromNotification) {
            val activity = activity!! as MainActivity
            activity.showErrorFullScreenAlert(
                resources!!.getString(R.string.geofence_update_error),
                {},
            )
        } else {
            router.popController(this)
        }
    }

    /**
     * Stores the list, rebuilds the adapter (which resets the ticks to the saved membership) and
     * refreshes the summary row.
     */
    override fun showGeoFences(fences: List<GeoFenceWithVisibleState>) {
        geoFences = fences
        geofenceGroupsAdapter.setData(fences)
        updateGroupsItemView()
    }

    /**
     * Enables the map, applies the current panel height as bottom padding like the layout
     * listener, and moves the camera only if a position was passed in.
     */
    override fun onMapReady() {
        if (view == null) return
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        unitMapController.isShowCurrentUnitAddress = false

        unitMapController.setMapPadding(
            0,
            0,
            0,
            binding.slidingUpPanel.bottom - binding.slidingUpPanel.top,
        )
        mapPosition?.let { unitMapController.setCameraPosition(it) }
    }

    /**
     * Marks the screen edited only if the name differs from the current one, though an earlier
     * edit keeps it edited.
     */
    override fun nameChanged(name: String) {
        if (view == null) return
        setEdited(isEdited || currentName != name)
        currentName = name
        binding.nameTextView.setSubtitle(name)
    }

    /**
     * Leaving the name editor without any name, as on the first attach of a new group, also closes
     * this screen.
     */
    override fun cancel() {
        if (currentName.isEmpty()) {
            router.popController(this)
        }
    }

    /**
     * Same edited rule as nameChanged; a blank description is stored as typed but shown as the
     * "none" string.
     */
    override fun descriptionChanged(description: String) {
        if (view == null) return
        setEdited(isEdited || currentDescription != description)
        currentDescription = description
        binding.descriptionTextView.setSubtitle(if (description.isBlank()) {
            resources?.getString(R.string.none).orEmpty()
        } else {
            description
        })
        descriptionEdited = true
    }

    /**
     * Passes this controller as the listener, so the result returns through descriptionChanged.
     */
    private fun editDescription() {
        router.pushController(
            RouterTransaction.with(EditDescriptionController(currentName, currentDescription, this, true))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)),
        )
    }

    /**
     * The result returns through nameChanged, or through cancel when dismissed.
     */
    private fun editName() {
        router.pushController(
            RouterTransaction.with(EditNameController(currentName, 4, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)),
        )
    }

    companion object {
        private const val ARG_GEO_FENCES_GROUP = ".geo_fences_group"
        private const val ARG_CAN_CRUD_NOTIFICATION = ".can_crud_notification"
    }

    /**
     * An inner class, so it reads and replaces the controller's checkedItems and geoFencesGroup
     * directly.
     */
    inner class GeofenceGroupAdapter : RecyclerView.Adapter<GeofenceGroupAdapter.ViewHolder>() {

        /**
         * After setData, both hold the same name-sorted list, and rows are read from shownItems.
         */
        private val items = mutableListOf<GeoFenceWithVisibleState>()
        private var shownItems: List<GeoFenceWithVisibleState> = emptyList()

        private val itemCheckedListener = OnItemCheckedListener()

        /**
         * Sorts by name and resets checkedItems to the loaded ids that the group already contains;
         * a new group starts with none. For example, group ids [5] and data C(5), A(7) show A, C
         * with ticks [5].
         */
        fun setData(groups: List<GeoFenceWithVisibleState>) {
            val sortedGroups = groups.sortedBy { it.name }

            checkedItems = sortedGroups.filter { group -> group.id in (geoFencesGroup?.geoFencesIds.orEmpty()) }
                .map { it.id }.toMutableList()
            items.clear()
            items.addAll(sortedGroups)
            shownItems = sortedGroups
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemWithCheckboxSmallerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return ViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return shownItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        inner class ViewHolder(private val itemBinding: ItemWithCheckboxSmallerBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            lateinit var item: GeoFenceWithVisibleState

            init {
                // One listener per holder, created once. It reads adapterPosition at click time,
                // so a recycled holder reports the row it currently shows.
                itemBinding.checkableLayout.setOnCheckableClickListener(CheckableClickListener())
            }

            fun bind(item: GeoFenceWithVisibleState) {
                this.item = item
                itemBinding.unitNameTextView.text = item.name
                // The tick comes from checkedItems, not from the item, so rebinding after
                // scrolling keeps the user's choices.
                itemBinding.checkableLayout.setChecked(
                    checkedItems.contains(item.id),
                )
            }

            private inner class CheckableClickListener : OnCheckableClickListener {

                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }

        inner class OnItemCheckedListener {

            /**
             * Adds or removes the row's id, and then refreshes the toolbar counter if the view
             * exists; it is hidden when nothing is ticked.
             */
            fun onItemChecked(position: Int, isChecked: Boolean) {
                val item = shownItems[position]
                if (isChecked) {
                    checkedItems.add(item.id)
                } else {
                    checkedItems.remove(item.id)
                }
                if (view == null) return
                with(binding.counterTextView) {
                    visibility = if (checkedItems.isEmpty()) View.GONE else View.VISIBLE
                    text = checkedItems.size.toString()
                }
            }
        }
    }
}
