/*
 * Shows one tracked unit as a full-screen card: a child map controller at the top and a sliding
 * panel with info and history pages below. The presenter drives it through the ContractView
 * callbacks, which are onUnitsLoaded, onUpdateUnit, selectTab and showEventOnMap. The card has two
 * modes, switched by showUnits. One shows unit markers and centers on the active unit; the other
 * shows the history event markers picked by the user. The map's bottom padding always follows the
 * panel's height, so centering leaves the target visible above the panel. Unit id and name are
 * kept in args so the Bundle constructor rebuilds the same card.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerUnitBinding
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout.State
import java.util.Locale

/**
 * Also acts as listener for the child map, the cluster picker and the history page, so map, picker
 * and history callbacks all return here.
 */
class UnitController : BaseViewStateController<UnitContract.ContractView, UnitContract.Presenter, UnitState>, UnitContract.ContractView, OnMapReadyListener, OnMarkerClickListener, OnMapMovedByGestureListener, ClusterController.ClusterListener, UnitHistoryController.HistoryListener {

    private lateinit var binding: ControllerUnitBinding
    /**
     * Looked up by tag from the child router in onCreateView, so it is only usable after the view
     * has been created at least once.
     */
    private lateinit var unitMapController: BaseMapController

    /**
     * Set only by onUpdateUnit from the presenter. It stays null until the first update, which
     * lets onUnitsLoaded add markers once and update them afterwards, and it gates the overflow
     * menu.
     */
    private var unitModel: UnitModel? = null
    var currentEvent: UnitEvent? = null
    var currentTab = 0
    /**
     * True while the map follows unit markers, false while it shows a history event;
     * showEventOnMap clears it, and the info tab or a tap on the unit header sets it again.
     */
    var showUnits = true
        set(value) {
            field = value
            if (field) {
                // The cast is unchecked, so every page controller in the adapter must implement
                // UnitChangeable or this setter throws.
                adapter?.menuItems?.forEach { (_, menuController) ->
                    (menuController as UnitChangeable).resetSelection()
                }
            }
        }

    /**
     * Marker of the unit this card is about, found by id among the markers built in onUnitsLoaded.
     */
    private var activeMarker: UnitMarker? = null
    private var currentEventMarker: EventMarker? = null
    /**
     * Kept apart from currentEventMarker so a speeding event can be drawn on top of its parent
     * trip and removed alone.
     */
    private var currentSpeedingEventMarker: EventMarker? = null

    /**
     * One-shot flag: selectTab consumes it to call update(true) once after the view state is
     * created or restored.
     */
    var isControllerRestored = false

    /**
     * Can change during the card's life through changeUnit, so args is the lasting copy and this
     * field is the working one.
     */
    private var unitId: Long
    private var unitName: String? = null
    /**
     * Unit passed in at construction, used only to fill the header before the presenter sends
     * fresh data.
     */
    private var unit: UnitModel? = null

    private var adapter: PagerAdapter? = null
    /**
     * When true, the next centering on the active unit also zooms; each centering path clears it
     * after one use, and changeUnit or a header tap set it again.
     */
    var firstZoom = true
    /**
     * Lets the fit-all-markers zoom happen at most once when the tracked unit has no marker.
     */
    private var isFirstZoomZoomForEmptyUnit = true
    private var isMapReady = false
    private var isUnitHasCommand = false
    private var isUnitHasReportTemplates = false
    /**
     * Set once the user drags the map on the history tab, so panel layout changes stop pulling the
     * map back to the event; cleared on a new event or on returning to info.
     */
    private var historyMapMovedByGesture = false

    /**
     * Constructor used for restoring from a Bundle; it reads the same three keys the main
     * constructor writes.
     */
    constructor(args: Bundle) : this(args.getLong(UNIT_ID), args.getString(UNIT_NAME), args.getParcelable(UNIT_ITEM))

    constructor(unitId: Long, unitName: String?, unit: UnitModel?) : super() {
        this.unitId = unitId
        this.unitName = unitName
        this.unit = unit
        // Writing the values back into args is what lets the Bundle constructor rebuild this card
        // with the same unit.
        args.putLong(UNIT_ID, unitId)
        args.putString(UNIT_NAME, unitName)
        args.putParcelable(UNIT_ITEM, unit)
    }

