/*
 * Shows a list of report items of one kind (units, groups, geofences or geofence groups), lets the
 * user filter it by text and pick one, then hands the picked item back to the controller that
 * opened it. The selection, template and kind are written into the args bundle so the Bundle
 * constructor can rebuild the same screen after recreation. Loading goes through the presenter:
 * both view-state callbacks show the progress bar and request items, and the presenter answers
 * with onItemsLoaded or onFailure. The inner adapter binds rows, marks the current selection and,
 * on a tap, notifies the target and pops this controller.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.presentation.model.ItemModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerReportsItemsBinding
import com.jalberix.wialon.databinding.ItemReportObjectBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.support.visible

class ItemsController<T> : BaseViewStateController<ItemsContract.ContractView, ItemsContract.Presenter, ItemsState>,
        ItemsContract.ContractView
        where T : Controller, T : ItemsController.ItemsListener {

    private lateinit var binding: ControllerReportsItemsBinding
    // Kept as the enum name rather than the enum so it fits in the args bundle; onCreateView turns
    // it back with valueOf, which throws on a name that matches no constant.
    private var itemType: String = ItemType.UNITS.name
    private val itemsAdapter = ItemsAdapter()
    private var selectedItem: ItemModel? = null
    private var selectedTemplate: TemplateModel? = null

    interface ItemsListener {

        fun itemChanged(currentItem: ItemModel)
    }

    // Used on restore; the keys must match those written by the other constructor, and a missing
    // itemType falls back to UNITS.
    constructor(args: Bundle) : super(args) {
        selectedItem = args.getParcelable("selectedItemModel")
        selectedTemplate = args.getParcelable("selectedTemplate")
        itemType = args.getString("itemType", ItemType.UNITS.name)
    }

    // Writes the same values into args so the Bundle constructor can rebuild them; the kind comes
    // from the template, so a null template or a null template kind gives UNITS.
    constructor(selectedItem: ItemModel?, selectedTemplate: TemplateModel?, listener: T) : super() {
        this.selectedItem = selectedItem
        this.selectedTemplate = selectedTemplate
        this.itemType = selectedTemplate?.itemType?.name ?: ItemType.UNITS.name

        args.putParcelable("selectedItemModel", selectedItem)
        args.putParcelable("selectedTemplate", selectedTemplate)
        args.putString("itemType", itemType)

        // The listener is kept as targetController rather than in a field, so the link is restored
        // together with the controller.
        targetController = listener
    }

    override fun createPresenter(): ItemsContract.Presenter {
        return component.itemsPresenter
    }

    override fun createViewState(): ItemsState {
        return ItemsState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerReportsItemsBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Only the four handled kinds get a title; any other ItemType throws here instead of
        // showing an untitled screen.
        binding.toolbar.title = when (ItemType.valueOf(itemType)) {
            ItemType.UNITS -> resources?.getString(R.string.reports_object)
            ItemType.GROUPS -> resources?.getString(R.string.group)
            ItemType.GEOFENCES -> resources?.getString(R.string.geofences)
            ItemType.GEOFENCES_GROUPS -> resources?.getString(R.string.geofences_groups)
            else -> throw IllegalArgumentException("Invalid ItemType = $itemType")
        }

        with (binding.recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = itemsAdapter

            // Every scroll state change, including the start of a drag, hides the keyboard so it
            // does not cover the list.
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    hideKeyboard()
                }
            })
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Filtering runs through the adapter's filter, so the loaded data is kept and each
                // new query is matched against the whole set again.
                itemsAdapter.filter.filter(query)
            }
        })

        return binding.root
    }

    // ItemsState holds no items, so a restored view state still fetches the list again from the
    // presenter.
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        showProgressBar(true)
        presenter.loadItems(selectedTemplate, selectedItem)
    }

    override fun onFailure() {
        // The presenter may answer after the view is gone; binding would then point at a dropped
        // view, so the callback does nothing.
        if (view == null) return

        binding.noObjectsTextView.visible()
        showProgressBar(false)
    }

    override fun onItemsLoaded(items: List<ItemModel>) {
        if (view == null) return

        // An empty list leaves the adapter untouched and shows the no-objects text instead.
        if (items.isNotEmpty()) {
            itemsAdapter.setData(items)
        } else {
            binding.noObjectsTextView.visible()
        }
        showProgressBar(false)
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadItems(selectedTemplate, selectedItem)
    }

    // Progress bar and list are shown alternately: true shows the bar and hides the list, false
    // does the reverse.
    fun showProgressBar(show: Boolean) {
        if (view == null) return

        setVisible(show, binding.progressBar)
        setVisible(!show, binding.recyclerView)
    }

    inner class ItemsAdapter : FilterableRecyclerAdapter<ItemsAdapter.ViewHolder, ItemModel>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemReportObjectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        inner class ViewHolder(private val itemBinding: ItemReportObjectBinding) : RecyclerView.ViewHolder(itemBinding.root), Bindable<ItemModel> {

            lateinit var item: ItemModel

            /**
             * The listener is set once per holder and reads item only when clicked, so it reports
             * whichever item was bound last to this recycled row.
             */
            init {
                itemBinding.root.setOnClickListener {
                    hideKeyboard()
                    // Ticks the row at once as feedback before the controller is popped.
                    itemBinding.checkImageView.visible()
                    (targetController as? ItemsListener)?.itemChanged(item)
                    router.popController(this@ItemsController)
                }
            }

            override fun bind(item: ItemModel, position: Int) {
                this.item = item
                // A row counts as selected only when both id and geoFenceResourceId match; for
                // example, selected id 5 in resource 2 does not mark a row with id 5 in resource
                // 3.
                if (selectedItem != null &&
                    item.id == selectedItem?.id &&
                    item.geoFenceResourceId == selectedItem?.geoFenceResourceId) {
                    itemBinding.checkImageView.visible()
                } else {
                    // Rows are recycled, so the tick must be cleared explicitly for rows that are
                    // not the selection.
                    itemBinding.checkImageView.invisible()
                }
                // Geofences without an icon URL get a drawable chosen by geofence type, with a
                // null type passed as 0; every other row loads its URL with the car drawable as
                // the default.
                if (item.itemType == ItemType.GEOFENCES && item.iconUrl == null) {
                    itemBinding.unitIconImageView.setImageDrawable(itemBinding.root.context.getDrawable(GeoFenceWithVisibleState.getDrawableForGeoFenceType(item.geoFenceType ?: 0)))
                } else {
                    itemBinding.unitIconImageView.setUrlWithDefaultDrawable(
                            item.iconUrl,
                            R.drawable.ic_car_default,
                            itemBinding.root.context.getDimenPx(R.dimen.default_list_item_image_size))
                }

                // Geofence group rows hide the icon altogether, even though the else branch above
                // has already set one.
                setVisible(item.itemType != ItemType.GEOFENCES_GROUPS, itemBinding.unitIconImageView)
                // Both group kinds are bracketed, so a group named Trucks shows as "[ Trucks ]".
                if (item.itemType == ItemType.GROUPS || item.itemType == ItemType.GEOFENCES_GROUPS) {
                    itemBinding.unitNameTextView.text = "[ ${item.name} ]"
                } else {
                    itemBinding.unitNameTextView.text = item.name
                }
            }
        }
    }
}
