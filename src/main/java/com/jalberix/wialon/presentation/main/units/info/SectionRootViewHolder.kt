/*
 * Shows one Section's name and value as a parent row, with the same long-press handling as the
 * child row. Long presses on the row or on the value text report the bound Section and 0 to the
 * optional listener. A press on the value text also sets isLongClick, so the ACTION_UP that
 * follows is consumed and not delivered as a click.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.MotionEvent
import android.view.View
import com.jalberix.wialon.databinding.ItemSectionRootBinding
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder
import kotlinx.android.extensions.LayoutContainer

class SectionRootViewHolder(

        val itemBinding: ItemSectionRootBinding,
        onItemClickListener: OnItemClickListener<Any>?

) : ParentViewHolder<Section, SectionChild>(itemBinding.root), LayoutContainer {

    override val containerView: View
        get() = itemBinding.root

    var isLongClick: Boolean = false

    /**
     * Set only by bind; a long press on an unbound holder would throw.
     */
    private lateinit var item: Section

    init {
        containerView.setOnLongClickListener { view ->
            onItemClickListener?.onItemClick(item, view, 0)
            true
        }

        itemBinding.valueTextView.setOnLongClickListener {
            onItemClickListener?.onItemClick(item, it, 0)
            isLongClick = true
            // False keeps the text view's own long-press response running after the listener is
            // told.
            false
        }
        // Swallow the ACTION_UP that ends a long click so it does not trigger a regular click
        itemBinding.valueTextView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClick) {
                isLongClick = false
                return@setOnTouchListener true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The flag is cleared at the start of each gesture, so only the ACTION_UP of the
                // gesture that long-pressed is swallowed.
                isLongClick = false
            }
            return@setOnTouchListener v.onTouchEvent(event)
        }
    }

    override fun bind(item: Section, position: Int) {
        this.item = item
        itemBinding.titleTextView.text = item.name
        itemBinding.valueTextView.text = item.value
    }
}
