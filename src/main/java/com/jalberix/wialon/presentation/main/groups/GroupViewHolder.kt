/*
 * Renders one group row in an expandable list: bind copies the group's unit ids, id and capability
 * flags into fields, then fills in the name, unit count and icon and sets the expansion styling.
 * The more button's handler reads those same fields at click time, so it acts on whichever group
 * was last bound to this holder. A chosen menu item is passed to the adapter's listener together
 * with the group's unit ids and id.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.View
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemGroupBinding
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.common.showUnitGroupActions
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import kotlinx.android.extensions.LayoutContainer

class GroupViewHolder(val itemBinding: ItemGroupBinding,
                      private val groupsPresenter: GroupsContract.Presenter,
                      private val onMenuItemClickListener: GroupsAdapter.OnClickListener)
    : ParentViewHolder<GroupModel, UnitModel>(itemBinding.root), LayoutContainer {

    init {
        // Registered once per holder, not per bind. Rebinding to another group changes what the
        // handler acts on, because it reads the fields only when clicked.
        itemBinding.moreButton.setOnClickListener { onActionsButtonClick() }
    }

    override val containerView: View
        get() = itemBinding.root
    var groupId: Long? = null
    private var showCommands = false
    private var showCreateReport = false
    var groupIds: List<Long> = emptyList()

    override fun bind(parent: GroupModel, position: Int) {
        groupIds = parent.unitIds
        groupId = parent.id
        showCommands = parent.hasCommands
        showCreateReport = parent.hasReportTemplates
        itemBinding.dateTextView.text = parent.name
        // The count is formatted for the locale and placed into units_in_group. For example, a
        // group with 3 unit ids shows that string filled with 3.
        itemBinding.unitsAmountTextView.text = containerView.context.getString(R.string.units_in_group)
            .format(parent.unitIds.size.toStringWithLocale())
        itemBinding.unitIconImageView.iconUrl = parent.iconUrl
        // A group with no units is always styled as collapsed, whatever isExpanded holds.
        if (!groupIds.isEmpty()) {
            onExpansionToggled(isExpanded)
        } else {
            onExpansionToggled(false)
        }
    }

    override fun onExpansionToggled(isExpanded: Boolean, isFromUserTap: Boolean) {
        val context = itemView.context

        if (isExpanded) {
            itemBinding.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            itemBinding.dateTextView.setTextColor(getColor(context, R.color.colorPrimary))
        } else {
            itemBinding.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            itemBinding.dateTextView.setTextColor(getColor(context, R.color.text_default))
        }
    }

    private fun onActionsButtonClick() {
        val view = itemBinding.moreButton
        // Every action needs a non-empty group. Commands also need hasCommands, and the report
        // action needs templates and no report running, which the presenter reports per click. For
        // example, 4 units with hasCommands false gives false, true, and then the report check.
        view.showUnitGroupActions(
            showCommands && !groupIds.isEmpty(),
            !groupIds.isEmpty(),
            showCreateReport && !groupIds.isEmpty() && !groupsPresenter.isReportExecuting()
        ) { item ->
            onMenuItemClickListener.onMenuItemClick(item, groupIds, groupId)
            true
        }
    }

}
