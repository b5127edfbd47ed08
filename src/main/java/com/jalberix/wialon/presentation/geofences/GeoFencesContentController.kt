/*
 * Shows geofences and geofence groups in a two-page pager laid over an embedded child map
 * controller, with a sliding panel whose visible height becomes the map's bottom padding. The
 * presenter loads the list for the current tab once the map reports ready. The page adapter calls
 * back through itemSelected and itemDeleted, which store the selection in one of three
 * current-item fields. showOnMap then fits the camera to that selection's bounds, and showDetails
 * adds area and perimeter text plus top map padding. The flags disableUpdate and isMapViewChanged
 * gate when panel movement re-pads the map and re-centres it on the selection.
 */
package com.jalberix.wialon.presentation.geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGeofencesContentBinding
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.ControllerEventListener
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support.areaFormat
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.perimeterFormat
import com.jalberix.wialon.presentation.support.setOnClickWithDebounceListener
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout

/**
 * Passes itself to the page adapter as the GeoFencesListener, so list selections and deletions
 * come back here. Map readiness arrives through OnMapReadyListener.
 */
class GeoFencesContentController : BaseController<GeoFencesContentContract.ContractView, GeoFencesContentContract.Presenter>(),
    GeoFencesContentContract.ContractView, OnMapReadyListener, GeoFencesListener {

    private lateinit var binding: ControllerGeofencesContentBinding

    /**
     * Created only when null, so the same adapter instance is reused when the view is recreated.
     */
    private var adapter: GeoFencesPageAdapter? = null
    /**
     * At most one of these three selection fields is non-null: every path that sets one of them
     * clears the other two. getTopMapPadding reserves room for details only when currentItem or
     * currentGroupGeofenceItem is set.
     */
    private var currentItem: GeoFenceWithVisibleState? = null
    private var currentGroupItem: GeoFencesGroupModel? = null
    private var currentGroupGeofenceItem: GeoFenceWithVisibleState? = null

    private lateinit var unitMapController: BaseMapController
    /**
     * Replaced wholesale by hasAccess and emptied by accessDenied.
     */
    private var resourcesWithAccess: Map<Long, Boolean> = mutableMapOf()
    /**
     * Set from outside the controller. selectTab consumes it once by running update(true) and then
     * resetting it.
     */
    var isControllerRestored = false

    /**
     * Pager position, either TAB_GEOFENCES or TAB_GEOFENCES_GROUPS. It is kept in sync by
     * onPageSelected and is used to drop load results meant for the other tab.
     */
    var currentTab: Int = TAB_GEOFENCES
    /**
     * Not cleared by hideDetails or itemDeleted. This lets onPageSelected and showOnMap show the
     * area container again later.
     */
    var currentDetails: GeoFenceDetails? = null

    /**
     * True after any camera move or attach, false right after showOnMap. While it is false, panel
     * margin changes re-centre the map on the current selection.
     */
    private var isMapViewChanged = false

    /**
     * Never set back to true, so the global-layout update runs only once per controller instance.
     */
    private var needUpdate = true
    /**
     * Starts true, so the panel listeners leave map padding alone until update(true) enables them.
     */
    private var disableUpdate = true

    private var sendTabAnalytics = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofencesContentBinding.inflate(inflater, container, false)

        // Must run before hideDetails below, because hideDetails calls setMapPadding, which uses
        // the lateinit unitMapController that initMap assigns.
        initMap()

        initViewPager()

        initSlidingPanel()

        binding.createGeofenceButton.setOnClickWithDebounceListener { onCreateGeoFencesButtonClick() }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                val currentTab = binding.tabLayout.selectedTabPosition
                adapter?.search(query, currentTab)
            }
        })

        // This listener fires on every layout pass; the needUpdate flag limits the work to the
        // first pass.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            if (needUpdate) {
                update(true)
                needUpdate = false
            }
        }

        hideDetails()

        return binding.root
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.getVisibleTab()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Marking the map as changed stops panel moves from re-centring the camera until a new
        // selection is shown.
        presenter.getVisibleTab()
        isVisible(true)
        isMapViewChanged = true
    }

    /**
     * Only a SUCCESS processing status shows a snackbar. All other statuses and event types are
     * ignored.
     */
    override val controllerEventListener: ControllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is NotificationFlowController.OnNotificationProcessingStatus -> {
                    when (controllerEvent.notificationProcessingStatus) {
                        NotificationProcessingStatus.SUCCESS -> showSnackbar(
                            binding.root,
                            getString(R.string.successfully_created),
                            R.color.background_success
                        )
                        else -> { }
                    }
                }
            }
        }
    }

    /**
     * Clears the search field, then asks the adapter to start creation on the page currently
     * selected in the tab layout.
     */
    private fun onCreateGeoFencesButtonClick(){
        binding.searchView.clear()
        val currentTab = binding.tabLayout.selectedTabPosition
        adapter?.createGeoFenceCurrent(currentTab)
    }

    /**
     * Always forwards to the adapter. With a view attached, an active update also goes to the top
     * controller of the map router if that controller is a BaseMvpView, and it enables padding
     * updates. An inactive update disables padding updates. With no view, disableUpdate keeps its
     * old value.
     */
    override fun update(isActive: Boolean) {
        adapter?.update(isActive)

        view?.let {
            disableUpdate = if (isActive) {
                val router = getChildRouter(binding.mapContainer)
                if (router.backstack.isNotEmpty() && router.backstack.last().controller is BaseMvpView) {
                    (router.backstack.last().controller as BaseMvpView).update(isActive)
                }
                false
            } else {
                true
            }
        }
    }

    override fun isVisible(isVisible: Boolean) {
        if (isVisible) {
            presenter.trackScreen()
        }
    }

    override fun createPresenter(): GeoFencesContentPresenter {
        return component.getGeoFencesContentPresenter()
    }

    /**
     * Example: selectTab(1) while the pager is on page 0 sets the flag to false. The resulting
     * onPageSelected skips the analytics event and sets the flag back to true, so later user
     * switches are reported.
     */
    override fun selectTab(tab: Int) {
        if (view == null) return
        sendTabAnalytics = tab == TAB_GEOFENCES
        binding.viewPager.setCurrentItem(tab)
        if (isControllerRestored) {
            update(true)
            isControllerRestored = false
        }
    }

    override fun reloadGeoFences() {
        unitMapController.updateGeoFencesLayer()
        // Refreshes the map layer at once, then refreshes the adapter's current page 100 ms later.
        view?.postDelayed({ adapter?.updateCurrent(currentTab)}, 100)
    }

    private fun initSlidingPanel() {
        // Runs only when the panel's bounds actually changed. The bottom padding is the panel
        // height; for example, top 800 and bottom 1400 give 600.
        binding.slidingUpPanel.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                if (binding.mapContainer.layoutParams != null && !disableUpdate) {
                    setMapPadding(getTopMapPadding(), bottom - top)
                }
            }

        }
        // The bottom padding is the visible part of the panel, meaning its bottom minus its top
        // margin; for example, 1600 − 1000 gives 600. Only the single non-null selection is
        // re-centred.
        binding.slidingUpLayout.setMerginChangeListener(object: MarginChangeListener {
            override fun onTopMarginChanged(topMargin: Int, state: SlidingUpLayout.State) {
                if (binding.mapContainer.layoutParams != null && !disableUpdate) {
                    setMapPadding(getTopMapPadding(), binding.slidingUpPanel.bottom - topMargin)
                    if (!isMapViewChanged) {
                        currentItem?.let { showOnMap(it) }
                        currentGroupItem?.let { showOnMap(it) }
                        currentGroupGeofenceItem?.let { showOnMap(it) }
                    }
                }
            }
        })
        // The panel opens to half height, uses the handle as its drag header, treats Closed as
        // unused and starts fully opened.
        binding.slidingUpLayout.setOpenedStatePercent(0.5f)
        binding.slidingUpLayout.addHeader(binding.handle)

        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.State.Closed)

        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.FullyOpened)
    }

    /**
     * Returns the area-container height only when a single geofence is selected. It returns 0 for
     * group selections, for no selection, or when resources is null.
     */
    private fun getTopMapPadding(): Int {
        return if (currentItem != null || currentGroupGeofenceItem != null) {
            resources?.getDimension(R.dimen.geofences_area_container_height)?.toInt() ?: 0
        } else 0
    }

    private fun setMapPadding(top: Int, bottom: Int) {
        unitMapController.setMapPadding(leftPadding = 0, topPadding = top, rightPadding = 0, bottomPadding = bottom)
    }

    private fun initViewPager() {
        if (adapter == null) adapter = GeoFencesPageAdapter(this).apply { setMaxPagesToStateSave(0) }
        binding.viewPager.adapter = adapter
        binding.viewPager.setEnableRestoreState(false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // On the groups page, the single-geofence selection is dropped and details are hidden.
            // On the geofences page, group selections are dropped and the area container reappears
            // if details exist, without changing map padding. The presenter then learns the tab,
            // search is cleared, and the page list refreshes 100 ms later.
            override fun onPageSelected(position: Int) {
                currentTab = position
                if (currentTab == TAB_GEOFENCES_GROUPS) {
                    currentItem = null
                    hideDetails()
                } else {
                    currentGroupItem = null
                    currentGroupGeofenceItem = null
                    if (currentDetails != null) binding.areaContainer.visible()
                }

                presenter.changeVisibleTab(currentTab == TAB_GEOFENCES_GROUPS)
                binding.searchView.clear()
                binding.root.postDelayed(
                    {
                        adapter?.updateCurrent(position)
                    },
                    100
                )
                binding.viewPager.adapter?.notifyDataSetChanged()
                // the first switch after selectTab() is not reported
                if (sendTabAnalytics) presenter.postAnalyticsEvent("switch_geofences_view")
                else sendTabAnalytics = true
            }
        })

        // Builds the tabs from the pager's pages so tab and page positions match.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun initMap() {
        // With popsLastView set to false, the map root controller is not popped off this child
        // router.
        val mapRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)

        // The map controller is created once; when the view is recreated, the existing one is
        // found again by its tag.
        if (!mapRouter.hasRootController()) {
            mapRouter.setRoot(
                RouterTransaction.with(
                    BaseMapController(
                        isNotificationsMap = false,
                        isGeofenceMap = true
                    )
                ).tag("GeoFencesMapController")
            )
        }

        unitMapController = mapRouter.getControllerWithTag("GeoFencesMapController") as BaseMapController
        // Reattaches the existing map controller to the newly inflated container.
        mapRouter.rebindIfNeeded()
        unitMapController.forceShowGeoFences = true
        unitMapController.onMapReadyListener = this
        unitMapController.cameraChangeListener = object : OnCameraChangeListener{
            override fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float) {
                isMapViewChanged = true
            }
        }
    }

    /**
     * Clears the stored access even when no view exists. invisible() keeps the button's layout
     * space.
     */
    override fun accessDenied() {
        resourcesWithAccess = emptyMap()
        if (view == null) return
        binding.createGeofenceButton.invisible()
    }

    /**
     * The button is shown only on the geofences tab. An empty map then hides it through
     * accessDenied; for example, an empty map on tab 0 makes the button visible and then
     * invisible.
     */
    override fun hasAccess(resourcesWithAccess: Map<Long, Boolean>) {
        this.resourcesWithAccess = resourcesWithAccess
        if (view == null) return
        if (currentTab == TAB_GEOFENCES) binding.createGeofenceButton.visible()
        if (resourcesWithAccess.isEmpty()) accessDenied()
    }

    /**
     * The camera moves only when all four bounds are present, using a padding taken from a
     * dimension resource. Details appear only if the stored details match both the resource id and
     * the geofence id.
     */
    override fun showOnMap(item: GeoFenceWithVisibleState) {
        isMapViewChanged = false
        hideProgress()

        if (item.minX != null && item.minY != null && item.maxX != null && item.maxY != null) {
            unitMapController.centerOn(
                item.minX!!, item.minY!!, item.maxX!!, item.maxY!!,
                resources!!.getDimension(R.dimen.geofences_circle_padding).toInt()
            )
        }

        currentDetails?.let {
            if (item.resourceId == it.resourceId && item.id == it.geoFenceId) {
                showDetails(it)
            }
        }
    }

    /**
     * Fits the camera to the union of bounds of visible children that have all four bounds. For
     * example, children [0,0,2,2] and [1,-1,3,1] give [0,-1,3,2]. With no such child, the camera
     * stays where it is.
     */
    override fun showOnMap(item: GeoFencesGroupModel) {
        hideProgress()
        isMapViewChanged = false
        var minX: Double? = null
        var minY: Double? = null
        var maxX: Double? = null
        var maxY: Double? = null
        item.child.filter { it.isVisible }.forEach {
            if (it.minX != null && it.minY != null && it.maxX != null && it.maxY != null) {
                minX = if (minX == null) it.minX else Math.min(minX!!, it.minX!!)
                minY = if (minY == null) it.minY else Math.min(minY!!, it.minY!!)
                maxX = if (maxX == null) it.maxX else Math.max(maxX!!, it.maxX!!)
                maxY = if (maxY == null) it.maxY else Math.max(maxY!!, it.maxY!!)
            }
        }

        if (minX != null && minY != null && maxX != null && maxY != null) {
            unitMapController.centerOn(minX!!, minY!!, maxX!!, maxY!!,
                resources!!.getDimension(R.dimen.geofences_circle_padding).toInt())
        }
    }

    /**
     * Enables the map and its navigation button, loads data for the current tab, and refreshes the
     * adapter's page 100 ms later.
     */
    override fun onMapReady() {
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        presenter.loadGeoFences(currentTab == TAB_GEOFENCES_GROUPS)
        view?.postDelayed(
            {
                adapter?.updateCurrent(currentTab)
            },
            100
        )
    }

    /**
     * The progress bar and the pager are always toggled in opposite directions.
     */
    fun showProgressBar(show: Boolean) {
        if (view == null) return
        setVisible(show, binding.progressBar)
        setVisible(!show, binding.viewPager)
    }

    override fun hideProgress() {
    }

    /**
     * Falls back to the empty layout and the count-free hint that getSearchHint produces for size
     * 0.
     */
    override fun onFailure() {
        if (view == null) return
        showProgressBar(false)
        binding.searchView.setHint(getSearchHint(0) ?: "")
        binding.slidingUpLayout.gone()
        binding.mapContainer.gone()
        binding.noGeofencesFoundTextView.visible()
    }

    override fun showProgress() {
        showProgressBar(true)
    }

    /**
     * Results that arrive while the groups tab is selected are dropped. An empty list hides the
     * panel and the map, shows the empty text, and hides details.
     */
    override fun onGeoFencesLoaded(geoFences: List<GeoFenceWithVisibleState>) {
        if (currentTab == TAB_GEOFENCES_GROUPS) return
        if (view == null) return
        binding.searchView.setHint(getSearchHint(geoFences.size) ?: "")
        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.gone()
            binding.slidingUpLayout.visible()
            binding.mapContainer.visible()
        } else {
            binding.slidingUpLayout.gone()
            binding.mapContainer.gone()
            binding.noGeofencesFoundTextView.visible()
            hideDetails()
        }
        showProgressBar(false)
    }

    /**
     * Mirrors onGeoFencesLoaded for the groups tab and uses the group hint string.
     */
    override fun onGeoFencesGroupsLoaded(geoFences: List<GeoFencesGroupModel>) {
        if (currentTab == TAB_GEOFENCES) return
        if (view == null) return
        binding.searchView.setHint(getSearchHint(geoFences.size, isGroup = true) ?: "")
        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.gone()
            binding.slidingUpLayout.visible()
            binding.mapContainer.visible()
        } else {
            binding.slidingUpLayout.gone()
            binding.mapContainer.gone()
            binding.noGeofencesFoundTextView.visible()
            hideDetails()
        }
        showProgressBar(false)
    }

    override fun onFailureLoadGeoFences() {
        showProgressBar(false)
    }

    /**
     * Only AccessDeniedFailure gets the access message; every other failure shows the generic
     * request error.
     */
    override fun showError(failure: Failure) {
        showErrorAlert(
            getString(if (failure is Failure.AccessDeniedFailure) R.string.access_denied else R.string.geofences_request_error)
        )
    }

    /**
     * Returns null when no activity is attached; callers then use an empty hint. For size 0,
     * replace strips every "0" character from the formatted text.
     */
    private fun getSearchHint(size: Int, isGroup: Boolean = false): String? {
       return activity?.let {
           val hint = if (isGroup) {
               String.format(
                   it.resources.getString(R.string.search_among_number_of_groups), size
               )
           } else {
               String.format(
                   it.resources.getString(R.string.search_among_geo_fences), size
               )
           }
           // an empty list shows the hint without a count
           if (size == 0) hint.replace("0", "") else hint
       }
    }

    /**
     * Stores the details and renders area and perimeter in two text styles. It then sets the map
     * padding: the top padding is non-zero only for a single-geofence selection, and the bottom
     * padding is the panel height.
     */
    override fun showDetails(geoFence: GeoFenceDetails) {
        if (view == null) return
        currentDetails = geoFence
        binding.areaContainer.visible()
        binding.areaTextView.text = with(view!!.context) {
            twoFontFormatted(areaFormat(geoFence.area, geoFence.measure, activity!!),
                R.style.Subheading2OnPrimary,
                R.style.Caption2OnPrimary
            )
        }
        binding.perimeterTextView.text = with(view!!.context) {
            twoFontFormatted(perimeterFormat(geoFence.perimeter, geoFence.measure, activity!!),
                R.style.Subheading2OnPrimary,
                R.style.Caption2OnPrimary
            )
        }

        setMapPadding(getTopMapPadding(), binding.slidingUpPanel.bottom - binding.slidingUpPanel.top)
    }

    /**
     * Resets the top padding to 0 but keeps currentDetails, so the details can be shown again
     * later.
     */
    override fun hideDetails() {
        if (view == null) return
        binding.areaContainer.gone()
        setMapPadding(0, binding.slidingUpPanel.bottom - binding.slidingUpPanel.top)
    }

    /**
     * The selection is stored even without a view. When a view exists, the panel opens to half
     * height, and a visible item is centred 100 ms later.
     */
    override fun itemSelected(item: GeoFenceWithVisibleState) {
        if (currentTab == TAB_GEOFENCES) {
            currentItem = item
            currentGroupItem = null
            currentGroupGeofenceItem = null
        } else {
            currentGroupGeofenceItem = item
            currentItem = null
            currentGroupItem = null
        }

        if (view == null) return
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Opened)

        if (item.isVisible) {
            view?.postDelayed(
                {
                    showOnMap(item)
                },
                100
            )
        }
    }

    /**
     * Unlike the single-item overload, nothing is stored when there is no view.
     */
    override fun itemSelected(item: GeoFencesGroupModel) {
        if (view == null) return
        hideDetails()
        currentItem = null
        currentGroupGeofenceItem = null
        currentGroupItem = item
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.State.Opened)

        if (item.isVisible) {
            view?.postDelayed(
                {
                    showOnMap(item)
                },
                100
            )
        }
    }

    /**
     * Clears only the single-geofence selection; currentDetails is kept.
     */
    override fun itemDeleted(item: GeoFenceWithVisibleState) {
        hideDetails()
        currentItem = null
    }

    /**
     * These values are pager page positions; onPageSelected and the load callbacks compare
     * currentTab against them.
     */
    companion object {
        const val TAB_GEOFENCES = 0
        const val TAB_GEOFENCES_GROUPS = 1
    }
}
