/*
 * Binds one SectionChild's title and value into a grouped-list row and reports long presses on the
 * row or on its value text to the optional listener, passing the bound item and 0. The value
 * text's long-click handler sets isLongClick, and the touch listener then consumes the ACTION_UP
 * that ends that press. The next ACTION_DOWN clears the flag.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.view.MotionEvent
import android.view.View
import com.jalberix.wialon.databinding.ItemSectionChildBinding
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import kotlinx.android.extensions.LayoutContainer

open class SectionChildViewHolder(

        val itemBinding: ItemSectionChildBinding,
        onItemClickListener: OnItemClickListener<Any>?

) : ChildViewHolder<SectionChild>(itemBinding.root), LayoutContainer {

    override val containerView: View
        get() = itemBinding.root

    var isLongClick: Boolean = false

    /**
     * Assigned only in bind, so a long press before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var item: SectionChild

    init {
        itemBinding.root.setOnLongClickListener { view ->
            onItemClickListener?.onItemClick(item, view, 0)
            true
        }
        itemBinding.valueTextView.setOnLongClickListener {
            onItemClickListener?.onItemClick(item, it, 0)
            isLongClick = true
            // Returning false leaves the long click unconsumed, so the text view's own long-press
            // handling still runs after the listener is notified.
            false
        }
        // Swallow the ACTION_UP that ends a long click so it does not trigger a regular click
        itemBinding.valueTextView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClick) {
                isLongClick = false
                return@setOnTouchListener true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A new gesture starts with the flag cleared, so a flag left over from an earlier
                // gesture cannot swallow this gesture's ACTION_UP.
                isLongClick = false
            }
            // Every other event goes to the view's own handler, so ordinary taps and link taps
            // still work.
            return@setOnTouchListener v.onTouchEvent(event)
        }
    }

    override fun bind(item: SectionChild, position: Int) {
        this.item = item
        itemBinding.titleTextView.text = item.title
        itemBinding.valueTextView.text = item.value

        // Phones and URLs become links only when the item asks for it.
        if (item.isLinkify) {
            itemBinding.valueTextView.linkifyPhonesAndUrls()
        }
    }
}
