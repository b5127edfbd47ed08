/*
 * Callback through which a row asks its owner to start dragging that row's view holder.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import androidx.recyclerview.widget.RecyclerView

interface OnDragStartListener {
    /** The user touched the drag handle of this row. */
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
