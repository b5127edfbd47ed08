/*
 * Header row for a collapsible Section. bind shows the section name, and it queues any one-shot
 * expand or collapse request stored on the section. It also restyles the arrow and title for the
 * holder's current state. onExpansionToggled handles that styling, and only calls flagged as user
 * taps reach onExpandListener with the section and its new state.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.View
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemSectionBinding
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import kotlinx.android.extensions.LayoutContainer

class SectionViewHolder(

    val itemBinding: ItemSectionBinding,
    private val onExpandListener: ((section: Section, isExpanded: Boolean) -> Unit)? = null

) : ParentViewHolder<Section, SectionChild>(itemBinding.root), LayoutContainer {

    override val containerView: View
        get() = itemBinding.root

    /**
     * Null until the first bind, so a toggle before binding notifies nobody.
     */
    private var section: Section? = null

    override fun bind(parent: Section, position: Int) {
        section = parent

        itemBinding.dateTextView.text = parent.name

        // Apply a pending expand/collapse request once, then clear it
        containerView.post {
            parent.isExpanded?.let { isExpanded ->
                if (isExpanded) expandView(false) else collapseView(false)
                // Reset to null so the request is applied once and later rebinds leave the state
                // as it is.
                parent.isExpanded = null
            }
        }

        // Restyles for this holder's current expansion state, so a recycled row does not keep the
        // previous section's arrow and colours.
        onExpansionToggled(isExpanded)
    }

    override fun onExpansionToggled(isExpanded: Boolean, isFromUserTap: Boolean) {
        val context = itemView.context
        with(itemBinding) {
            if (isExpanded) {
                arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)

                // Both branches set the same white background; only the arrow icon and title
                // colour differ.
                layout.setBackgroundColor(getColor(context, R.color.white))
                dateTextView.setTextColor(getColor(context, R.color.colorPrimary))
            } else {
                arrowImageView.setImageResource(R.drawable.arrow_collapsed)
                layout.setBackgroundColor(getColor(context, R.color.white))
                dateTextView.setTextColor(getColor(context, R.color.text_default))
            }
        }

        // Programmatic toggles, such as the one from bind, change only the styling.
        if (isFromUserTap) {
            section?.let {
                onExpandListener?.invoke(it, isExpanded)
            }
        }
    }
}
