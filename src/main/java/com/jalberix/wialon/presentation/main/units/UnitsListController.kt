/*
 * Shows the user's units in a RecyclerView, lets them search it and act on each unit, and
 * sequences two onboarding promos over it. The presenter loads units through loadUnits, and
 * onUnitsLoaded feeds the adapter, stores a capped copy in the view state and refreshes the search
 * hint. Row actions are routed by id through one click listener to the presenter or to a pushed
 * controller. The presenter first arms the edit-icons promo, which is built immediately but shown
 * on the next load, and dismissing it can then show the swipe promo. Swipe-to-delete is enabled
 * only after isSyncWithWeb reports false.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerUnitsBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.support.common.showYesNoDialog
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.promo.PromoForMonitoringListSwipe
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.views.PromoView
import com.jalberix.wialon.presentation.support.visible
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.skydoves.balloon.showAlignBottom
import java.util.Locale

class UnitsListController :
    BaseViewStateController<UnitsListContract.ContractView, UnitsListContract.Presenter, UnitsListState>(),
    UnitsListContract.ContractView,
    FilterableController {

    private lateinit var binding: ControllerUnitsBinding
    lateinit var unitsAdapter: UnitsListAdapter
    /**
     * Gates showProgressBar: while false, progress calls leave both the progress bar and the empty
     * hint untouched.
     */
    var showProgress = true
    /**
     * Set by isSyncWithWeb; while true, the swipe promo is held back and swiping is turned off.
     */
    private var syncWithWeb = false

    /**
     * Armed by showPromoForEditIcons and consumed by the next showPromoForEditIconsView, so the
     * balloon appears only after units have loaded.
     */
    private var showPromoForEditIcons = false
    /**
     * True from arming until the balloon's close callback runs; while true, onUnitsLoaded skips
     * the swipe promo so the two never overlap.
     */
    private var promoForEditIconsShown = false
    var promoForUnit: Balloon? = null

    var promoForScreen: Balloon? = null
    private var showPromoForMonitoringListSwipe = false
    /**
     * Kotlin lazy computes this once, so if the first access happens with no view, null is cached
     * and the swipe promo never appears for this controller.
     */
    private val promoForMonitoringListSwipe: PromoForMonitoringListSwipe? by lazy {
        if (view == null) return@lazy null
        PromoForMonitoringListSwipe(
            (activity as AppCompatActivity).lifecycleScope,
            binding.unitsRecyclerView, R.id.unitRootView
        )
    }

    /**
     * Built for each new view so it uses that view's adapter. Null until a view is created with
     * an activity attached, so attach and detach calls are skipped then.
     */
    private var swipeHelper: ItemTouchHelper? = null
    /**
     * Blocks repeated row taps from opening unit info twice; update resets it whenever an activity
     * is attached.
     */
    var clickProcessing = false

    var controllerReadyListener: SearchHintReadyListener? = null

    override fun isVisible(visible: Boolean) {
        super.isVisible(visible)
    }

    override fun createPresenter(): UnitsListContract.Presenter {
        return component.unitsListPresenter() as UnitsListContract.Presenter
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // A spinner appears only when the adapter is still empty, so a restored list refreshes
        // without flashing progress.
        presenter.loadUnits(showProgress = unitsAdapter.itemCount == 0)
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun createViewState() = UnitsListState()

    /**
     * Called on every visibility change; only activation reloads units and asks the presenter for
     * the web-sync state.
     */
    override fun update(isActive: Boolean) {
        if (activity != null) {
            clickProcessing = false
        }
        if (isActive) {
            controllerReadyListener?.onSearchHintReady(getSearchHint(0))
            presenter.loadUnits(showProgress = true)
            presenter.isSyncWithWeb()
        }
    }

    /**
     * Yes adds the pending new units and No clears them; without an activity, no dialog is shown
     * and neither runs.
     */
    override fun newUnitsAvailable() {
        activity?.let {
            showYesNoDialog(it, "Add new units?",
                onYes = {
                    presenter.addNewUnits()
                },
                onNo = {
                    presenter.clearNewUnits()
                })
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    override fun onNewViewStateInstance() {
        presenter.loadUnits()
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    /**
     * For 40 units, the empty hint hides, the adapter gets all 40, the view state keeps the first
     * 15 and the hint carries the count 40.
     */
    override fun onUnitsLoaded(units: List<UnitModel>) {
        setVisible(units.isEmpty(), binding.noUnitsHint)
        unitsAdapter.unitListPresenter = presenter
        unitsAdapter.update(units)
        binding.unitsRecyclerView.invalidate()
        // subList returns a view over the caller's list, so it is copied before being stored in
        // the view state.
        viewState?.setUnits(ArrayList(units.subList(0, if (units.size > 15) 15 else units.size)))
        controllerReadyListener?.onSearchHintReady(getSearchHint(units.size))
        showPromoForEditIconsView()
        if (!promoForEditIconsShown) showPromoForMonitoringListSwipeView(units.size)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        binding = ControllerUnitsBinding.inflate(inflater, container, false)
        unitsAdapter = UnitsListAdapter(activity as MainActivity, binding.unitsRecyclerView,
            object : OnItemClickListener<UnitModel> {
                override fun onItemClick(item: UnitModel, v: View, position: Int) {
                    // The position argument is compared with action ids, so each case is an action
                    // chosen from the row; any other value is treated as a tap on the row itself.
                    when (position) {
                        R.id.itemMakeReport -> {
                            presenter.navigateToReports(listOf(item.id, null))
                        }
                        R.id.itemSendCommand -> (activity!! as MainActivity).showFullScreen(
                            CommandsListController(longArrayOf(item.id))
                        )
                        // Locale.US keeps a dot as the decimal separator; latitude 53.9 and
                        // longitude 27.56 give "53.9000000, 27.5600000", and a missing position
                        // prints "null".
                        R.id.copyCoordinates -> {
                            presenter.copyCoordinates(
                                String.format(
                                    Locale.US,
                                    "%.7f, %.7f",
                                    item.position?.latitude,
                                    item.position?.longitude
                                )
                            )
                        }
                        R.id.itemShareLocation ->
                            presenter.shareLocation(longArrayOf(item.id))
                        R.id.itemNavigationApps ->
                            presenter.openNavigateApp(item.position?.latitude,
                                item.position?.longitude)
                        R.id.itemEditUnit -> presenter.showUnitEditScreen(item)
                        else -> {
                            if (clickProcessing) {
                                return
                            } else {
                                clickProcessing = true
                                presenter.goToUnitInfo(item.id, item.name, item)
                            }
                        }
                    }
                }
            }, this)
        // This must come before the adapter is attached below, because RecyclerView rejects
        // changing stable ids once the adapter has observers.
        unitsAdapter.setHasStableIds(true)
        // Built here but not attached; isSyncWithWeb attaches or detaches it.
        swipeHelper = activity?.let {
            ItemTouchHelper(
                SwipeToDeleteCallback(
                    it, unitsAdapter,
                    R.color.background_neutral, R.drawable.ic_delete_from_list,
                )
            )
        }
        binding.unitsRecyclerView.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = unitsAdapter
            setHasFixedSize(true)
            // Item views of view type 0 are never dropped from the pool.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The keyboard is hidden on every scroll state change, including when a drag
                    // starts.
                    hideKeyboard()
                }
            })
        }
        return binding.root
    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, binding.progressBar)
            if (show) binding.noUnitsHint.gone()
        }
    }

    override fun filter(query: String) {
        unitsAdapter.filter.filter(query)
        // Analytics fire whenever the query is exactly one character long, so typing a word posts
        // once and deleting back to one character posts again.
        if (query.length == 1) {
            presenter.postSearchAnalytics()
        }
    }

    /**
     * Plain let rather than ?.let, so a missing activity passes null through and the second block
     * returns null.
     */
    override fun getSearchHint(unitsSize: Int): String? {
        return activity?.let {
            String.format(it.resources.getString(R.string.search_among_units), unitsSize)
        }.let {
            // an empty list shows the hint without the count
            if (it != null && unitsSize == 0) it.replace("0", "") else it
        }
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        this.controllerReadyListener = searchHintReadyListener
    }

    /**
     * Builds the balloon without showing it; the close callback dismisses it, offers the swipe
     * promo with the current item count and clears the shown flag.
     */
    override fun showPromoForEditIcons() {
        if (view == null) return
        activity?.let { activity ->
            showPromoForEditIcons = true
            promoForEditIconsShown = true
            // The scroll disabler stays visible until the edit-icons promo is shown or the swipe
            // promo finishes.
            binding.scrollDisabler.visible()
            val layout = PromoView(
                getString(R.string.promo_icons_on_main) + "\n",
                activity,
            )
            {
                promoForScreen?.dismiss()
                showPromoForMonitoringListSwipeView(unitsAdapter.itemCount)
                promoForEditIconsShown = false
            }
            promoForScreen = Balloon.Builder(activity)
                .setLayout(layout)
                .setWidthRatio(1f)
                .setMarginLeft(activity.resources.getDimension(R.dimen.margin_small).toInt())
                .setMarginRight(activity.resources.getDimension(R.dimen.margin_small).toInt())
                .setHeight(BalloonSizeSpec.WRAP)
                .setIsVisibleArrow(false)
                .setIsVisibleOverlay(true)
                .setOverlayColor(ContextCompat.getColor(activity, R.color.overlay_default_dark))
                .setOverlayShape(BalloonOverlayEmpty)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenOverlayClicked(false)
                .build()
        }
    }

    private fun showPromoForEditIconsView() {
        if (view == null) return

        if (showPromoForEditIcons) {
            // The balloon is anchored below the controller root; if showPromoForEditIcons never
            // built it, only the flag reset and presenter call take effect.
            promoForScreen?.let { binding.controller.showAlignBottom(it) }
            presenter.hidePromoForIcons()
            showPromoForEditIcons = false
            binding.scrollDisabler.gone()
        }
    }

    override fun showPromoForMonitoringListSwipe() {
        if (view == null) return
        showPromoForMonitoringListSwipe = true
        binding.scrollDisabler.visible()
    }

    private fun showPromoForMonitoringListSwipeView(itemsCount: Int) {
        if (view == null) return
        // Needs the flag armed, more than three items and no web sync: 4 units show the promo, but
        // 3 units or an active sync hide the disabler instead.
        if (showPromoForMonitoringListSwipe && itemsCount > 3 && !syncWithWeb) {
            binding.scrollDisabler.visible()
            presenter.hidePromoForMonitoringListSwipe()
            showPromoForMonitoringListSwipe = false
            // Flag and presenter are updated before showing, so a later load does not repeat the
            // promo; its finish callback hides the disabler.
            promoForMonitoringListSwipe?.show { binding.scrollDisabler.gone() }
        } else binding.scrollDisabler.gone()
    }

    override fun isSyncWithWeb(syncWithWeb: Boolean) {
        if (view == null) return
        this.syncWithWeb = syncWithWeb
        if (syncWithWeb) {
            // Attaching to null removes the helper's touch handling, so rows cannot be swiped away
            // while syncing with web.
            swipeHelper?.attachToRecyclerView(null)
        } else {
            swipeHelper?.attachToRecyclerView(binding.unitsRecyclerView)
        }
    }
}
