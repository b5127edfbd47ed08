/*
 * Shows geofences in a filterable RecyclerView. Each row binds the name, an icon and a hidden
 * marker, and at most one selected row is highlighted. Tapping a row moves the selection and
 * reports to itemClickListener. The more button and a long press post an analytics event and open
 * a popup menu, and its choices go to the same listener. AnalyticsPostEvent is injected in init
 * from a lazily built view component, and the access flags set from outside are read only when a
 * menu opens.
 */
package com.jalberix.wialon.presentation.geofences.geofences

import com.jalberix.wialon.App
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemGeofenceBinding
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.common.showGeoFencesCrudActions
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import javax.inject.Inject
import androidx.recyclerview.widget.RecyclerView

class GeoFencesListAdapter(context: Context): FilterableRecyclerAdapter<GeoFencesListAdapter.ViewHolder, GeoFenceWithVisibleState>() {

    /**
     * Built on first access, which is the init block below, so the component is created while the
     * adapter is constructed.
     */
    val component: ViewComponent by lazy {
        App.get(context).component.createViewComponent().build()
    }

    init {
        component.inject(this)
    }

    /**
     * Declared below init but has no initializer, so the value injected there is not reset
     * afterwards.
     */
    @Inject lateinit var analyticsPostEvent: AnalyticsPostEvent

    /**
     * -1 means no row is selected, because no bound position equals it.
     */
    var selectedItem = -1
    /**
     * Keyed by resourceId. A missing key counts as no edit access in showMenu.
     */
    var isHasAccessToRedactGeoFences: Map<Long, Boolean> = mutableMapOf()
    /**
     * Changing this does not rebind rows. It takes effect the next time a menu opens.
     */
    var isHasAccessToRedactNotification = false
    var itemClickListener: OnGeoFenceClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGeofenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val itemBinding: ItemGeofenceBinding
    ) : RecyclerView.ViewHolder(itemBinding.root), Bindable<GeoFenceWithVisibleState> {

        /**
         * Set in bind. The click handlers in init read it when they fire, so they rely on bind
         * having run for this holder.
         */
        lateinit var item: GeoFenceWithVisibleState

        override fun bind(item: GeoFenceWithVisibleState, position: Int) {
            this.item = item
            itemBinding.geofenceTextView.text = item.name
            if (item.icon != null) {
                itemBinding.unitIconImageView.setUrlWithDefaultDrawable(
                    item.icon,
                    item.drawableResByType,
                    itemBinding.root.context.getDimenPx(R.dimen.default_list_item_image_size)
                )
            } else {
                itemBinding.unitIconImageView.setImageDrawable(
                    itemBinding.root.context.getDrawable(item.drawableResByType)
                )
            }
            // Reset first because holders are recycled. Otherwise a row reused from a hidden
            // geofence would keep its marker.
            itemBinding.invisibleImageView.invisible()
            if (!item.isVisible) {
                itemBinding.invisibleImageView.visible()
            }
            // Uses the position passed to bind. For example, with selectedItem = 2, row 2 gets
            // background_app and every other row gets white. Both branches set a colour so
            // recycled rows lose an old highlight.
            if (position == selectedItem) {
                itemBinding.layout.setBackgroundColor(getColor (itemBinding.root.context, R.color.background_app))
            } else {
                itemBinding.layout.setBackgroundColor(getColor (itemBinding.root.context, R.color.white))
            }
        }

        /**
         * Listeners are attached once per holder and read item and adapterPosition only at click
         * time.
         */
        init {
            itemBinding.layout.setOnClickListener {
                // Only when a different row is tapped: say the old row 1 is redrawn white,
                // selectedItem becomes 4 and row 4 is redrawn highlighted. The listener is called
                // either way.
                if (selectedItem != adapterPosition) {
                    notifyItemChanged(selectedItem)
                    selectedItem = adapterPosition
                    notifyItemChanged(selectedItem)
                }
                itemClickListener?.onItemClick(item, selectedItem)
            }
            itemBinding.moreButton.setOnClickListener {
                // The callback is empty, so the result of posting is ignored.
                analyticsPostEvent.params(AnalyticsEvent("geofence_menu_open", "type", "button"))
                    .execute { }
                showMenu()
            }
            itemBinding.root.setOnLongClickListener {
                analyticsPostEvent.params(AnalyticsEvent("geofence_menu_open", "type", "longtap"))
                    .execute { }
                showMenu()
                // Returning true consumes the long press.
                true
            }
        }

        private fun showMenu() {
            // The menu gets these flags: description not empty (null counts as false), current
            // visibility, edit access for this item's resource, notification access, and whether
            // type equals 3.
            itemBinding.root.showGeoFencesCrudActions(
                item.description?.isNotEmpty() ?: false,
                item.isVisible,
                isHasAccessToRedactGeoFences[item.resourceId] ?: false,
                isHasAccessToRedactNotification,
                item.type == 3
            ) {
                // Each known id forwards the current item to the listener. Other ids fall through
                // to true as well. With no listener set, nothing happens but the click still
                // counts as handled.
                when(it.itemId) {
                    R.id.itemCopyGeofence -> {
                        itemClickListener?.onCopyGeoFence(item)
                        return@showGeoFencesCrudActions true
                    }
                    R.id.itemEditGeofence -> {
                        itemClickListener?.onEditGeoFence(item)
                        return@showGeoFencesCrudActions true
                    }
                    R.id.itemShowDescription -> {
                        itemClickListener?.onDetailedClick(item)
                        return@showGeoFencesCrudActions true
                    }
                    R.id.itemCreateNotification -> {
                        itemClickListener?.onCreateGeoFenceNotification(item)
                        return@showGeoFencesCrudActions true
                    }
                    R.id.itemMakeVisibility -> {
                        itemClickListener?.onChangeVisibilityGeoFence(item)
                        return@showGeoFencesCrudActions true
                    }
                    R.id.itemDelete -> {
                        itemClickListener?.onDeleteGeoFence(item)
                        return@showGeoFencesCrudActions true
                    }
                }
                true
            }
        }
    }

    /**
     * Redraws the old and the new row without the same-row check or a listener call. If position
     * equals selectedItem, that row is redrawn twice.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(selectedItem)
        selectedItem = position
        notifyItemChanged(position)
    }

    interface OnGeoFenceClickListener {
        fun onEditGeoFence(item: GeoFenceWithVisibleState)
        fun onChangeVisibilityGeoFence(item: GeoFenceWithVisibleState)
        fun onDeleteGeoFence(item: GeoFenceWithVisibleState)
        fun onItemClick(item: GeoFenceWithVisibleState, position: Int)
        fun onDetailedClick(item: GeoFenceWithVisibleState)
        fun onCopyGeoFence(item: GeoFenceWithVisibleState)
        fun onCreateGeoFenceNotification(item: GeoFenceWithVisibleState)
    }
}