    override fun isVisible(visible: Boolean) {
        // Explicitly picks the UnitContract.ContractView implementation of isVisible among the
        // supertypes.
        super<UnitContract.ContractView>.isVisible(visible)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.trackScreen()
    }

    override fun createPresenter(): UnitContract.Presenter {
        return component.unitPresenter
    }

    override fun createViewState(): UnitState {
        return UnitState()
    }

    /**
     * Both fresh and restored view states ask the presenter for the saved tab, so selectTab runs
     * in either case.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.getUnitInfoTab()
        isControllerRestored = true
    }

    override fun onNewViewStateInstance() {
        presenter.getUnitInfoTab()
        // Nothing else starts a new card's updates either, so the first tab selection does.
        isControllerRestored = true
    }

    override fun update(isActive: Boolean) {
        // Passes the activity state on to whatever controller sits on top of the map's child
        // router, when it is an MVP view.
        if (view != null) {
            val childRouter = getChildRouter(binding.mapContainer)
            if (childRouter.backstack.isNotEmpty()
                    && childRouter.backstack.last().controller is BaseMvpView) {

                (childRouter.backstack.last().controller as BaseMvpView).update(isActive)
            }
        }
        // The pages and presenter subscriptions below need an activity, while the child map above
        // only needs a view.
        if (activity == null) return

        if (isActive) {
            adapter?.updateCurrent(currentTab)
            // Reads the id from args rather than the field, and changeUnit writes args first, so a
            // switched unit is subscribed under its new id.
            presenter.receiveUnitsUpdateNotification(args.getLong(UNIT_ID))
        } else {
            adapter?.stopUpdate()
            presenter.disableUnitsUpdateNotification()
        }
    }

    override fun onMapMovedByGesture() {
        // Only history-tab gestures are recorded, because only there does the layout listener
        // re-center on events.
        if (currentTab == TAB_HISTORY && !historyMapMovedByGesture) {
            historyMapMovedByGesture = true
        }
    }

    override fun selectTab(tab: Int, openState: Int) {
        if (view == null) return
        binding.viewPager.currentItem = tab
        view?.post {
            // openState is an index into State.values(); handleBack saves the panel state's
            // ordinal the same way. The post defers this until the view has been laid out.
            binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.values()[openState])
            changeUpDownArrowColor(binding.slidingUpLayout.getState())
        }
        // Starts the updates only on the first tab selection after the view state is created or
        // restored; later selections leave the subscriptions as they are.
        if (isControllerRestored) {
            update(true)
            isControllerRestored = false
        }
    }

    fun upInfoTabForTooltip() {
        if (view == null) return
        // Raises a closed panel to Opened, and only while the info tab is showing.
        if (binding.viewPager.currentItem == TAB_INFO) {
            if (binding.slidingUpLayout.getState() == State.Closed) {
                binding.root.post {
                    binding.slidingUpLayout.setInitialState(State.Opened)
                    changeUpDownArrowColor(binding.slidingUpLayout.getState())
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerUnitBinding.inflate(inflater, container, false)
        // The adapter outlives view recreation, so page controllers keep their state across view
        // detaches.
        if (adapter == null) {
            adapter = PagerAdapter(this)
            adapter?.setMaxPagesToStateSave(2)
        }
        binding.toolbar.inflateMenu(R.menu.unit_tabbar_info_menu)

        initViewPager()

        binding.toolbar.title = unitName

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Every toolbar menu tap just asks the presenter, which answers through showMenu with
        // whether a report is running.
        binding.toolbar.setOnMenuItemClickListener {
            presenter.checkReportAndShowMenu()
            true
        }

        // setPopsLastView(false) keeps the map as a root the router will not pop on back.
        val childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(BaseMapController(false)).tag("UnitMapController"))
        }

        unitMapController = childRouter.getControllerWithTag("UnitMapController") as BaseMapController
        // Reattaches the map view when the router already had it, as after a view recreation.
        childRouter.rebindIfNeeded()

        unitMapController.onMapReadyListener = this
        unitMapController.onMarkerClickListener = this
        unitMapController.onMapMovedByGestureListener = this

        binding.slidingUpLayout.addHeader(binding.unitView)

        binding.slidingUpPanel.addOnLayoutChangeListener { view, left, top, right, bottom,
                                                           oldLeft, oldTop, oldRight, oldBottom ->

            // If the panel bounds have changed
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                // Whenever the panel's bounds change, the map's bottom padding is set to the
                // panel's height, e.g. a panel from top 1200 to bottom 1800 gives 600 px of
                // padding.
                unitMapController.setMapPadding(0, 0, 0, bottom - top)
                changeUpDownArrowColor(binding.slidingUpLayout.getState()) // Button state could be change if up to smaller state
                // Re-centers after a resize so the unit or event stays in the area still visible
                // above the panel.
                if (showUnits) {
                    activeMarker?.let {
                        unitMapController.centerOnUnitMarker(it, firstZoom)

                        if (firstZoom) {
                            firstZoom = false
                        }
                    }
                } else if (!(currentTab == TAB_HISTORY && historyMapMovedByGesture)) {
                    // Skipped on the history tab once the user has moved the map by hand.
                    centerOnEvent()
                }
            }
        }

        binding.unitView.setOnClickListener { _ ->
            openSlidePanelIfNeeded()
            // A header tap always zooms on the unit, then clears firstZoom like the other
            // centering paths.
            firstZoom = true
            if (showUnits) {
                activeMarker?.let {
                    unitMapController.centerOnUnitMarker(it,true)
                    if (firstZoom) {
                        firstZoom = false
                    }
                }
            } else {
                // In event mode a tap returns to unit mode; update(true) restarts the current page
                // and the unit updates.
                showUnits = true
                update(true)
            }
        }

        binding.unitView.setDownClickListener {
            // Moves one step down in State's ordinal order and does nothing below index 0.
            val nextState = binding.slidingUpLayout.getState().ordinal - 1

            if (nextState >= 0) {
                binding.slidingUpLayout.setState(State.values()[nextState]);
            }
        }
        binding.unitView.setUpClickListener {
            // Moves one step up in State's ordinal order, capped at index 2; for example, ordinal
            // 1 becomes 2, and 2 stays as it is.
            val nextState = binding.slidingUpLayout.getState().ordinal + 1

            if (nextState <= 2) {
                binding.slidingUpLayout.setState(State.values()[nextState]);
            }
        }

        unit?.let {
            updateUnitView(binding.unitView, it)
        }

        return binding.root
    }

    /**
     * The down arrow is greyed only when Closed and the up arrow only when FullyOpened, showing
     * which moves are left.
     */
    private fun changeUpDownArrowColor(state: State) {
        val context = binding.root.context

        when (state) {
            State.Closed -> {
                binding.unitView.setDownColorFilter(getColor(context, R.color.icon_disabled))
                binding.unitView.setUpColorFilter(getColor(context, R.color.icon_default))
            }
            State.Opened -> {
                binding.unitView.setDownColorFilter(getColor(context, R.color.icon_default))
                binding.unitView.setUpColorFilter(getColor(context, R.color.icon_default))
            }
            State.FullyOpened -> {
                binding.unitView.setDownColorFilter(getColor(context, R.color.icon_default))
                binding.unitView.setUpColorFilter(getColor(context, R.color.icon_disabled))
            }

        }
    }

