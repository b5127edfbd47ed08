/*
 * Shows the monitoring groups in a RecyclerView and sends row and menu actions either to the
 * presenter or to full-screen controllers opened through MainActivity. The presenter calls back
 * through ContractView: onGroupsLoaded fills the adapter, reports the search hint and may start
 * one of two promos. Flags set by showPromoForIcons and showPromoForMonitoringListSwipe are used
 * up when the list loads. The icons promo takes priority and holds the swipe promo back until its
 * close button is tapped. isSyncWithWeb attaches or detaches swipe-to-delete, and while sync is on
 * it also blocks the swipe promo.
 */
package com.jalberix.wialon.presentation.main.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerGroupsBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.groups.GroupsAdapter.OnClickListener
import com.jalberix.wialon.presentation.main.groups.GroupsContract.ContractView
import com.jalberix.wialon.presentation.main.groups.GroupsContract.Presenter
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.promo.PromoForMonitoringListSwipe
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import com.skydoves.balloon.showAlignBottom
import java.util.Locale

class GroupsController : BaseViewStateController<ContractView, Presenter, GroupsState>(), ContractView, FilterableController {

    private lateinit var binding: ControllerGroupsBinding

    /**
     * Set to true by showPromoForIcons and cleared by the icons promo's close button; while it is
     * true, onGroupsLoaded skips the swipe promo so the two promos never stack.
     */
    private var promoForEditIconsShown = false
    var controllerReadyListener: SearchHintReadyListener? = null
    /**
     * Stops fast repeated taps from opening UnitController more than once; update clears it only
     * while an activity is attached.
     */
    var clickProcessing = false

    private var showPromoForIcons = false
    private var showPromoForMonitoringListSwipe = false
    /**
     * Holds the last value passed to isSyncWithWeb; while it is true, swipe-to-delete is detached
     * and the swipe promo is suppressed.
     */
    private var syncWithWeb = false
    /**
     * When false, showProgressBar ignores every call, leaving both the progress bar and the empty
     * hint untouched.
     */
    var showProgress = true

    private val groupsAdapter = GroupsAdapter(object : OnClickListener {

        // Routes by view id; a single unit is wrapped in a one-element id array for the multi-unit
        // commands and share APIs.
        override fun onItemClick(item: UnitModel, id: Int) {
            when (id) {
                R.id.itemSendCommand -> (activity as MainActivity).showFullScreen(CommandsListController(longArrayOf(item.id)))
                R.id.itemShareLocation -> presenter.shareLocation(longArrayOf(item.id))
                R.id.itemNavigationApps -> presenter.openNavigateApp(item.position?.latitude, item.position?.longitude)
                R.id.itemMakeReport -> presenter.navigateToReports(item.id, null)
                R.id.itemEditUnit -> presenter.showUnitEditScreen(item)
                // Locale.US keeps the dot decimal separator, so 55.7558, 37.6173 becomes
                // "55.7558000, 37.6173000"; with no position, java.util.Formatter prints "null,
                // null".
                R.id.copyCoordinates -> presenter.copyCoordinates(
                    String.format(Locale.US, "%.7f, %.7f", item.position?.latitude, item.position?.longitude)
                )
                else -> {
                    // Any other id opens the unit's detail screen, guarded by clickProcessing.
                    if (clickProcessing) return
                    clickProcessing = true
                    (activity as MainActivity).showFullScreen(UnitController(item.id, item.name, item))
                }
            }
        }

        // Group-level menu: commands and sharing use every unit id of the group, while the report
        // is keyed by groupId alone.
        override fun onMenuItemClick(item: MenuItem, unitsIds: List<Long>, groupId: Long?) {
            if (item.itemId == R.id.itemSendCommand) (activity as MainActivity).showFullScreen(CommandsListController(unitsIds.toLongArray()))
            if (item.itemId == R.id.itemShareLocation) presenter.shareLocation(unitsIds.toLongArray())
            if (item.itemId == R.id.itemMakeReport) presenter.navigateToReports(null, groupId)
        }
    }).apply { setHasStableIds(true) }

    /**
     * lazy evaluates once on first access; if the view is null at that moment, the cached result
     * stays null from then on.
     */
    private val promoForMonitoringListSwipe by lazy {
        view?.let {
            PromoForMonitoringListSwipe(
                coroutineScope = (activity as AppCompatActivity).lifecycleScope,
                recyclerView = binding.recyclerView,
                itemViewId = R.id.layout
            )
        }
    }

    /**
     * Also evaluated once; null is cached if there is no activity at first access. The adapter
     * itself acts as the swipeable target.
     */
    private val swipeHelper by lazy {
        activity?.let {
            ItemTouchHelper(
                SwipeToDeleteCallback(
                    context = it,
                    swipeable = groupsAdapter,
                    colorRes = R.color.background_neutral,
                    iconRes = R.drawable.ic_delete_from_list
                )
            )
        }
    }

    override fun isVisible(isVisible: Boolean) {
        super<ContractView>.isVisible(isVisible)
    }

    override fun createPresenter(): GroupsPresenter {
        return component.groupsPresenter()
    }

