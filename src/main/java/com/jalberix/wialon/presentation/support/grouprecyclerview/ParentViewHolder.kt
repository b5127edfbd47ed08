package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable

/**
 * The view holder of a parent row: a tap on the row expands or collapses it (the adapter then
 * inserts or removes the child rows), and [onExpansionToggled] lets the row redraw itself.
 */
abstract class ParentViewHolder<P : Parent<C>, C>(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener, Bindable<P> {

    private var expandCollapseListener: ExpandCollapseListener? = null
    private var expandableAdapter: GroupRecyclerAdapter<*, *, *, *>? = null

    var isExpanded: Boolean = false

    fun setExpandCollapseListener(listener: ExpandCollapseListener?) {
        expandCollapseListener = listener
    }

    /** The adapter that holds this row. */
    fun setMExpandableAdapter(adapter: GroupRecyclerAdapter<*, *, *, *>) {
        expandableAdapter = adapter
    }

    /** Whether a tap anywhere on the row toggles it; override to toggle from a button only. */
    open fun shouldItemViewClickToggleExpansion(): Boolean = true

    fun setMainItemClickToExpand() {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (isExpanded) collapseView(true) else expandView(true)
    }

    /** Expands the row: its children are inserted below it. */
    fun expandView(isFromUserTap: Boolean) {
        isExpanded = true
        onExpansionToggled(true, isFromUserTap)
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) expandCollapseListener?.onParentExpanded(position)
    }

    /** Collapses the row: its children are removed. */
    fun collapseView(isFromUserTap: Boolean) {
        isExpanded = false
        onExpansionToggled(false, isFromUserTap)
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) expandCollapseListener?.onParentCollapsed(position)
    }

    /** The row became expanded or collapsed; [isFromUserTap] tells a tap from a programmatic change. */
    open fun onExpansionToggled(isExpanded: Boolean, isFromUserTap: Boolean = false) = Unit
}
