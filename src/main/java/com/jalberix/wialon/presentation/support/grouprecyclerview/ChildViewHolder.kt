package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable

/** The view holder of a child row (or of a root item) of a GroupRecyclerAdapter. */
abstract class ChildViewHolder<C>(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<C> {

    private var expandableAdapter: GroupRecyclerAdapter<*, *, *, *>? = null

    /** The adapter that holds this row. */
    fun setMExpandableAdapter(adapter: GroupRecyclerAdapter<*, *, *, *>) {
        expandableAdapter = adapter
    }
}
