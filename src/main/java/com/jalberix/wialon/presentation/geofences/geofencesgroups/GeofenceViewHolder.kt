/*
 * Renders one geofence row in the grouped geofence list and turns its taps into calls on the
 * owning GroupsAdapter. bind stores the row's GeoFenceWithVisibleState, then fills in the name,
 * the icon and the hidden marker, and paints the background from the adapter's shared selectedItem
 * index. A plain tap moves that selection and reports the click. The more button and a long press
 * both log an analytics event and open an action menu whose choices go to the adapter's
 * itemClickListener. Every listener reads item, so bind must run before any tap.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.view.View
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemGeofenceBinding
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.common.showGeoFencesCrudActions
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class GeofenceViewHolder(private val groupsAdapter: GroupsAdapter,
                         val itemBinding: ItemGeofenceBinding
) : ChildViewHolder<GeoFenceWithVisibleState>(itemBinding.root), LayoutContainer {

    override val containerView: View
        get() = itemView

    /**
     * Built lazily on first access, which happens in init, from the application component reached
     * through the view's context.
     */
    val component: ViewComponent by lazy {
        App.get(containerView.context).component.createViewComponent().build()
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    lateinit var item: GeoFenceWithVisibleState

    /**
     * Injection runs first so analyticsPostEvent is set before any listener can fire.
     */
    init {
        component.inject(this)

        itemBinding.layout.setOnClickListener {
            // Both the old and the new positions are notified so each rebinds and repaints; moving
            // from 2 to 5 refreshes rows 2 and 5. Tapping the row that is already selected skips
            // this but still reports the click.
            if (groupsAdapter.selectedItem != adapterPosition) {
                groupsAdapter.notifyItemChanged(groupsAdapter.selectedItem)
                groupsAdapter.selectedItem = adapterPosition
                groupsAdapter.notifyItemChanged(groupsAdapter.selectedItem)
            }
            groupsAdapter.itemClickListener?.onGeoFenceClick(item, groupsAdapter.selectedItem)
        }
        itemBinding.moreButton.setOnClickListener {
            analyticsPostEvent
                    .params(AnalyticsEvent("geofence_menu_open", "type", "button"))
                    .execute { }
            showMenu()
        }

        itemBinding.root.setOnLongClickListener {
            analyticsPostEvent
                    .params(AnalyticsEvent("geofence_menu_open", "type", "longtap"))
                    .execute { }
            showMenu()
            true
        }
    }

    private fun showMenu() {
        val isHasDescription = !item.description.isNullOrEmpty()
        val isVisible = item.isVisible
        // Edit access is looked up by the item's resourceId, and a missing entry counts as no
        // access.
        val isHasAccessToEdit = groupsAdapter.isHasAccessToRedactGeoFences[item.resourceId] ?: false
        val isAccessToCreateNotification = groupsAdapter.isHasAccessToRedactNotification
        // The copy entry is offered only for type 3.
        val isPolygon = item.type == 3

        containerView.showGeoFencesCrudActions(isHasDescription, isVisible, isHasAccessToEdit,
                isAccessToCreateNotification, isShowCopyItem = isPolygon) {
            when (it.itemId) {
                R.id.itemCopyGeofence -> groupsAdapter.itemClickListener?.onCopyGeoFence(item)
                R.id.itemCreateNotification -> groupsAdapter.itemClickListener?.onCreateGeoFenceNotification(item)
                R.id.itemShowDescription -> groupsAdapter.itemClickListener?.onDetailedClick(item)
                R.id.itemMakeVisibility -> groupsAdapter.itemClickListener?.onChangeVisibilityGeoFence(item)
                R.id.itemDelete -> groupsAdapter.itemClickListener?.onDeleteGeoFence(item)
                R.id.itemEditGeofence -> groupsAdapter.itemClickListener?.onEditGeoFence(item)
            }
            // Every choice is reported as handled, including ids not matched above.
            true
        }
    }

    override fun bind(item: GeoFenceWithVisibleState, position: Int) {
        this.item = item
        itemBinding.geofenceTextView.setText(item.name)

        // A non-null icon URL is loaded at the standard list image size, with the type drawable as
        // fallback; otherwise the type drawable is shown directly.
        if (item.icon != null) {
            itemBinding.unitIconImageView.setUrlWithDefaultDrawable(item.icon, item.drawableResByType,
                    containerView.context.getDimenPx(R.dimen.default_list_item_image_size))
        } else {
            itemBinding.unitIconImageView.setImageDrawable(itemBinding.root.context
                    .getDrawable(item.drawableResByType))
        }

        // Reset first because a recycled holder may still show the marker from a previous item.
        itemBinding.invisibleImageView.invisible()
        if (!item.isVisible) {
            itemBinding.invisibleImageView.visible()
        }

        // This is what the notifyItemChanged calls in the click listener refresh.
        if (position == groupsAdapter.selectedItem) {
            itemBinding.layout.setBackgroundColor(containerView.context.getColor(R.color.background_app))
        } else {
            itemBinding.layout.setBackgroundColor(containerView.context.getColor(R.color.gray_light))
        }
    }
}
