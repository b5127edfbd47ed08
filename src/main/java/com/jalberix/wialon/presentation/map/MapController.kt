/*
 * Hosts the map screen: a child map controller sits in a nested router, and a searchable list of
 * units sits beside it. Presenter callbacks replace the stored `units` list and rebuild markers
 * from it. Marker, cluster and list taps all end in `presenter.goToInfoMap`, passing the stored
 * model whose id matches. `update(true)` runs for both new and restored view state; it clears the
 * search, arms one-time centering and resubscribes to unit updates, so the next `onUnitsLoaded`
 * centers the camera. Tapping a cluster reserves bottom map padding and pushes a
 * `ClusterController` whose selection comes back through `unitSelected`.
 */
package com.jalberix.wialon.presentation.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerMapBinding
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.views.SearchView

class MapController : BaseViewStateController<MapContract.ContractView, MapContract.Presenter, MapState>(),
    MapContract.ContractView,
    OnMarkerClickListener, OnMapClickListener,
    OnMapReadyListener, ClusterController.ClusterListener {

    private lateinit var binding: ControllerMapBinding
    private lateinit var childRouter: Router
    lateinit var baseMapController: BaseMapController

    /**
     * Latest units from the presenter, kept only to look up a model by id on taps; a tap on an id
     * that is not here passes null to the presenter.
     */
    private val units = mutableListOf<UnitModel>()
    private lateinit var unitsAdapter: SearchUnitsOnMapAdapter

    override fun createPresenter(): MapContract.Presenter = component.mapPresenter
    override fun createViewState(): MapState = MapState()

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        update(true)
    }

    override fun onNewViewStateInstance() {
        update(true)
    }

    override fun showUserList(users: List<UnitModel>) {
        unitsAdapter.setUnitData(users)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        isVisible(true)
    }

    override fun isVisible(isVisible: Boolean) {
        if (isVisible) {
            presenter.trackScreen()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerMapBinding.inflate(inflater, container, false)

        // With `setPopsLastView(false)` the map root stays on the child backstack when back is
        // pressed.
        childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)

        // After view recreation the child router still holds the map controller, so it is fetched
        // by the same tag instead of creating a second one; the listeners below are reassigned in
        // both branches.
        if (!childRouter.hasRootController()) {
            baseMapController = BaseMapController(false)
            childRouter.setRoot(RouterTransaction.with(baseMapController).tag("MAP"))
        } else {
            baseMapController = childRouter.getControllerWithTag("MAP") as BaseMapController
        }

        childRouter.rebindIfNeeded()

        baseMapController.onMarkerClickListener = this
        baseMapController.onMapClickListener = this
        baseMapController.onMapReadyListener = this

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) = unitsAdapter.filter.filter(query)
        })

        unitsAdapter = SearchUnitsOnMapAdapter(object : OnItemClickListener<ContentVisibilityItem> {
            override fun onItemClick(item: ContentVisibilityItem, v: View, position: Int) {
                presenter.goToInfoMap(item.id, item.name, units.firstOrNull { it.id == item.id })
            }
        })
        binding.unitsRecyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
            // Every scroll state change hides the keyboard, whether the list is dragged, settling
            // or going idle.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboard()
                }
            })
        }

        return binding.root
    }

    override fun onLocationLoaded(location: Location) {
        Toast.makeText(activity, "${location.latitude} ${location.longitude} ", Toast.LENGTH_LONG).show()
    }


    override fun onDestroyView(view: View) {
        // The adapter is a field that outlives the view, so it is detached here from the
        // RecyclerView that is being destroyed.
        binding.unitsRecyclerView.adapter = null
        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        // Back first clears a non-empty search and consumes the event; only an empty search, or no
        // view, falls through to the default handling.
        if (view != null && binding.searchView.getText().isNotEmpty()) {
            hideKeyboard()
            binding.searchView.clear()
            return true
        }

        return super.handleBack()
    }

    override fun onMapClick() {
        // Zero padding undoes the bottom padding reserved while a cluster list was shown.
        baseMapController.setMapPadding(0, 0, 0, 0)
        baseMapController.mapEnable = true
        hideKeyboard()

        if (view != null) {
            binding.searchView.clear()
        }
    }

    override fun onMapReady() {
        baseMapController.mapEnable = true
        baseMapController.setMapPadding(0, 0, 0, 0)
        baseMapController.showNavButton = true

        presenter.onMapReady()
    }

    /**
     * Set on every active update and cleared by the first `onUnitsLoaded` after it, so only that
     * load moves the camera and later loads leave it where the user put it.
     */
    private var needCenter = true
    override fun update(isActive: Boolean) {
        // The update is forwarded to the top child controller before the early return below, so it
        // also arrives when `isActive` is false.
        if (!childRouter.backstack.isEmpty()) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                (childRouter.backstack.last().controller as BaseMvpView).update(isActive)
            }
        }

        if (activity == null || !isActive) {
            return
        }

        needCenter = true

        if (view != null) binding.searchView.clear()
        presenter.subscriberUnitUpdate()
    }

    override fun reloadGeoFences() {
        baseMapController.updateGeoFencesLayer()
    }

    override fun onMarkerClick(data: Any?) {
        if (view == null) return

        // While search has focus, a marker tap only acts like a map tap: it closes the keyboard
        // and clears the query without opening anything.
        if (binding.searchView.hasFocus()) {
            onMapClick()
            return
        }

        if (data is Cluster<*>) {
            val infoWindows = data.items
                .map { SimpleUnitModel(it.id, it.name, it.iconUrl) }

            val resources = resources!!
            val timerButtonHeight = resources.getDimension(R.dimen.default_list_item_height)
            val viewHeight = view!!.height
            val minVisibleMapHeight = resources.getDimension(R.dimen.min_visible_map_height)

            // Example: view 1000px, minimum map 300px, item height 100px gives availableSpace 700
            // and visibleItemsCount 7.0. With 3 items it shrinks by 4 × 100 to 300, the height of
            // the list. With 10 items it stays 700.
            var availableSpace = viewHeight - minVisibleMapHeight.toInt()
            var visibleItemsCount = availableSpace / timerButtonHeight

            // Shrink the bottom padding when the cluster list doesn't fill the available space
            if (visibleItemsCount > data.items.size) {
                availableSpace -= ((visibleItemsCount - data.items.size) * timerButtonHeight).toInt()
            }

            baseMapController.setMapPadding(0, 0, 0, availableSpace)
            // The camera centers on the cluster's first item, which is cast to `UnitMarker`.
            baseMapController.centerOnUnitMarker(data.items[0] as UnitMarker, false)

            // The list order comes only from comparing names, not from the cluster's own item
            // order.
            val sortedInfoWindows = infoWindows.sortedWith(Comparator { o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name) })

            // Pushed on the parent router rather than `childRouter`, so it covers this whole
            // controller; `this` is passed as the listener that receives `unitSelected`.
            router.pushController(
                RouterTransaction.with(ClusterController(sortedInfoWindows.toTypedArray(), this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )

        } else if (data is UnitMarker) {
            val infoWindow = data

            presenter.goToInfoMap(infoWindow.id, infoWindow.name, units.firstOrNull { it.id == infoWindow.id })
        }
    }

    /**
     * The padding is reset even when the id is null, and in that case nothing else happens.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        baseMapController.setMapPadding(0, 0, 0, 0)

        unitId?.let { presenter.goToInfoMap(it, unitName, units.firstOrNull { it.id == unitId }) }
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)

        val markers: MutableList<UnitMarker> = mutableListOf()

        // `createUnitMarker` can return null; such units stay in `units` and in the list but get
        // no marker.
        units.forEach {
            val marker = baseMapController.createUnitMarker(it)
            marker?.let { markers.add(it) }
        }

        baseMapController.addUnitMarkers(markers)

        // Centering only uses markers that were actually created, so units without a marker do not
        // affect the framing.
        if (needCenter) {
            baseMapController.centerOnUnitMarkers(markers)
            needCenter = false
        }

        showUserList(units)
    }

    /**
     * Unlike `onUnitsLoaded`, this neither recenters nor refreshes the search list, so the list
     * keeps the data from the last full load.
     */
    override fun onUpdateUnits(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)

        val markers: MutableList<UnitMarker> = mutableListOf()
        units.forEach {
            val marker = baseMapController.createUnitMarker(it)
            marker?.let { markers.add(it) }
        }

        baseMapController.updateUnitMarkers(markers)
    }
}
