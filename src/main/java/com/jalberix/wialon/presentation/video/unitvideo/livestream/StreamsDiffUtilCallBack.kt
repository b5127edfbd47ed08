/*
 * Lets DiffUtil match camera rows across list updates. A row keeps its identity by id, and any
 * difference seen by StreamCamera's equals, such as a changed name or visibility, triggers a
 * rebind of that row.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import androidx.recyclerview.widget.DiffUtil
import com.jalberix.wialon.domain.entities.video.StreamCamera

/** A camera row is the same camera when its channel id matches; its contents when all fields match. */
class StreamsDiffUtilCallBack : DiffUtil.ItemCallback<StreamCamera>() {
    override fun areItemsTheSame(oldItem: StreamCamera, newItem: StreamCamera): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: StreamCamera, newItem: StreamCamera): Boolean = oldItem == newItem
}
