/*
 * Shows and edits one geofence (name, description, zoom visibility range, color, groups and, for
 * the circle type, a circle drawn over an embedded map) and saves it as a new, updated or copied
 * geofence through the presenter. The controller keeps the values being edited in its own fields.
 * The presenter fills them through detailsReady, showGroups, onResourceMeasureLoaded and
 * updateDescription, while the pushed editors report back through nameChanged, descriptionChanged
 * and visibilityChanged. A nested adapter lists the groups and writes checks into the shared
 * checkedItems list, which prepareGroupsToUpdate turns into the membership changes to send.
 * saveGeoFence chooses copy, update or create, and the presenter answers through the created,
 * updated, copied or failure callbacks, most of which pop this controller.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.core.failure.Failure
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGeofenceDetailsBinding
import com.jalberix.wialon.databinding.ItemWithCheckboxSmallerBinding
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.EditNameController
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.OnCheckableClickListener
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import kotlin.math.roundToLong

/**
 * The Bundle constructor rebuilds the controller from saved args, while the other constructor
 * writes geoFence and canCrudNotification into args; isFromLongTapMenu, mapPosition and copy are
 * not put into args, so a controller rebuilt from the Bundle gets their defaults.
 */
class GeoFenceDetailsController :
    BaseViewStateController<GeoFenceDetailsContract.ContractView, GeoFenceDetailsContract.Presenter, GeoFenceDetailsState>,
    GeoFenceDetailsContract.ContractView, EditNameController.EditNameListener,
    EditVisibilityController.VisibilityListener, OnMapReadyListener,
    EditDescriptionController.EditDescriptionListener {

    companion object {
        /**
         * Keys under which both constructors store and read the geofence and the notification
         * permission.
         */
        private const val ARG_GEO_FENCE = ".geo_fence"
        private const val ARG_CAN_CRUD_NOTIFICATION = ".can_crud_notification"
    }

    private lateinit var binding: ControllerGeofenceDetailsBinding
    private var geoFenceDetails: GeoFenceDetails? = null
    /**
     * Drives the save button's visibility; change it through setEdited so the button follows.
     */
    private var isEdited = false
    /**
     * While false, every camera move asks the presenter to resolve an address for the map center;
     * it becomes true once an existing geofence is shown or the user edits the description, which
     * stops those lookups.
     */
    private var descriptionEdited = false
    /**
     * Set by onResourceMeasureLoaded; any value other than 0 and 3 scales the circle radius in
     * getCircleGeoFencePoint.
     */
    private var currentMeasure = 0
    private var currentName: String = ""
    private var currentDescription: String = ""
    /**
     * Default zoom range 1..19, the same fallbacks used for a new geofence and for missing zoom
     * values in detailsReady.
     */
    private var minVisibility = 1
    private var maxVisibility = 19
    /**
     * True while the sliding layout is Closed and false in any other state.
     */
    var isBlockedScrollView = true
    private val geofenceGroupsAdapter: GeofenceGroupAdapter = GeofenceGroupAdapter()
    /**
     * IDs of the checked groups, shared with the adapter, which both rebuilds this list in setData
     * and edits it on clicks.
     */
    private var checkedItems: MutableList<Long> = mutableListOf()
    /**
     * Toolbar title saved on entering group selection and restored on leaving it.
     */
    private var previousTitle = ""
    var groups: List<GeoFencesGroup>? = null
    /**
     * Set after a map click, and also when the camera center lies more than 100 metres from the
     * stored geofence center.
     */
    var mapIsTouched = false
    /**
     * Assigned in onCreateView, so the view == null guards before its uses also keep it from being
     * read before assignment.
     */
    private lateinit var unitMapController: BaseMapController
    /**
     * Null means a new geofence is being created; otherwise the existing geofence is edited or
     * copied.
     */
    val geoFence: GeoFenceWithVisibleState?
    private var canCrudNotification = false
    private var isFromLongTapMenu = false
    /**
     * Camera position applied in onMapReady after showOnMap, so it overrides the framing of the
     * geofence.
     */
    private var mapPosition: MapCameraPosition? = null
    /**
     * When details have loaded, makes saveGeoFence copy the geofence instead of updating it.
     */
    private var copy = false

    constructor(args: Bundle) : super(args) {
        geoFence = args.getParcelable(ARG_GEO_FENCE)
        canCrudNotification = args.getBoolean(ARG_CAN_CRUD_NOTIFICATION)
        // Seeds the editable fields so the editors open with the stored values; a non-empty name
        // also keeps onNewViewStateInstance from opening the name editor.
        if (geoFence != null) {
            currentName = geoFence.name
            currentDescription = geoFence.description ?: ""
        }
    }

    constructor(
        listener: BaseGeoFencesController<*, *, *>?, geoFence: GeoFenceWithVisibleState?,
        canCrudNotification: Boolean = false, isFromLongTapMenu: Boolean = false,
        mapPosition: MapCameraPosition? = null, copy: Boolean = false
    ) {
        this.geoFence = geoFence
        this.isFromLongTapMenu = isFromLongTapMenu
        this.canCrudNotification = canCrudNotification
        this.mapPosition = mapPosition
        this@GeoFenceDetailsController.copy = copy
        // Result callbacks cast this target to BaseGeoFencesController to select the saved
        // geofence in the list.
        targetController = listener
        if (geoFence != null) {
            currentName = geoFence.name
            currentDescription = geoFence.description ?: ""
        }
        // Stored so the Bundle constructor can rebuild the same geofence and permission after
        // recreation.
        args.putParcelable(ARG_GEO_FENCE, geoFence)
        args.putBoolean(ARG_CAN_CRUD_NOTIFICATION, canCrudNotification)
    }

    /**
     * Stores the flag even without a view; the button is shown when something was edited or when
     * there is no existing geofence, so a new geofence always keeps a save button once this is
     * called.
     */
    private fun setEdited(isEdited: Boolean) {
        this@GeoFenceDetailsController.isEdited = isEdited
        if (view == null) return

        val isVisible = isEdited || geoFence == null
        setVisible(isVisible, binding.saveButton)
    }

    /**
     * Inflates the layout, wires the group list, toolbar, sliding panel, color selector and row
     * clicks, and then embeds the map as a child controller with camera and click listeners.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofenceDetailsBinding.inflate(inflater, container, false)

        binding.groupsRecycler.setHasFixedSize(true)
        binding.groupsRecycler.layoutManager = LinearLayoutManager(binding.root.context)
        binding.groupsRecycler.adapter = geofenceGroupsAdapter
        // Any change in the group list's scroll state hides the keyboard.
        binding.groupsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard()
            }
        })

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.saveButton.setOnClickListener { saveGeoFence() }
        setVisible(isEdited, binding.saveButton)

        // Whenever the panel's bounds change, its height becomes the bottom padding of the map and
        // of the circle overlay; for example, a panel spanning 1200 to 1800 px gives 600 px of
        // padding.
        binding.slidingUpPanel.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                val height = bottom - top
                unitMapController.setMapPadding(0, 0, 0, height, true)
                // 3 is the circle geofence type
                if (geoFence == null || geoFence.type == 3) {
                    binding.circleGeofence.setPadding(0, 0, 0, height)
                }
            }
        }

        // Closing the panel scrolls its content back to the top.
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

        // Marks the geofence edited only when there is no current color yet or the chosen one
        // differs from it; picking the same color leaves isEdited unchanged, but the circle
        // overlay is always repainted.
        binding.colorSelector.onColorChangedListener = (object : OnColorChangedListener {
            override fun colorChanged(selectedColor: Int) {
                val current = binding.colorSelector.currentColor
                if (current == null || selectedColor != current) {
                    setEdited(true)
                }

                binding.circleGeofence.setColor(selectedColor)
            }
        })

        // A new geofence starts with the blue selector color and the full 1..19 zoom range.
        if (geoFence == null) {
            binding.colorSelector.selectColor(getColor(binding.root.context, R.color.color_selector_blue))
            setMinMaxVisibility(1, 19, binding.visibilityTextView)
        }

        binding.slidingUpLayout.addHeader(binding.header)
        // The closed panel shows two title-subtitle rows, minus 20dp converted to pixels.
        binding.slidingUpLayout.setMinClosedHeight(
            activity!!.resources.getDimension(R.dimen.title_subtitle_view_height).toInt() * 2 - dpToPx(
                20f
            )
        )
        binding.slidingUpLayout.setOpenedStatePercent(0.4f)
        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.State.FullyOpened)
        // Posted, so the Closed state is applied only after onCreateView has returned and the view
        // is attached.
        binding.root.post {
            binding.slidingUpLayout.setInitialState(
                SlidingUpLayout.State.Closed
            )
        }

        if (geoFence != null) {
            binding.toolbar.title = geoFence.name
            binding.nameTextView.setSubtitle(geoFence.name)
            var description = geoFence.description
            // A blank description shows the "none" string, while currentDescription keeps the real
            // value.
            if (description.isNullOrBlank()) {
                description = resources?.getString(R.string.none) ?: ""
            }
            binding.descriptionTextView.setSubtitle(description)
            // The circle overlay is shown only for a circle geofence; for a new geofence it keeps
            // the layout's own visibility.
            setVisible(geoFence.type == 3, binding.circleGeofence)
            // An existing geofence keeps its description, so camera moves must not replace it with
            // resolved addresses.
            descriptionEdited = true
        }

        binding.visibilityTextView.setSubtitleImage(R.drawable.ic_edit_gray_12dp)
        binding.visibilityTextView.setOnClickListener { editVisibility() }

        binding.groupTextView.setOnClickListener { toggleGroupSelectMode(true) }
        binding.nameTextView.setOnClickListener { editName() }
        binding.descriptionTextView.setOnClickListener { editDescription() }

        // The row is hidden without the permission, and its click handler checks the permission
        // again.
        if (!canCrudNotification) {
            binding.notificationTextView.gone()
        }
        binding.notificationTextView.setOnClickListener {
            val activity = activity
            if (canCrudNotification && activity != null) {
                // A new geofence is saved first with isFromNotification set, and geoFenceCreated
                // then requests the notification for the created geofence.
                if (geoFence == null) {
                    saveGeoFence(true)
                } else {
                    presenter.createGeoFenceNotification(activity, geoFence)
                }
            }
        }

        // setPopsLastView(false) keeps the child router from popping its only controller, the map.
        val childRouter = getChildRouter(binding.mapContainer)
            .setPopsLastView(false)

        // The map controller is added only once; after recreation the existing one is found by the
        // same tag.
        if (!childRouter.hasRootController()) {
            val controller = BaseMapController(false, true)
            childRouter.setRoot(
                RouterTransaction.with(controller)
                    .tag("UnitMapController")
            )
        }

        // This cast relies on the root having been set with exactly this tag.
        unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
        childRouter.rebindIfNeeded()
        unitMapController.onMapReadyListener = this
        unitMapController.forceShowGeoFences = true
        unitMapController.cameraChangeListener = object : OnCameraChangeListener {
            // Location.distanceTo gives metres; for example, 150.4 m rounds to 150 and marks the
            // geofence edited, while 100.4 m rounds to 100 and does not, because the test is
            // strictly greater than 100.
            override fun onCameraChangeListener(lat: Double, lon: Double, zoom: Float, bearing: Float) {
                if (!descriptionEdited) {
                    presenter.resolveAddress(lat, lon)
                }
                val nullableCenterY = geoFence?.centerY
                val nullableCenterX = geoFence?.centerX
                if (nullableCenterY != null && nullableCenterX != null) {
                    val mapCenter = Location("").apply {
                        latitude = lat
                        longitude = lon
                    }
                    val geoFenceCenter = Location("").apply {
                        latitude = nullableCenterY
                        longitude = nullableCenterX
                    }
                    val distance = mapCenter.distanceTo(geoFenceCenter)
                    val distanceInt = distance.roundToLong()
                    if (distanceInt > 100) {
                        setEdited(true)
                        mapIsTouched = true
                    } else {
                        mapIsTouched = false
                    }
                }
            }
        }
        unitMapController.onMapClickListener = object : OnMapClickListener {
            override fun onMapClick() {
                mapIsTouched = true
            }
        }

        binding.groupTextView.selectedGeoGroupsCounterTextView.visibility = View.VISIBLE
        return binding.root
    }

    /**
     * Swaps the scroll content for the group list and rebinds the toolbar navigation and the save
     * button: in select mode, navigation restores the previous checks and save ends the selection;
     * leaving the mode restores back navigation and saving.
     */
    private fun toggleGroupSelectMode(enable: Boolean) {
        if (view == null) {
            return
        }
        binding.groupsRecycler.visibility = if (enable) View.VISIBLE else View.GONE
        binding.scroll.visibility = if (enable) View.GONE else View.VISIBLE
        if (enable) {
            if (checkedItems.isNotEmpty()) {
                // A copy is taken so the navigation handler can put back the checks made before
                // entering; setData rebuilds checkedItems from stored memberships, so the copy is
                // assigned after it.
                val previousGeoGroupsList = checkedItems.toList()
                binding.toolbar.setNavigationOnClickListener {
                    geofenceGroupsAdapter.setData(groups ?: emptyList())
                    checkedItems = previousGeoGroupsList.toMutableList()
                    toggleGroupSelectMode(false)
                }
            } else {
                // With nothing checked on entry, the navigation handler clears the list and then
                // reloads the adapter, whose setData sets checkedItems again from stored
                // memberships.
                binding.toolbar.setNavigationOnClickListener {
                    checkedItems.clear()
                    geofenceGroupsAdapter.setData(groups ?: emptyList())
                    toggleGroupSelectMode(false)
                }
            }
            // The counter stays hidden while nothing is checked.
            binding.counterTextView.visibility = if (checkedItems.isEmpty()) View.GONE else View.VISIBLE
            binding.counterTextView.text = checkedItems.size.toString()
            binding.saveButton.setOnClickListener { endGroupsSelection() }
            previousTitle = binding.toolbar.title?.toString() ?: ""
            binding.toolbar.title = activity!!.getString(R.string.select_groups)
        } else {
            binding.toolbar.title = previousTitle
            binding.counterTextView.visibility = View.GONE
            binding.groupTextView.selectedGeoGroupsCounterTextView.text = checkedItems.size.toString()
            binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            binding.saveButton.setOnClickListener { saveGeoFence() }
        }
    }

    /**
     * Refreshes the group row's summary before leaving select mode, so the row shows the new
     * checks.
     */
    private fun endGroupsSelection() {
        updateGroupsItemView()
        toggleGroupSelectMode(false)
    }

    /**
     * The row's subtitle lists the checked group names sorted by name and joined with ", "; for
     * example, checked IDs 5 and 2 for groups B(5) and A(2) give "A, B". IDs without a matching
     * group are left out of the text but still counted, and the counter's text changes only while
     * it is visible.
     */
    private fun updateGroupsItemView() {
        if (view == null) {
            return
        }
        binding.groupTextView.visibility = if (!groups.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.groupTextView.selectedGeoGroupsCounterTextView.text = checkedItems.size.toString()
        if (binding.counterTextView.visibility == View.VISIBLE) {
            binding.counterTextView.text = checkedItems.size.toString()
        }
        if (checkedItems.isNotEmpty()) {
            var string = ""
            groups?.let { groups ->
                val selectedGroups = groups
                    .filter { group -> checkedItems.any { it == group.geoFencesGroupId } }
                    .sortedBy { it.name }
                string = selectedGroups.joinToString(separator = ", ") { item -> item.name }
            }
            binding.groupTextView.setSubtitle(string)
        } else {
            binding.groupTextView.setSubtitle(activity!!.getString(R.string.not_selected))
        }
        // With no groups to pick from, select mode is always left.
        if (groups.isNullOrEmpty()) {
            toggleGroupSelectMode(false)
        }
    }

    override fun createViewState(): GeoFenceDetailsState {
        return GeoFenceDetailsState()
    }

    override fun createPresenter(): GeoFenceDetailsPresenter {
        return component.getGeoFenceDetailsPresenter()
    }

    /**
     * A new, unnamed geofence opens the name editor straight away.
     */
    override fun onNewViewStateInstance() {
        if (geoFence != null) {
            presenter.loadGeoFenceDetails(geoFence)
        }
        if (geoFence == null && currentName.isEmpty()) {
            editName()
        }
        update(true)
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        if (geoFence != null) {
            presenter.loadGeoFenceDetails(geoFence)
        }
        update(true)
    }

    /**
     * A normal save shows a success alert and selects and pops in its callback; a save made for a
     * notification selects and pops at once.
     */
    override fun geoFenceUpdated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
        if (!isFromNotification) {
            (activity as MainActivity).showSuccessFullScreenAlert(
                resources!!.getString(R.string.successfully_updated)
            ) {
                (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewItem(geoFence)
                router.popController(this@GeoFenceDetailsController)
            }
        } else {
            (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewItem(geoFence)
            router.popController(this)
        }
    }

    /**
     * Passes the active state on to the map child controller when the top of its backstack is a
     * BaseMvpView.
     */
    override fun update(isActive: Boolean) {
        if (view == null) {
            return
        }
        val childRouter = getChildRouter(binding.mapContainer)
        val backstack = childRouter.backstack
        if (backstack.isNotEmpty() && backstack.last().controller is BaseMvpView) {
            (backstack.last().controller as BaseMvpView).update(isActive)
        }
    }

    override fun onGeoFenceCopied(geoFence: GeoFenceWithVisibleState) {
        (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewItem(geoFence)
        router.popController(this)
    }

    override fun onGeoFenceCopyingFailure() {
        activity?.let { activity ->
            (activity as MainActivity).showErrorFullScreenAlert(
                (activity as MainActivity).resources.getString(R.string.geofence_copy_error)
            ) { }
        }
    }

    /**
     * The resolved address becomes the description that will be saved, not just the displayed
     * text.
     */
    override fun updateDescription(address: String) {
        if (view == null) {
            return
        }
        binding.descriptionTextView.setSubtitle(address)
        currentDescription = address
    }

    /**
     * Measure and groups are requested on every attach, keyed by the geofence's resource ID, which
     * is null for a new geofence.
     */
    override fun onAttach(view: View) {
        presenter.getResourceMeasure(geoFence?.resourceId)
        if (geoFence != null && currentName.isEmpty()) {
            super.onAttach(view)
        }
        presenter.getGroups(geoFence?.resourceId)
    }

    override fun onResourceMeasureLoaded(measure: Int) {
        currentMeasure = measure
    }

    /**
     * Nothing is sent to the presenter when the circle point cannot be computed, for example
     * before the map can convert screen points.
     */
    private fun createGeoFence(isFromNotification: Boolean = false) {
        if (view == null) {
            return
        }
        val circlePoint = getCircleGeoFencePoint() ?: return
        presenter.createGeoFence(
            currentName, currentDescription, minVisibility, maxVisibility,
            binding.colorSelector.currentColor, circlePoint, isFromNotification,
            prepareGroupsToUpdate()
        )
    }

    override fun geoFenceCreated(geoFence: GeoFenceWithVisibleState, isFromNotification: Boolean) {
        // Returns without any action when the activity is not a MainActivity.
        val activity = activity as? MainActivity ?: return
        val resources = activity.resources ?: return
        if (!isFromNotification) {
            activity.showSuccessFullScreenAlert(
                resources.getString(R.string.successfully_created)
            ) {
                // A geofence created from the long-tap menu is not selected in the target list.
                if (!isFromLongTapMenu) {
                    (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewItem(geoFence)
                }
                this@GeoFenceDetailsController.router.popController(this@GeoFenceDetailsController)
            }
        } else {
            if (!isFromLongTapMenu) {
                (targetController as? BaseGeoFencesController<*, *, *>)?.selectNewItem(geoFence)
            }
            // For the notification path, the notification is requested for the created geofence
            // before this controller is popped.
            presenter.createGeoFenceNotification(activity, geoFence)
            router.popController(this)
        }
    }

    /**
     * The order of the branches matters: copy is tested before update because both need loaded
     * details, and create runs only with no geofence; an existing geofence whose details have not
     * loaded matches no branch, so nothing is saved.
     */
    private fun saveGeoFence(isFromNotification: Boolean = false) {
        if (view == null) return
        when {
            geoFenceDetails != null && copy -> {
                geoFenceDetails?.apply {
                    // An unchanged name gets a space and the copy postfix appended, so "Depot"
                    // becomes "Depot " followed by the postfix; a renamed copy keeps the new name.
                    name = if (name == currentName) "$currentName ${getString(R.string.copy_postfix)}" else currentName
                    // The details keep their own color when the selector has none.
                    color = binding.colorSelector.currentColor ?: color
                    area = area
                    minVisibleZoom = minVisibility
                    maxVisibleZoom = maxVisibility
                    perimeter = perimeter
                    description = currentDescription
                    groupsForThisGeofence = prepareGroupsToUpdate()
                    val point = getCircleGeoFencePoint()
                    // For a circle, the drawn circle replaces the copied points and its radius
                    // goes into wParam.
                    if (type == 3 && point != null) {
                        points = arrayListOf(point)
                        wParam = point.radius
                    }
                }
                geoFenceDetails?.let {
                    presenter.copyGeoFence(it)
                }
            }
            geoFenceDetails != null -> {
                val point = getCircleGeoFencePoint()
                // For a circle, the drawn radius is written into the details' wParam; for other
                // types the point is null and is passed on as null.
                if (geoFenceDetails!!.type == 3 && point != null) {
                    geoFenceDetails!!.wParam = point.radius
                }
                val geoFence = geoFence!!
                presenter.updateGeoFence(
                    geoFenceDetails!!, currentName, currentDescription, minVisibility, maxVisibility,
                    geoFence.type!!, geoFence.icon, binding.colorSelector.currentColor, point,
                    isFromNotification, prepareGroupsToUpdate()
                )
                presenter.postAnalyticsEvent("path_geofences_edit")
            }
            geoFence == null -> {
                createGeoFence(isFromNotification)
                presenter.postAnalyticsEvent("path_geofences_new")
            }
        }
    }

    /**
     * Returns only the groups whose membership changes, editing each group's geoFencesIds through
     * a copied list: a group that holds this geofence but is unchecked loses its ID, and a checked
     * group that lacks it gains it. For example, geofence 7 in unchecked group A and missing from
     * checked group B makes A drop 7 and B gain 7, and both are returned, while unchanged groups
     * are left out.
     */
    private fun prepareGroupsToUpdate(): List<GeoFencesGroup> {
        val geoFencesGroups = mutableListOf<GeoFencesGroup>()
        groups?.forEach { group ->
            val groupHas = group.geoFencesIds?.firstOrNull { geoFence != null && it == geoFence.id }
            if (groupHas != null && checkedItems.none { it == group.geoFencesGroupId }) {
                group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply { this.remove(geoFence?.id) }
                geoFencesGroups.add(group)
            }
            // This second lookup runs after any removal; a group that just lost the ID is
            // unchecked, so it never gets the ID added back.
            val groupNotHas = group.geoFencesIds?.firstOrNull { geoFence != null && it == geoFence.id }
            if (groupNotHas == null && checkedItems.any { it == group.geoFencesGroupId }) {
                // Without a geofence, -1L is added; a group whose ID list is null keeps a null
                // list but is still returned.
                group.geoFencesIds = group.geoFencesIds?.toMutableList()?.apply { this.add(geoFence?.id ?: -1L) }
                geoFencesGroups.add(group)
            }
        }
        return geoFencesGroups
    }

    /**
     * Returns null without a view, for an existing non-circle geofence, or when either screen
     * point cannot be converted to map coordinates; otherwise it converts the overlay's center and
     * edge points and uses the distance between them as the radius.
     */
    private fun getCircleGeoFencePoint(): GeoFencePoint? {
        if (view == null) {
            return null
        }
        if (geoFence != null && geoFence.type != 3) {
            return null
        }
        val centerPos = binding.circleGeofence.getCenterPoint()
        val circlePos = binding.circleGeofence.getCirclePoint()
        val centerPoint = unitMapController.fromScreenLocation(
            centerPos.x,
            centerPos.y
        )
        val circlePoint = unitMapController.fromScreenLocation(
            circlePos.x,
            circlePos.y
        )
        if (centerPoint != null && circlePoint != null) {
            val centerPosition = Location("")
            centerPosition.latitude = centerPoint.latitude
            centerPosition.longitude = centerPoint.longitude

            val circlePosition = Location("")
            circlePosition.latitude = circlePoint.latitude
            circlePosition.longitude = circlePoint.longitude

            var meters = centerPosition.distanceTo(circlePosition)
            // For example, 250 m with measure 1 becomes 250 × 3.28084 = 820.21 and rounds to 820,
            // while measures 0 and 3 keep 250.
            if (currentMeasure != 0 && currentMeasure != 3) {
                meters *= 3.28084f
            }
            // Longitude comes before latitude, and the radius is rounded to a whole number.
            return GeoFencePoint(
                centerPoint.longitude, centerPoint.latitude,
                meters.roundToLong()
            )
        }
        return null
    }

    /**
     * Gives the circle overlay the panel height as bottom padding, then frames the bounding box:
     * other shapes get 36dp of padding and circles get the overlay's minimum padding. Nothing
     * moves when any bound is null.
     */
    private fun showOnMap(item: GeoFenceWithVisibleState) {
        if (view == null) {
            return
        }
        if (geoFence == null || geoFence.type == 3) {
            binding.circleGeofence.setPadding(
                0, 0, 0,
                binding.slidingUpPanel.bottom - binding.slidingUpPanel.top
            )
        }
        val minX = item.minX
        val minY = item.minY
        val maxX = item.maxX
        val maxY = item.maxY
        if (minX != null && minY != null && maxX != null && maxY != null) {
            if (item.type != 3) {
                unitMapController.centerOn(minX, minY, maxX, maxY, dpToPx(36f))
            } else {
                unitMapController.centerOn(minX, minY, maxX, maxY, binding.circleGeofence.getMinPadding())
            }
        }
    }

    /**
     * A failure on the notification path pops silently instead of showing an alert.
     */
    override fun onFailure(isFromNotification: Boolean) {
        if (!isFromNotification) {
            (activity as MainActivity).showErrorFullScreenAlert(
                resources!!.getString(R.string.geofence_update_error)
            ) { }
        } else {
            router.popController(this)
        }
    }

    /**
     * Access denied gets its own message; every other failure gets the general request error.
     */
    override fun showError(failure: Failure) {
        showErrorAlert(
            getString(if (failure is Failure.AccessDeniedFailure) R.string.access_denied else R.string.geofences_request_error)
        )
    }

    /**
     * Keeps the details for saveGeoFence, applies the zoom range with 1 and 19 as fallbacks, and
     * forces the alpha byte to opaque for the selector, so 0x00336699 becomes 0xff336699; the
     * circle overlay gets the raw color.
     */
    override fun detailsReady(geoFence: GeoFenceDetails) {
        if (view == null) {
            return
        }
        geoFenceDetails = geoFence
        setMinMaxVisibility(
            geoFence.minVisibleZoom ?: 1,
            geoFence.maxVisibleZoom ?: 19, binding.visibilityTextView
        )
        binding.colorSelector.selectColor(geoFence.color!! or 0xff000000.toInt())
        if (this.geoFence?.type == 3) {
            binding.circleGeofence.setColor(geoFence.color!!)
        }
        // Groups delivered with the details go through the same path as a separate groups load.
        geoFence.groupsForThisGeofence?.let { showGroups(it) }
    }

    override fun showGroups(grps: List<GeoFencesGroup>) {
        // A reload (the presenter reloads the groups on every unit update) keeps the checks made
        // so far; only the first load takes them from the groups' members.
        val checked = checkedItems.takeIf { groups != null }
        // setData always rebuilds checkedItems from memberships, so the saved checks must be
        // restored after it.
        groups = grps
        geofenceGroupsAdapter.setData(grps)
        checked?.let { checkedItems = it }
        updateGroupsItemView()
    }

    /**
     * Applies the panel height as bottom padding before framing the geofence, so the fit leaves
     * room for the panel, and applies mapPosition last.
     */
    override fun onMapReady() {
        if (view == null) {
            return
        }
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        unitMapController.isShowCurrentUnitAddress = false
        val height = binding.slidingUpPanel.bottom - binding.slidingUpPanel.top
        unitMapController.setMapPadding(0, 0, 0, height)
        if (geoFence != null) {
            showOnMap(geoFence)
        }
        mapPosition?.let { unitMapController.setCameraPosition(it) }
    }

    override fun nameChanged(currentName: String) {
        if (view == null) {
            return
        }
        // The old name is compared before it is overwritten, and once edited the flag stays set
        // even if the name is changed back.
        setEdited(isEdited || this@GeoFenceDetailsController.currentName != currentName)
        this@GeoFenceDetailsController.currentName = currentName
        binding.nameTextView.setSubtitle(currentName)
    }

    override fun visibilityChanged(minVisibility: Int, maxVisibility: Int) {
        if (view == null) {
            return
        }
        // Edited whenever either bound differs from the stored range; the range is then stored and
        // shown.
        setEdited(
            isEdited || this@GeoFenceDetailsController.minVisibility != minVisibility ||
                this@GeoFenceDetailsController.maxVisibility != maxVisibility
        )
        setMinMaxVisibility(minVisibility, maxVisibility, binding.visibilityTextView)
    }

    private fun setMinMaxVisibility(minVisibility: Int, maxVisibility: Int, visibilityTextView: TitleSubtitleView?) {
        this@GeoFenceDetailsController.minVisibility = minVisibility
        this@GeoFenceDetailsController.maxVisibility = maxVisibility
        // Shown as "min-max", for example "3-17".
        visibilityTextView?.setSubtitle("$minVisibility-$maxVisibility")
    }

    /**
     * Cancelling the name editor while no name exists, as for a new unnamed geofence, closes this
     * controller too.
     */
    override fun cancel() {
        if (currentName.isEmpty()) {
            router.popController(this@GeoFenceDetailsController)
        }
    }

    /**
     * Stores the raw text, shows "none" for blank text, and stops further address lookups; it does
     * not mark the geofence edited.
     */
    override fun descriptionChanged(currentDescription: String) {
        if (view == null) {
            return
        }
        this@GeoFenceDetailsController.currentDescription = currentDescription
        var description = currentDescription
        if (description.isBlank()) {
            description = resources?.getString(R.string.none) ?: ""
        }
        binding.descriptionTextView.setSubtitle(description)
        descriptionEdited = true
    }

    private fun editVisibility() {
        // The presenter opens the range editor with this controller as the listener that receives
        // visibilityChanged.
        presenter.editVisibility(minVisibility, maxVisibility, this@GeoFenceDetailsController)
    }

    private fun editDescription() {
        // Opens the description editor with fade transitions, passing the current name and
        // description and this controller as the listener.
        router.pushController(
            RouterTransaction.with(
                EditDescriptionController(
                    currentName, currentDescription,
                    this@GeoFenceDetailsController, true
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    private fun editName() {
        // Opens the name editor with fade transitions; it reports to nameChanged, or to cancel.
        router.pushController(
            RouterTransaction.with(EditNameController(currentName, this@GeoFenceDetailsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Lists the groups sorted by name; check state lives in the outer checkedItems list rather
     * than in the adapter.
     */
    open inner class GeofenceGroupAdapter : RecyclerView.Adapter<GeofenceGroupAdapter.ViewHolder>() {
        private val items = mutableListOf<GeoFencesGroup>()
        private var shownItems: List<GeoFencesGroup> = emptyList()
        private val itemCheckedListener: OnItemCheckedListener = OnItemCheckedListener()

        /**
         * Checks exactly the groups whose IDs contain this geofence's ID, so nothing is checked
         * for a new geofence, and it assigns a fresh list, so copies held elsewhere stay
         * unchanged.
         */
        fun setData(groups: List<GeoFencesGroup>) {
            val sortedGroups = groups.sortedBy { it.name }
            val checkedGroups = sortedGroups.filter {
                it.geoFencesIds?.any { id -> geoFence != null && id == geoFence.id } ?: false
            }
            checkedItems = checkedGroups.map { it.geoFencesGroupId }.toMutableList()
            items.clear()
            items.addAll(sortedGroups)
            shownItems = sortedGroups
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(ItemWithCheckboxSmallerBinding.inflate(inflater, parent, false))
        }

        override fun getItemCount(): Int {
            return shownItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownItems[position])
        }

        inner class ViewHolder(
            private val itemBinding: ItemWithCheckboxSmallerBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {
            lateinit var item: GeoFencesGroup

            init {
                itemBinding.checkableLayout.setOnCheckableClickListener(CheckableClickListener())
            }

            fun bind(item: GeoFencesGroup) {
                this.item = item
                itemBinding.unitNameTextView.text = item.name
                // The check state is read from the shared list on every bind, so recycled rows
                // show the current selection.
                itemBinding.checkableLayout.setChecked(checkedItems.contains(item.geoFencesGroupId))
            }

            private inner class CheckableClickListener : OnCheckableClickListener {
                override fun onCheckableClick(checkable: Checkable, isChecked: Boolean) {
                    // The position is taken when the click happens and is used to find the group
                    // in the shown list.
                    itemCheckedListener.onItemChecked(adapterPosition, isChecked)
                }
            }
        }

        inner class OnItemCheckedListener {
            /**
             * Updates the shared list before the view check, so a check is recorded even without a
             * view; only the counter needs the view.
             */
            fun onItemChecked(position: Int, isChecked: Boolean) {
                val group = shownItems[position]
                if (isChecked) {
                    checkedItems.add(group.geoFencesGroupId)
                } else {
                    checkedItems.remove(group.geoFencesGroupId)
                }

                if (view == null) return

                binding.counterTextView.visibility = if (checkedItems.isNotEmpty()) View.VISIBLE else View.GONE
                binding.counterTextView.text = checkedItems.size.toString()
            }
        }
    }
}