    override fun createViewState(): GroupsState {
        return GroupsState()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // Passes whether the adapter currently holds no rows.
        presenter.loadGroupsItems(groupsAdapter.itemCount == 0)
    }

    override fun onNewViewStateInstance() {
        presenter.loadGroupsItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGroupsBinding.inflate(inflater, container, false)
        binding.recyclerView.let {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The cast above needs the default animator to still be a SimpleItemAnimator, so it
            // must run before the animator is removed.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = groupsAdapter
            // Removes the cap on recycled views of view type 0.
            it.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll-state change, including a drag starting, hides the soft keyboard.
                    hideKeyboard()
                }
            })
        }

        return binding.root
    }

    override fun onGroupsLoaded(groupsItems: List<GroupModel>) {
        // The empty hint is visible only when the loaded list is empty.
        setVisible(groupsItems.isEmpty(), binding.noGroupsHint)
        // The adapter receives the presenter reference again on every load.
        groupsAdapter.groupsPresenter = presenter
        groupsAdapter.setData(groupsItems)
        binding.recyclerView.invalidate()
        // The argument 0 is ignored, because getSearchHint does not read it.
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
        showPromoForDriverNamesView()
        if (!promoForEditIconsShown) showPromoForMonitoringListSwipeView(groupsItems.size)
    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, binding.progressBar)
            if (show) binding.noGroupsHint.gone()
        }
    }

    override fun showNavigationApps(latitude: Double, longitude: Double) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, 0)
    }

    override fun update(isActive: Boolean) {
        // Re-enables unit clicks once the controller is updated, for example after returning from
        // a UnitController.
        if (activity != null) clickProcessing = false
        // Only an active update reloads the list and asks the presenter for the sync state.
        if (isActive) {
            presenter.loadGroupsItems(true)
            presenter.isSyncWithWeb()
        }
    }

    override fun filter(query: String) {
        groupsAdapter.filter.filter(query)
        // Analytics fire whenever the query is exactly one character long, including after
        // deleting back down to one character.
        if (query.length == 1) presenter.postSearchAnalytics()
    }

    override fun getSearchHint(value: Int): String? {
        return activity?.getString(R.string.search_among_groups)
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        controllerReadyListener = searchHintReadyListener
    }

    override fun showPromoForIcons() {
        showPromoForIcons = true
        promoForEditIconsShown = true
    }

    private fun showPromoForDriverNamesView() {
        val activity = activity
        val view = view
        if (activity != null && view != null && showPromoForIcons) {
            // The flag is cleared first, so each showPromoForIcons request shows the balloon at
            // most once.
            showPromoForIcons = false

            // Inflated with a null root, so the layout gets no parent layout params.
            val promoView = LayoutInflater.from(activity).inflate(R.layout.layout_promo, null)
            // The balloon is full width, with no arrow and a dark overlay, and it ignores outside
            // and overlay touches, so only the close button dismisses it.
            val balloon = Balloon.Builder(activity)
                .setLayout(promoView)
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

            balloon.apply {
                // On close, the presenter is told to hide this promo and the balloon is dismissed.
                // The swipe promo is then tried with the adapter's current item count.
                promoView.findViewById<ImageView>(R.id.close)?.setOnClickListener {
                    presenter.hidePromoForIcons()
                    dismiss()
                    showPromoForMonitoringListSwipeView(groupsAdapter.itemCount)
                    promoForEditIconsShown = false
                }
                val message: TextView? = promoView.findViewById(R.id.message)
                val text = "${getString(R.string.promo_icons_on_main)}\n"
                message?.setText(text)
            }

            // The balloon is anchored below the controller root view.
            binding.controller.showAlignBottom(balloon)
        }
    }

    override fun showPromoForMonitoringListSwipe() {
        if (view == null) return
        showPromoForMonitoringListSwipe = true
        // The scroll disabler is shown at once, so the list cannot be touched until
        // showPromoForMonitoringListSwipeView runs.
        binding.scrollDisabler.visible()
    }

    private fun showPromoForMonitoringListSwipeView(itemCount: Int) {
        if (view == null) return
        // Needs more than 3 items and sync turned off: 4 groups show the promo, 3 do not.
        if (showPromoForMonitoringListSwipe && itemCount > 3 && !syncWithWeb) {
            binding.scrollDisabler.visible()
            presenter.hidePromoForMonitoringListSwipe()
            // The flag is cleared before showing, so the promo runs once per request; the disabler
            // is hidden when the promo's callback fires.
            showPromoForMonitoringListSwipe = false
            promoForMonitoringListSwipe?.show {
                binding.scrollDisabler.gone()
            }
        } else {
            // Hides the disabler, releasing the block set by showPromoForMonitoringListSwipe when
            // no promo is shown.
            binding.scrollDisabler.gone()
        }
    }

    override fun isSyncWithWeb(syncWithWeb: Boolean) {
        if (view == null) return
        this.syncWithWeb = syncWithWeb
        if (syncWithWeb) {
            // Attaching to null detaches the helper, which turns swipe-to-delete off.
            swipeHelper?.attachToRecyclerView(null)
        } else {
            swipeHelper?.attachToRecyclerView(binding.recyclerView)
        }
    }
}
