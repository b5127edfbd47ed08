/*
 * Builds a dashboard screen with two lists: up to three geofences, each with its unit count, and a
 * two-column grid of unit-status cards. onCreateView inflates the binding, fills both adapters
 * with placeholder rows and attaches them to their recyclers. The presenter then pushes real data
 * through showZonesWithUnits, showUnitsStatuses and showNoZones, each of which replaces an
 * adapter's whole list. Row clicks and the geofence "see all" button report back to the presenter.
 * When a view state is restored, the recyclers are re-attached to the same adapter instances and
 * the presenter is asked to load again.
 */
package com.jalberix.wialon.presentation.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDashboardNewBinding
import com.jalberix.wialon.databinding.ItemDashboardCardBinding
import com.jalberix.wialon.databinding.ItemDashboardGeofenceBinding
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.visible

class DashboardController :
        BaseViewStateController<DashboardContract.ContractView,
                DashboardContract.Presenter,
                DashboardState>(), DashboardContract.ContractView {

    private lateinit var binding: ControllerDashboardNewBinding

    override fun createPresenter(): DashboardContract.Presenter = component.dashboardPresenter()

    /**
     * Each attach counts as the screen becoming visible, so tracking is sent on every attach.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        isVisible(true)
    }

    /**
     * Only a true value triggers tracking; false is ignored.
     */
    override fun isVisible(isVisible: Boolean) {
        if (isVisible) presenter.trackScreen()
    }

    /**
     * The adapters are fields rather than view-bound objects, so they survive view recreation and
     * are reattached by initRecyclers.
     */
    private var geoFencesAdapter: GeoFencesAdapter? = null
    private var statesAdapter: StatesAdapter? = null
    /**
     * Created once so the same instance can be removed before it is added; adding a fresh
     * decoration on each setup would stack the 12dp spacing.
     */
    private val itemDecoration = GridSpacingItemDecoration(
        spanCount = 2,
        spacing = dpToPx(12f),
        includeEdge = false
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerDashboardNewBinding.inflate(inflater, container, false)
        // The skeletons must exist before the recyclers are set up below, because the adapter
        // fields are still null until these calls.
        initGeoFencesSkeleton()
        initStatesSkeleton()
        binding.geofencesRecycler.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = geoFencesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
        }
        binding.dashboardItemsRecycler.let {
            it.layoutManager = GridLayoutManager(activity, 2)
            it.adapter = statesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
            // Removing first keeps the decoration from being added twice to the same recycler.
            it.removeItemDecoration(itemDecoration)
            it.addItemDecoration(itemDecoration)
        }
        return binding.root
    }

    override fun toggleLoader(show: Boolean) {
    }

    override fun hideZonesShimmer() {
        // Skips the call when no view is attached, so a late presenter callback does not touch a
        // binding whose layout is gone.
        if (view == null) return
        binding.shimmerViewContainerFences.hideShimmer()
    }

    override fun hideStatusShimmer() {
        if (view == null) return
        binding.shimmerViewContainer.hideShimmer()
    }

    private fun initGeoFencesSkeleton() {
        geoFencesAdapter = GeoFencesAdapter().also {
            // Six placeholders are offered, but GeoFencesAdapter.setData keeps only the first
            // three. Their unit lists are empty, so bind stops after showing the stubs.
            it.setData(List(6) { GeoFenceWithVisibleState.emptyInstance to mutableListOf() })
        }
    }

    private fun initStatesSkeleton() {
        statesAdapter = StatesAdapter().also {
            // Eight null-status placeholders fill four rows of the two-column grid. Bind returns
            // at once for a null status, so these cards keep their inflated look.
            it.setData(List<Pair<UnitStatus?, List<UnitModel>>>(8) { null to listOf() })
        }
    }

    override fun showZonesWithUnits(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        if (view == null) return
        // The listener captures the full zones list, not the three rows the adapter keeps, so "see
        // all" hands every zone to the presenter.
        binding.geofencesButton.setOnClickListener {
            presenter.onGeoFenceSeeAllClicked(zones)
        }
        geoFencesAdapter?.setData(zones)
    }

    override fun showUnitsStatuses(states: List<Pair<UnitStatus?, List<UnitModel>>>) {
        statesAdapter?.setData(states)
    }

    override fun showNoZones() {
        geoFencesAdapter?.setData(emptyList())
    }

    override fun onNewViewStateInstance() = presenter.onNewViewStateCreated()

    override fun update(isActive: Boolean) {
        presenter.onControllerUpdate(isActive)
    }

    private fun initRecyclers() {
        if (view == null) return
        binding.geofencesRecycler.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = geoFencesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
        }
        binding.dashboardItemsRecycler.let {
            it.layoutManager = GridLayoutManager(activity, 2)
            it.adapter = statesAdapter
            ViewCompat.setNestedScrollingEnabled(it, false)
            it.removeItemDecoration(itemDecoration)
            it.addItemDecoration(itemDecoration)
        }
    }

    /**
     * The recyclers are rebound and data is requested again whether or not the instance state was
     * retained.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        initRecyclers()
        presenter.onNewViewStateCreated()
    }

    override fun createViewState() = DashboardState()

    inner class StatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Each Pair is a status and the units in it; the unit count shown on the card is the size
        // of the second element.
        private val items = mutableListOf<Pair<UnitStatus?, List<UnitModel>>>()

        // Replaces the whole list and rebinds every row. The caller's list is copied into this
        // adapter's own list.
        fun setData(items: List<Pair<UnitStatus?, List<UnitModel>>>) {
            this.items.clear()
            this.items.addAll(items)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemDashboardCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                holder.bind(items[position])
            }
        }

        inner class ViewHolder(
            private val itemBinding: ItemDashboardCardBinding,
        ) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Set only after the null-status check passes, so it stays uninitialised for
             * placeholder rows.
             */
            lateinit var item: Pair<UnitStatus?, List<UnitModel>>

            fun bind(item: Pair<UnitStatus?, List<UnitModel>>) {
                if (item.first == null) return
                this.item = item
                itemBinding.apply {

                    // Holders are recycled, so the key icons are hidden on every bind and shown
                    // again only for STATIONARY_IGNITION_ON.
                    keyIcon.gone()
                    keyIconWhiteCircle.gone()

                    var title = ""
                    // These defaults (stationary icon, critical colour) are what STATIONARY and
                    // STATIONARY_IGNITION_ON end up using, because those branches set only the
                    // title.
                    var iconId = R.drawable.ic_stationary
                    var titleColorId = R.color.text_critical
                    when (item.first) {
                        UnitStatus.ONLINE -> {
                            title = root.context.getString(R.string.online)
                            iconId = R.drawable.ic_online
                            titleColorId = R.color.text_success
                        }

                        UnitStatus.OFFLINE -> {
                            title = root.context.getString(R.string.offline)
                            iconId = R.drawable.ic_offline
                            titleColorId = R.color.text_secondary
                        }


                        UnitStatus.NO_MESSAGES -> {
                            title = root.context.getString(R.string.dashboard_no_messages)
                            iconId = R.drawable.ic_no_message
                            titleColorId = R.color.text_secondary
                        }

                        UnitStatus.NO_CURRENT_DATA -> {
                            title = root.context.getString(R.string.dashboard_no_actual_state)
                            iconId = R.drawable.ic_no_actual
                            titleColorId = R.color.text_secondary

                        }

                        UnitStatus.DATA_DETERMINED_BY_LBS -> {
                            title = root.context.getString(R.string.dashboard_lbs_detected_data)
                            titleColorId = R.color.text_warning
                            iconId = R.drawable.ic_lbs
                        }

                        UnitStatus.STATIONARY_IGNITION_ON -> {
                            title = root.context.getString(R.string.dashboard_stationary_ignition_on)
                            keyIcon.visible()
                            keyIconWhiteCircle.visible()
                        }

                        UnitStatus.MOVING -> {
                            title = root.context.getString(R.string.dashboard_moving)
                            iconId = R.drawable.ic_moving
                            titleColorId = R.color.text_success
                        }

                        UnitStatus.STATIONARY -> {
                            title = root.context.getString(R.string.dashboard_stationary)
                        }

                        else -> {
                            title = ""
                            iconId = 0
                            titleColorId = 0
                        }
                    }
                    var cardTitleString = ""
                    title.split(" ").take(2).forEach {
                        cardTitleString += " $it"
                    }

                    // Spread the title over two lines of the card
                    val splitTitle = title.split(" ")
                    // Worked cases: "ab cd" becomes "ab\ncd"; "ab cdef gh" becomes "ab cdef\ngh"
                    // because the second word is longer than 2 characters; "ab of gh" stays on one
                    // line because "of" is only 2 characters; a single word is left unchanged.
                    cardTitle.text = when {
                        splitTitle.size == 2 -> {
                            "${(splitTitle[0])}\n${(splitTitle[1])}"
                        }

                        splitTitle.size > 2 -> {
                            if (splitTitle[1].length > 2) {
                                "${(splitTitle[0])} ${(splitTitle[1])}\n${
                                    (splitTitle.drop(2).joinToString(" "))
                                }"
                            } else {
                                title
                            }
                        }

                        else -> title
                    }
                    cardTitle.setTextColor(ContextCompat.getColor(root.context, titleColorId))
                    // The stubs are hidden only here, after real data is bound, so placeholder
                    // cards keep them.
                    cardTitleStub.gone()
                    // The count is formatted for the current locale rather than with a plain
                    // toString.
                    unitsCount.text = item.second.size.toStringWithLocale()
                    unitsCountStub.gone()
                    cardIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            iconId
                        )
                    )

                    // Reassigned on each bind, so a recycled card always reports the pair it
                    // currently shows.
                    root.setOnClickListener {
                        presenter.onStateItemClicked(item)
                    }

                }
            }
        }
    }

    inner class GeoFencesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = mutableListOf<Pair<GeoFenceWithVisibleState, List<UnitModel>>>()

        /**
         * At most three geofences are kept. For example, a list of 5 shows the first 3, and an
         * empty list clears the section.
         */
        fun setData(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
            this.items.clear()
            this.items.addAll(items.take(3))
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val binding = ItemDashboardGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) holder.bind(items[position])
        }

        inner class ViewHolder(
            private val itemBinder: ItemDashboardGeofenceBinding,
        ) : RecyclerView.ViewHolder(itemBinder.root) {

            lateinit var item: Pair<GeoFenceWithVisibleState, List<UnitModel>>

            /**
             * Starts by resetting the row to its placeholder look, because a recycled holder may
             * still show a previous geofence.
             */
            fun bind(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
                itemBinder.titleStub.visible()
                itemBinder.unitsInGeoFenceCountStub.visible()
                itemBinder.unitIconImageView.background =
                    itemBinder.root.context.getDrawable(R.drawable.gray_circle)
                itemBinder.geoFenceMoreButton.gone()
                // A click listener is set only for a nonzero id.
                if (item.first.id != 0L) {
                    itemBinder.root.setOnClickListener {
                        presenter.onGeoFenceClicked(item)
                    }
                }
                // With no units the row keeps the placeholder look, and the item field is not set.
                if (item.second.isEmpty()) return
                this.item = item
                itemBinder.apply {
                    // With an icon URL, the image is loaded at the default list-item size, falling
                    // back to the type-based drawable. Without a URL, only the type-based drawable
                    // is used.
                    item.first.icon?.let {
                        unitIconImageView.setUrlWithDefaultDrawable(
                            iconUrl = it,
                            defaultDrawable = item.first.drawableResByType,
                            imagePxSize = root.context.getDimenPx(R.dimen.default_list_item_image_size)
                        )
                    } ?: let {
                        unitIconImageView.setImageDrawable(
                            itemBinder.root.context.getDrawable(
                                item.first.drawableResByType
                            )
                        )
                    }

                    titleTextView.text = item.first.name
                    unitsCountTextView.text = item.second.size.toStringWithLocale()
                    titleStub.gone()
                    unitsInGeoFenceCountStub.gone()
                    unitIconImageView.background =
                        itemBinder.root.context.getDrawable(R.drawable.unit_icon_circle_background)
                    geoFenceMoreButton.visible()
                    // The comparison uses Pair equality, not identity, so an earlier row that
                    // equals the last one also loses its divider. items is non-empty here because
                    // binding only happens for existing positions.
                    if (item == items.last()) {
                        geofenceDivider.gone()
                    } else {
                        geofenceDivider.visible()
                    }
                }
            }
        }
    }
}