    override fun onUnitsLoaded(units: MutableList<UnitModel>) {
        // Asks for this unit's details on every list load, even in event mode, so the header keeps
        // refreshing.
        presenter.getUnit(unitId)
        // In event mode the unit markers and centering are left alone so the shown event stays on
        // screen.
        if (!showUnits) return

        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }

        removeSpeedingMarkerIfNeeded()

        val unit = units.firstOrNull { it.id == unitId }

        // Command and report flags come from the list entry and are kept until a list that holds
        // this unit arrives again.
        if (unit != null) {
            isUnitHasCommand = unit.hasCommands
            isUnitHasReportTemplates = unit.hasReportTemplates
        }

        // Markers need a ready map; onMapReady then calls presenter.updateUnit, which is expected
        // to deliver the list again.
        if (!isMapReady) return

        try {

            val markers = units.mapNotNull { it ->
                unitMapController.createUnitMarker(it, it.id == unitId)
            }.toMutableList()

            markers.firstOrNull { it.id == unitId }?.isActive = true

            // The first load adds markers; once onUpdateUnit has run, later loads update the
            // existing ones.
            if (unitModel == null) {
                unitMapController.addUnitMarkers(markers)
            } else {
                unitMapController.updateUnitMarkers(markers)
            }

            activeMarker = markers.firstOrNull { it.id == unitId }

            // Centers on the tracked unit and zooms only on the first time after firstZoom was
            // set.
            activeMarker?.let {
                unitMapController.centerOnUnitMarker(it, firstZoom)

                if (firstZoom) {
                    firstZoom = false
                }
            } ?: run {
                // With no marker for this unit: several units fit all markers once, and a single
                // other unit centers on the Greenwich view.
                if (units.size > 1 && isFirstZoomZoomForEmptyUnit && isMapReady) {
                    isFirstZoomZoomForEmptyUnit = false
                    unitMapController.centerOnUnitMarkers(markers)
                } else if (units.size == 1) {
                    unitMapController.centerOnGreenwich()
                }
            }
        } catch (exception: Exception) {
            // Map failures are reported to the presenter instead of ending the screen.
            presenter.mapCrashEvent(exception.message)
        }
    }

    /**
     * Does nothing without a view, because it writes to the bound toolbar and panel.
     */
    private fun updateUnitView(unitView: UnitView?, unit: UnitModel) {
        if (view == null) return

        unitView?.setUnitModel(unit)
        unitName = unit.name
        // Keeps the latest name in args so a recreated card shows it at once.
        args.putString(UNIT_NAME, unitName)
        binding.toolbar.title = unitName

        // A closed panel gets its Closed state applied again, since the header's new content may
        // change its height.
        if (binding.slidingUpLayout.getState() == State.Closed) {
            binding.slidingUpLayout.setInitialState(State.Closed)
            changeUpDownArrowColor(binding.slidingUpLayout.getState()) // Button state could be change if up to smaller state
        }
    }

    override fun onUpdateUnit(unitmodel: UnitModel) {
        if (view == null) return

        unitModel = unitmodel
        updateUnitView(binding.unitView, unitmodel)
    }

    override fun onMapReady() {
        if (view == null) return

        // Padding is taken from the panel's measured height at the moment the map becomes usable.
        val paddingBottom = binding.slidingUpPanel.height
        unitMapController.setMapPadding(0, 0, 0, paddingBottom)
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true

        // Only the first ready call zooms to a marker that already exists; later calls leave the
        // camera where it is.
        if (!isMapReady) {
            activeMarker?.let {
                unitMapController.centerOnUnitMarker(it, true)
            }
        }

        unitMapController.isShowCurrentUnitAddress = false

        isMapReady = true
        // Setting isMapReady before this request lets the resulting onUnitsLoaded go on to build
        // markers.
        presenter.updateUnit(unitId)
    }

    // View pager work

    private fun initViewPager() {

        // The listener below keeps currentTab, the presenter's saved tab and the page updates in
        // step with the selected page.
        binding.viewPager.adapter = adapter

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentTab = position


                // Leaving history for info clears the history selection and the gesture flag.
                if (currentTab == TAB_INFO) {
                    adapter?.menuItems?.get(TAB_HISTORY)?.let { controller ->
                        (controller as? UnitChangeable)?.removeSelection()
                    }
                    historyMapMovedByGesture = false
                }

                // Saves the tab with panel state 1 as the one to restore.
                presenter.setUnitInfoTab(position, 1)

                adapter?.updateCurrent(position)

                if (position == TAB_INFO) {
                    centerOnUnit()
                }

                // Asks the pager to refresh its pages after each page change.
                binding.viewPager.adapter?.notifyDataSetChanged()

                // Showing the info tab in event mode switches back to unit mode and restarts
                // updates.
                if (position == TAB_INFO && !showUnits) {
                    showUnits = true
                    update(true)
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //do nothing
            }

            override fun onPageScrollStateChanged(state: Int) {
                //do nothing
            }
        })


        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    // Menu

    override fun showMenu(isReportExecuting: Boolean) {
        // Nothing happens until onUpdateUnit has supplied a model; the actions offered depend on
        // commands, report templates and position.
        unitModel?.let {
            presenter.openMenuAnalytic()
            binding.toolbar.showUnitInfoActions(
                    showCommands = isUnitHasCommand,
                    showCreateReport = isUnitHasReportTemplates && !isReportExecuting,
                    hasPosition = unitModel?.position != null,
                    listener = { item ->

                        if (item.itemId == R.id.itemEditUnit) {
                            unitModel?.let { presenter.showUnitEditScreen(it) }
                        }

                        if (item.itemId == R.id.itemSendCommand) {
                            (activity as? MainActivity)?.showFullScreen(CommandsListController(longArrayOf(unitId)))
                            // Stops this card's updates while the full-screen command list covers
                            // it.
                            update(false)
                        }

                        if (item.itemId == R.id.copyCoordinates) {
                            // Locale.US keeps the decimal point a dot on any device; a latitude of
                            // 1.5 becomes "1.5000000".
                            val coordinates = String.format(Locale.US, "%.7f, %.7f", unitModel?.position?.latitude, unitModel?.position?.longitude)
                            presenter.copyCoordinates(coordinates)
                        }

                        if (item.itemId == R.id.itemShareLocation)
                            presenter.shareLocation(longArrayOf(unitId))

                        if (item.itemId == R.id.itemNavigationApps) {
                            val latitude = unitModel?.position?.latitude
                            val longitude = unitModel?.position?.longitude
                            presenter.openNavigateApp(latitude, longitude)
                        }

                        if (item.itemId == R.id.itemMakeReport)
                            presenter.navigateToReports(listOf(unitId, null))
                        true
                    })
        }
    }


    /**
     * Shows the navigation apps for the given position, with 0 as the third argument.
     */
    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    // Markers

    private fun removeSpeedingMarkerIfNeeded() {
        // Removes and forgets only the speeding marker, leaving any parent trip marker in place.
        currentSpeedingEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentSpeedingEventMarker = null
        }
    }

    /**
     * Enters event mode: the previous event and speeding markers are removed and at most one event
     * marker is shown.
     */
    override fun showEventOnMap(event: UnitEvent) {
        historyMapMovedByGesture = false
        val isSlideUpToSmallerState = openSlidePanelIfNeeded()

        currentEvent = event

        showUnits = false

        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }
        removeSpeedingMarkerIfNeeded()

        // Events whose type is -2 or lower get no marker, but the card still switches to event
        // mode.
        if (event.type > -2) {
            currentEventMarker = unitMapController.createEventMarker(event)

            currentEventMarker?.let {
                unitMapController.addEventMarker(it)

                // Centering waits 500 ms when the panel was just lowered from fully opened, and 1
                // ms otherwise.
                Handler().postDelayed({
                    unitMapController.centerOnEventMarker(it)
                }, if (isSlideUpToSmallerState) 500L else 1L)
            }
        }
    }

    /**
     * Draws the parent trip through showEventOnMap first, then adds the speeding marker on top of
     * it.
     */
    override fun showSpeedingEventOnMap(event: UnitEvent?, parentTrip: UnitEvent?) {
        historyMapMovedByGesture = false
        val isSlideUpToSmallerState = openSlidePanelIfNeeded()
        removeSpeedingMarkerIfNeeded()
        parentTrip?.let {
            showEventOnMap(parentTrip)
        }
        // Without a speeding event, or with type -2 or lower, only the parent trip stays drawn.
        if (event == null) return
        if (event.type <= -2) return

        currentSpeedingEventMarker = unitMapController.createEventMarker(event)

        currentSpeedingEventMarker?.let {
            unitMapController.addEventMarker(it)

            Handler().postDelayed({
                unitMapController.centerOnEventMarker(it)
            }, if (isSlideUpToSmallerState) 500L else 1L)
        }
    }
    /**
     * Prefers the speeding marker, so a speeding event stays centered over its parent trip after a
     * resize.
     */
    private fun centerOnEvent() {
        if (currentSpeedingEventMarker != null) {
            currentSpeedingEventMarker?.let {
                unitMapController.centerOnEventMarker(it)
            }
        } else {
            currentEventMarker?.let {
                unitMapController.centerOnEventMarker(it)
            }
        }
    }

    /**
     * Zooms to the active unit when the map is ready; used when the info tab is selected.
     */
    private fun centerOnUnit() {
        if (isMapReady) {
            activeMarker?.let {
                unitMapController.centerOnUnitMarker(it, true)
            }
        }
    }
    /**
     * Returns true only when it lowered a fully opened panel to Opened, which tells callers to
     * wait longer before centering.
     */
    private fun openSlidePanelIfNeeded() : Boolean {
        if (view == null) return false
        if (binding.slidingUpLayout.getState() == State.FullyOpened) {
            binding.slidingUpLayout.setInitialState(State.Opened)
            return true
        }
        return false
    }

    override fun handleBack(): Boolean {
        if (view != null) {
            // Saves the tab and panel state ordinal so the next opening of the card can restore
            // them through selectTab.
            presenter.setUnitInfoTab(currentTab, binding.slidingUpLayout.getState().ordinal)
        }
        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }
        return super.handleBack()
    }

    /**
     * A cluster opens a picker listing its units; a single unit marker switches the card to that
     * unit.
     */
    override fun onMarkerClick(data: Any?) {
        val containerView = view ?: return
        val resources = resources ?: return
        if (data is Cluster<*>) {
            val items = mutableListOf<SimpleUnitModel>()
            for (item in data.items) {
                val unit = item as UnitMarker
                items.add(SimpleUnitModel(unit.id, unit.name, unit.iconUrl))
            }

            // Sets the picker's height as padding, so the cluster stays visible above it.
            var clusterHeight = containerView.height

            val itemHeightsSum =
                    resources.getDimension(R.dimen.default_list_item_height)

            val minMapHeight =
                    resources.getDimension(R.dimen.min_visible_map_height).toInt()

            val visibleContentHeight = clusterHeight - minMapHeight
            // Float division: a 2000 px container, a 400 px minimum map and 100 px rows give 16
            // rows that fit.
            val visibleItems = visibleContentHeight / itemHeightsSum

            // With 5 items, 1600 - (16 - 5) * 100 = 500 px; with 20 items the full 1600 px is
            // used.
            if (visibleItems > data.items.size) {
                clusterHeight = visibleContentHeight - ((visibleItems - data.items.size) * itemHeightsSum).toInt()
            } else {
                clusterHeight = visibleContentHeight
            }

            val slidingPanelHeight = binding.slidingUpPanel.height
            // The padding is never smaller than the sliding panel, so a 600 px panel overrides the
            // 500 px above.
            if (slidingPanelHeight > clusterHeight) clusterHeight = slidingPanelHeight

            unitMapController.setMapPadding(0, 0, 0, clusterHeight)

            // Centers on the cluster's first unit without zooming.
            unitMapController.centerOnUnitMarker(data.items[0] as UnitMarker, false)

            // Sorts the units by natural order of their names, so names end in numbers order as 2
            // before 10.
            val clusterController = ClusterController(items.sortedWith(Comparator { o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name)}).toTypedArray(), this)
            router.pushController(RouterTransaction.with(clusterController)
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
        } else if (data is UnitMarker) {
            changeUnit(data.id, data.name)

        }
    }

    /**
     * Called back by the cluster picker; it restores padding to the panel height, and a null id
     * keeps the current unit.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        if (view == null) return
        val slidingPanelHeight = binding.slidingUpPanel.height

        unitMapController.setMapPadding(0, 0, 0, slidingPanelHeight)
        if (unitId != null) {
            changeUnit(unitId, unitName)
        }
    }

    /**
     * Retargets the whole card: args first, so the update(true) at the end subscribes to the new
     * id.
     */
    private fun changeUnit(unitId: Long, unitName: String) {
        args.putLong(UNIT_ID, unitId)
        args.putString(UNIT_NAME, unitName)
        firstZoom = true
        this.unitId = unitId
        this.unitName = unitName
        binding.toolbar.title = unitName

        // Each page controller is cast to UnitChangeable here too and told about the new unit.
        adapter?.menuItems?.forEach { (_, menuController) ->
            (menuController as UnitChangeable).changeUnit(unitId, unitName)
        }

        update(true)
    }

    /**
     * TAB_INFO and TAB_HISTORY are pager positions; the three keys name the args entries the two
     * constructors share.
     */
    companion object {
        const val TAB_INFO = 0
        const val TAB_HISTORY = 1
        private const val UNIT_NAME = "UnitName"
        private const val UNIT_ID = "UnitId"
        private const val UNIT_ITEM = "unit"
    }
}
