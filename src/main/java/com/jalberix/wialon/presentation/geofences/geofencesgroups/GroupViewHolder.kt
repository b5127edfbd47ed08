/*
 * Renders the header row of a geofence group in the expandable list and sends its actions to the
 * shared GroupsAdapter. bind stores the GeoFencesGroupModel and its geofence ids, shows the name
 * and a locale-formatted count, and sets the arrow and hidden marker based on whether the group
 * has members. A tap runs the base ParentViewHolder handling, moves the adapter's selectedItem and
 * reports the group. The more button opens a group menu built from the item and the adapter's
 * permissions.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.view.View
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemGeofencesGroupBinding
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.support.common.showGeoFencesGroupCrudActions
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.visible
import kotlinx.android.extensions.LayoutContainer

class GroupViewHolder(private val groupsAdapter: GroupsAdapter,
                      val itemBinding: ItemGeofencesGroupBinding
) : ParentViewHolder<GeoFencesGroupModel, GeoFenceWithVisibleState>(itemBinding.root), LayoutContainer {

    override val containerView: View
        get() = itemView

    var groupId: Long? = null
    var groupIds: List<Long> = mutableListOf()
    lateinit var item: GeoFencesGroupModel

    init {
        itemBinding.moreButton.setOnClickListener {
            // Flags, in order: has description, has children, is visible, edit access for the
            // group's resourceId (a missing entry means none), and notification access.
            containerView.showGeoFencesGroupCrudActions(
                    !item.description.isNullOrEmpty(),
                    item.child.isNotEmpty(),
                    item.isVisible,
                    groupsAdapter.isHasAccessToRedactGeoFences[item.resourceId] ?: false,
                    groupsAdapter.isHasAccessToRedactNotification
            ) {
                when (it.itemId) {
                    R.id.itemCreateNotification -> groupsAdapter.itemClickListener?.onCreateGeoFencesGroupNotification(item)
                    R.id.itemShowDescription -> groupsAdapter.itemClickListener?.onDetailedGroupClick(item)
                    R.id.itemMakeVisibility -> groupsAdapter.itemClickListener?.onChangeVisibilityGeoFencesGroup(item)
                    R.id.itemDelete -> groupsAdapter.itemClickListener?.onDeleteGeoFencesGroup(item)
                    R.id.itemEditGeofence -> groupsAdapter.itemClickListener?.onEditGeoFenceGroup(item)
                }
                // Any chosen id is reported as handled.
                true
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Works like the selection move in geofence rows: both positions are notified so only one
        // row is highlighted, and the click is reported even if the row was already selected.
        if (groupsAdapter.selectedItem != adapterPosition) {
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedItem)
            groupsAdapter.selectedItem = adapterPosition
            groupsAdapter.notifyItemChanged(groupsAdapter.selectedItem)
        }
        groupsAdapter.itemClickListener?.onGeoFencesGroupClick(item, groupsAdapter.selectedItem)
    }

    override fun bind(parent: GeoFencesGroupModel, position: Int) {
        item = parent
        groupIds = parent.geoFencesIds
        itemBinding.dateTextView.setText(parent.name)
        // Three ids give the string resource, a colon, then "3".
        val text = containerView.context.getString(R.string.geofences) +
                ": " + parent.geoFencesIds.size.toStringWithLocale()
        itemBinding.unitsAmountTextView.setText(text)
        itemBinding.unitIconImageView.gone()

        // Groups with ids show the arrow and follow the current expansion state. Empty groups hide
        // the arrow and marker and are always styled collapsed.
        if (groupIds.isNotEmpty()) {
            itemBinding.arrowImageView.visible()
            if (item.isVisible) {
                itemBinding.invisibleImageView.gone()
            } else {
                itemBinding.invisibleImageView.visible()
            }
            onExpansionToggled(isExpanded)
        } else {
            itemBinding.arrowImageView.gone()
            itemBinding.invisibleImageView.gone()
            onExpansionToggled(false)
        }
    }

    /**
     * isExpanded alone picks the style: the expanded arrow with colorPrimary title, or the
     * collapsed arrow with text_default title.
     */
    override fun onExpansionToggled(isExpanded: Boolean, isFromUserTap: Boolean) {
        val context = itemView.context
        if (isExpanded) {
            itemBinding.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            itemBinding.dateTextView.setTextColor(context.getColor(R.color.colorPrimary))
        } else {
            itemBinding.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            itemBinding.dateTextView.setTextColor(context.getColor(R.color.text_default))
        }
    }
}
